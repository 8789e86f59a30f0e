package com.calsanor.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache bounded by the bytes its bitmaps take.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public void clear() {
        evictAll();
    }
}
