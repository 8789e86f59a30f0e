/*
 * Polling thread that turns result files in the data directory into MetaData entries for the
 * dispatchers. Every 500 ms it lists files ending in .done or .error, derives the id and status
 * from each name, and adds the entry to the page queue for ids starting with p_ or to the bitmap
 * queue otherwise. A file is seen again on each pass until it is deleted, but MetaDataQueue.add
 * ignores ids that are still pending.
 */
package com.android.volley;

import com.calsanor.util.LOG;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbResultPicker extends Thread {
    private final File sRoot;
    private final MetaDataQueue mMetaQueue;
    private final MetaDataQueue mBitmapMetaQueue;
    private volatile boolean mQuit;

    public UsbResultPicker(MetaDataQueue usbMetaQueue, MetaDataQueue usbBitmapMetaQueue) {
        sRoot = new File(UsbNetwork.DEF_USB_DATA_DIR);
        mMetaQueue = usbMetaQueue;
        mBitmapMetaQueue = usbBitmapMetaQueue;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        LOG.dev(Thread.currentThread().getName(), "UsbResultPicker.run!");
        while (!mQuit) {
            List<File> picks = listDones(sRoot);
            // With nothing to pick it sleeps and rescans; an interrupt without quit falls through
            // to the empty loop and the sleep below.
            if (picks == null || picks.size() < 1) {
                try {
                    Thread.sleep(500);
                    continue;
                } catch (InterruptedException e) {
                    // We may have been interrupted because it was time to quit.
                    if (mQuit) {
                        LOG.dev(Thread.currentThread().getName(), "UsbResultPicker.run. quit!");
                        return;
                    }
                }
            }
            MetaData meta = null;
            for (File file : picks) {
                String fn = file.getName();

                if (fn.endsWith(UsbNetwork.DONE_RESULT_SUFFIX)) {
                    meta = new MetaData(MetaData.MetaDataType.PAGE_OR_IMG);
                    // Example: p_123.done gives id p_123 and status done, and p_123.error gives
                    // the same id with status error.
                    meta.id = fn.substring(0, fn.length() - UsbNetwork.DONE_RESULT_SUFFIX.length());
                    meta.status = UsbNetwork.DONE_RESULT_WITHOUT_SUFFIX;
                } else if (fn.endsWith(UsbNetwork.ERROR_RESULT_SUFFIX)) {
                    meta = new MetaData(MetaData.MetaDataType.PAGE_OR_IMG);
                    meta.id = fn.substring(0, fn.length() - UsbNetwork.ERROR_RESULT_SUFFIX.length());
                    meta.status = UsbNetwork.ERROR_RESULT_WITHOUT_SUFFIX;
                }

                if (meta != null) {
                    // "p_" ids are page requests; everything else goes to the bitmap queue.
                    if (meta.id.startsWith("p_")) {
                        mMetaQueue.add(meta);
                    } else {
                        mBitmapMetaQueue.add(meta);
                    }
                    // add gives a fresh positive sequence number only when the id was not already
                    // pending.
                    if (meta.sequenceNumber > 0) {
                        LOG.usb("add%s %s", meta.toString(), this.getName());
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    LOG.dev(Thread.currentThread().getName(), "UsbResultPicker.run. quit!");
                    return;
                }
            }
        }
        LOG.dev(Thread.currentThread().getName(), "UsbResultPicker.run. quit2!");
    }

    /**
     * Done files are listed before error files; a null listing, as when the directory cannot be
     * read, adds nothing, so the returned list is never null.
     */
    private static List<File> listDones(File root) {
        List<File> fs = new ArrayList<File>();
        File[] dones = listDoneFiles(root);
        if (dones != null) {
            Collections.addAll(fs, dones);
        }
        dones = listErrorFiles(root);
        if (dones != null) {
            Collections.addAll(fs, dones);
        }
        return fs;
    }

    private static File[] listDoneFiles(File root) {
        File[] dones = root.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(UsbNetwork.DONE_RESULT_SUFFIX);
            }
        });
        return dones;
    }

    private static File[] listErrorFiles(File root) {
        File[] errors = root.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(UsbNetwork.ERROR_RESULT_SUFFIX);
            }
        });
        return errors;
    }

}
