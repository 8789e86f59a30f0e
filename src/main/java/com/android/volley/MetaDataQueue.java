/*
 * Priority queue of MetaData that admits at most one entry per id while that id is pending. add
 * records the id in a synchronized set and only then queues the item with a fresh sequence number,
 * and take blocks for the next item in MetaData's own ordering. remove frees the id so a later add
 * with it is queued again, but it does not pull anything out of the queue.
 */
package com.android.volley;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MetaDataQueue {

    private static AtomicInteger sSequenceGenerator = new AtomicInteger();

    private final PriorityBlockingQueue<MetaData> mMetaQueue = new PriorityBlockingQueue<MetaData>();
    private final Set<String> idSet = Collections.synchronizedSet(new HashSet<String>());

    public MetaDataQueue() {
    }

    public static int getSeguenceNumber() {
        return sSequenceGenerator.incrementAndGet();
    }

    /**
     * Queues the meta data unless one with the same id is already pending.
     */
    public MetaData add(MetaData meta) {
        if (idSet.add(meta.id)) {
            meta.sequenceNumber = sSequenceGenerator.addAndGet(1);
            mMetaQueue.add(meta);
        }
        return meta;
    }

    public MetaData take() throws InterruptedException {
        return mMetaQueue.take();
    }

    public boolean remove(String id) {
        return idSet.remove(id);
    }

    public void drainAll() {

    }

    public void destory() {

    }

}
