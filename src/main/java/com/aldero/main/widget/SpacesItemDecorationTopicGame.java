package com.aldero.main.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldero.main.view.adapter.TopicGameAdapter;

/**
 * Gaps of the game topic list: game cards have space on both sides and below; the banner, titles
 * and end rows get none.
 */
public class SpacesItemDecorationTopicGame extends RecyclerView.ItemDecoration {

    private int space;
    private TopicGameAdapter adapter;

    public SpacesItemDecorationTopicGame(int space, TopicGameAdapter adapter) {
        this.space = space;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == 0 || !adapter.isGameType(position)) {
            return;
        }
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
