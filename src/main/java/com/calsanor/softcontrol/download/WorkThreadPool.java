/*
 * Process-wide singleton wrapping one ThreadPoolExecutor that runs submitted Runnables. executor
 * submits a task and reports rejection as false instead of throwing. hasIdleSize gives a coarse
 * capacity check based on the live thread count. shutdown stops the pool and clears the singleton,
 * so the next getInstance builds a fresh pool; a ReentrantLock keeps these three calls from
 * overlapping.
 */
package com.calsanor.softcontrol.download;

import com.calsanor.util.LOG;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class WorkThreadPool {
    private static final String TAG = "WorkThreadPool";

    // Sets the amount of time an idle thread will wait for a task before
    // terminating
    private static final long KEEP_ALIVE_TIME_SECONDS = 5;
    /**
     * With 6 core threads, a 100-slot queue and a 12-thread cap, extra threads start only once the
     * queue is full, so the 113th task submitted while all earlier ones are still running is
     * rejected by AbortPolicy.
     */
    private static final int MAX_WORK_QUEUE_SIZE = 100;
    private static final int CORE_POOL_SIZE = 6;
    private static final int MAX_POOL_SIZE = 12;
    private ThreadPoolExecutor poolExecutor = null;
    private static WorkThreadPool instance = null;
    private ReentrantLock lock = new ReentrantLock();

    private WorkThreadPool() {
        poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_TIME_SECONDS,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
                        MAX_WORK_QUEUE_SIZE),
                new ThreadPoolExecutor.AbortPolicy());
    }

    public static synchronized WorkThreadPool getInstance() {
        if (instance == null){
            instance = new WorkThreadPool();
        }
        return instance;
    }

    public boolean executor(Runnable command){
        lock.lock();
        try{
            poolExecutor.execute(command);
            return true;
        }catch (RejectedExecutionException e){
            LOG.pwh(" ----> RejectedExecutionException");
            return false;
        }finally {
            lock.unlock();
        }

    }

    public boolean hasIdleSize(){
        lock.lock();
        try{
            // Counts live threads, busy or idle, not running tasks; threads above the core 6 end
            // only after 5 idle seconds, so the count can stay at 10 or more for a while after a
            // burst.
            return poolExecutor.getPoolSize()<10;
        }finally {
            lock.unlock();
        }
    }

    public void shutdown(){
        lock.lock();
        try{
            // Uses the class monitor, the same one as the static synchronized getInstance, so
            // clearing the field cannot interleave with it; the identity check keeps an old pool's
            // shutdown from clearing a newer instance.
            synchronized (WorkThreadPool.class) {
                if (instance == this) {
                    instance = null;
                }
            }
            poolExecutor.shutdown();
        }finally {
            lock.unlock();
        }
    }

}
