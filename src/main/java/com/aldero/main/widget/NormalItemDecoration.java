/*
 * A RecyclerView decoration that gives every item the same inset on all four sides.
 */
package com.aldero.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same padding on every side of each item.
 */
public class NormalItemDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    public NormalItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // padding: 8 gives 16.
        outRect.set(padding, padding, padding, padding);
    }
}
