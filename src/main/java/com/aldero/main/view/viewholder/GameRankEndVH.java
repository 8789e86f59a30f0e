/*
 * Holds a row whose bind makes the whole item view open GameRankActivity, passing the rank parsed
 * to an Integer extra and the title as a String extra.
 */
package com.aldero.main.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldero.main.view.activity.GameRankActivity;

public class GameRankEndVH extends RecyclerView.ViewHolder {

    View view;

    public GameRankEndVH(View itemView) {
        super(itemView);
        this.view=itemView;

    }

    public void bind(final Context context,final String rank,final String title) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GameRankActivity.class);
                // Parsed at click time, so "3" becomes 3, while a non-numeric rank throws
                // NumberFormatException when the row is tapped.
                intent.putExtra("rank",Integer.valueOf(rank));
                intent.putExtra("title",title);
                context.startActivity(intent);
            }
        });
    }
}
