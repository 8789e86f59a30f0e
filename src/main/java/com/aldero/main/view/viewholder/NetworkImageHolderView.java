/*
 * Supplies banner pages through the ConvenientBanner Holder interface: createView builds one
 * center-cropped ImageView, and UpdateUI loads the page's url into it through ViewUtils.bindIcon.
 */
package com.aldero.main.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aldero.main.common.ViewUtils;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One banner page: an image loaded from its url.
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * Set only in createView, so UpdateUI relies on createView having run first on this holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ViewUtils.bindIcon(context, imageView, data);
    }
}
