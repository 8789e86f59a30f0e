/*
 * Every bindIcon overload funnels into load and differs only in the Glide RequestManager it
 * builds. An Activity, Fragment or Context ties the request to that owner's lifecycle, while the
 * ImageView-only forms use the view's own context. load adds disk caching and a listener that can
 * call back once the image is ready. The pause and resume helpers act on an Activity's manager.
 */
package com.aldero.main.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads icons into ImageViews with Glide, tied to the lifecycle of the given screen.
 */
public class ViewUtils {

    public interface BindIconListener {
        void onBind();
    }

    public static void bindIcon(Activity activity, ImageView imageView, String url) {
        load(Glide.with(activity), imageView, url, null);
    }

    public static void bindIcon(Fragment fragment, ImageView imageView, String url) {
        load(Glide.with(fragment), imageView, url, null);
    }

    public static void bindIcon(Context context, ImageView imageView, String url) {
        load(Glide.with(context), imageView, url, null);
    }

    public static void bindIcon(ImageView imageView, String url) {
        load(Glide.with(imageView.getContext()), imageView, url, null);
    }

    /**
     * listener.onBind runs once the icon is shown.
     */
    public static void bindIcon(ImageView imageView, String url, final BindIconListener listener) {
        load(Glide.with(imageView.getContext()), imageView, url, listener);
    }

    /**
     * Disk cache strategy ALL keeps both the downloaded source and the resized result, so a later
     * bind of the same url can skip the network.
     */
    private static void load(RequestManager manager, ImageView imageView, String url, final BindIconListener listener) {
        manager.load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks leaves Glide to update the ImageView
                        // itself, on failure as on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only the overload taking a listener passes one; the others pass null, so
                        // nothing is called back for them.
                        if (listener != null) {
                            listener.onBind();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void pauseGlideRequest(Activity activity) {
        Glide.with(activity).pauseRequests();
    }

    public static void resumeGlideRequest(Activity activity) {
        Glide.with(activity).resumeRequests();
    }
}
