/*
 * Shows video thumbnails in ImageViews without blocking the main thread. loadImage tags the view
 * with the path, then either sets a cached bitmap at once or clears the view and starts a
 * ThumbnailTask on the shared thread pool. The task makes the thumbnail, scales it and stores it
 * in the shared LruCache in the background. It then hands the result back on the main thread,
 * which sets it only if the view's tag still equals the task's path.
 */
package com.aldero.app.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads thumbnails of local video files into ImageViews off the main thread, scaled to imageSize
 * pixels wide and kept in a memory cache. A view reused for another path drops the older result.
 */
public class ImageResizer {

    private final int mImageSize;
    private final LruCache<String, Bitmap> mMemoryCache;

    public ImageResizer(Context context, int imageSize) {
        mImageSize = imageSize;
        // Budget is an eighth of the heap limit, in bytes: with a 256 MB limit the cache holds up
        // to 32 MB of bitmaps and evicts the least recently used ones first.
        mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Measures entries in bytes so they match the byte budget above; without this
                // override each bitmap would count as 1.
                return bitmap.getByteCount();
            }
        };
    }

    public void loadImage(String path, ImageView imageView) {
        // Set before any early return, so a task still running for an older path finds a mismatch
        // and leaves the view alone.
        imageView.setTag(path);
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clears the bitmap left from the view's earlier path while the new one loads.
        imageView.setImageDrawable(null);
        new ThumbnailTask(path, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final String path;
        private final ImageView imageView;

        ThumbnailTask(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Null when no frame can be taken; onPostExecute then leaves the view empty.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail == null) {
                return null;
            }
            // Keeps the aspect ratio: a 512x384 frame with mImageSize 256 gives 256*384/512 = 192,
            // with integer division rounding down.
            int height = mImageSize * thumbnail.getHeight() / thumbnail.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, mImageSize, height, true);
            mMemoryCache.put(path, scaled);
            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Guards against a view that was reused for another path while this task ran.
            if (bitmap != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
