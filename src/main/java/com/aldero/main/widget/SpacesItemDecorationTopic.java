package com.aldero.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldero.main.view.adapter.TopicAdapter;

/**
 * Gaps of the topic list: the banner and titles get none, the two video cards of a row are space
 * apart, game cards have space on both sides. Every card has space below.
 */
public class SpacesItemDecorationTopic extends RecyclerView.ItemDecoration {

    private int space;
    private TopicAdapter adapter;

    public SpacesItemDecorationTopic(int space, TopicAdapter adapter) {
        this.space = space;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == 0 || adapter.isTitleType(position)) {
            return;
        }
        if (adapter.isVideoType(position)) {
            if (adapter.isLeftVideo(position)) {
                outRect.right = space;
            } else {
                outRect.left = space;
            }
        } else {
            outRect.left = space;
            outRect.right = space;
        }
        outRect.bottom = space;
    }
}
