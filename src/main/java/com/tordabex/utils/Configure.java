package com.tordabex.utils;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Shared settings of the tordabex utils.
 */
public class Configure {

    public static Context context;

    /**
     * A byte count as text: "512B", "1.50KB", "12.34MB", "1.02GB"; null for a negative count.
     */
    public static String getSize(long size) {
        if (size < 0) {
            return null;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
