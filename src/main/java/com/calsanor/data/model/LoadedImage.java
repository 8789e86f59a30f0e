/*
 * Wraps one Bitmap exactly as given, possibly null, and returns it unchanged.
 */
package com.calsanor.data.model;

import android.graphics.Bitmap;

/**
 * Holds a loaded bitmap.
 */
public class LoadedImage {
    Bitmap mBitmap;

    public LoadedImage(Bitmap bm) {
        mBitmap = bm;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
