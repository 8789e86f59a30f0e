/*
 * Wraps one item view for RecyclerView and offers typed, chainable setters. Each setter goes
 * through getView, which finds a child by id once and serves it from a SparseArray afterwards, so
 * rebinding a recycled holder skips the view-tree search.
 */
package com.aldero.main.view.adapter.base;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one item view; caches the child views it looks up by id.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private final View convertView;

    public BaseAdapterHelper(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A child that is not found is stored as null and searched for again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type fails with ClassCastException where the
        // result is assigned.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they give up their space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
