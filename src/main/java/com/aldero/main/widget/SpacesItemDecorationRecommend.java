package com.aldero.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of the recommend list: every item after the banner has space on both sides and below.
 */
public class SpacesItemDecorationRecommend extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecorationRecommend(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
