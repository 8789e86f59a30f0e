/*
 * Holds the list's end row and switches its endview child between visible and gone. If the layout
 * lacks that child, hide and show do nothing.
 */
package com.aldero.main.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldero.store.R;

public class RecommendEndVH extends RecyclerView.ViewHolder {

    private final View v;
    View view;

    public RecommendEndVH(View itemView) {
        super(itemView);
        view = itemView;
        v = view.findViewById(R.id.endview);

    }


    public void hide(){
        if (v != null) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            v.setVisibility(View.GONE);
        }
    }

    public void show(){
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
