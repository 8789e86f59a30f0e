/*
 * Reports the total and usable bytes of a storage root picked by getStorageRoot. That root is the
 * primary external storage or, when removable is set, the app's files directory on the second
 * external volume. Both sizes are 0 when no such volume is found.
 */
package com.aldero.mutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Size of the external storage: the primary one, or (removable) the first secondary volume.
 */
public class StorageSizeUtil {

    public static long getExternalStorageSizeTotleSize(Context context, boolean removable) {
        File root = getStorageRoot(context, removable);
        return root == null ? 0 : root.getTotalSpace();
    }

    public static long getExternalStorageSizeAvailableSize(Context context, boolean removable) {
        File root = getStorageRoot(context, removable);
        return root == null ? 0 : root.getUsableSpace();
    }

    private static File getStorageRoot(Context context, boolean removable) {
        if (!removable) {
            return Environment.getExternalStorageDirectory();
        }
        // Index 0 is the primary volume, and any later entries are secondary volumes.
        File[] dirs = context.getExternalFilesDirs(null);
        // Entry 1 can be null when that volume is unavailable, and the sizes then read 0.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            return dirs[1];
        }
        return null;
    }
}
