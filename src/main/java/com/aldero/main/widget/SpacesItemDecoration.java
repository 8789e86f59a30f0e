/*
 * Spaces the items of a two-column RecyclerView grid: gaps go between the columns and between
 * rows, and the first row has no gap above it.
 */
package com.aldero.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 *  SpacesItemDecoration间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    public SpacesItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Even positions are treated as the left column and odd ones as the right, so the
                // gap between columns is 2 × space, e.g. space 8 gives 16px; rows are also 2 ×
                // space apart.
                if(itemPosition%2==0){

                    outRect.left=0;
                    outRect.right=space;
                    outRect.bottom=space;
                    outRect.top=space;
                    if(itemPosition==0)outRect.top=0;

                }else{
                    outRect.left=space;
                    outRect.right=0;
                    outRect.bottom=space;
                    outRect.top=space;
                    if(itemPosition==1)outRect.top=0;
                }
    }

}
