package com.aldero.main.view.adapter.base;

import android.content.Context;

/**
 * Item adapter the lists subclass with their own convert.
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T> {

    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
}
