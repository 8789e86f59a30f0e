/*
 * Binds EntranceActivity's entranceImage field to the entrance_image view as an ImageView, and
 * clears the field on unbind. The view is looked up as required, so the finder reports an error
 * naming the field if it is absent.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class EntranceActivity$$ViewBinder<T extends EntranceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.entrance_image, "field 'entranceImage'");
        target.entranceImage = (ImageView) finder.castView(view, R.id.entrance_image, "field 'entranceImage'");
    }

    @Override
    public void unbind(T target) {
        target.entranceImage = null;
    }
}
