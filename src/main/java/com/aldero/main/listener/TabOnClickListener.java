/*
 * Switches the pager to page 1 and then broadcasts the tab a clicked view stands for. The
 * broadcast action is "tabhomeviewpagerchange", with an int "position" extra chosen from the view
 * id. The receiver of that action decides what happens next.
 */
package com.aldero.main.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.aldero.store.R;

/**
 * tab切换监听
 *
 */
public class TabOnClickListener implements View.OnClickListener {

    private ViewPager mPager;

    private Context mCtx;

    public TabOnClickListener(ViewPager pager, Context ctx) {
        mPager = pager;
        this.mCtx = ctx;
    }

    @Override
    public void onClick(View v) {
        // The pager moves to page 1 on every click, whatever view was clicked, before the
        // broadcast goes out.
        mPager.setCurrentItem(1);
        Intent intent = new Intent();
        intent.setAction("tabhomeviewpagerchange");
        // The ids map to positions 0, 1, 3, 4 and 5; no id gives 2. A view whose id matches no
        // case still triggers the broadcast, but with no "position" extra.
        switch (v.getId()) {
            case R.id.ll_recommend:
                intent.putExtra("position", 0);
                break;
            case R.id.ll_video:
                intent.putExtra("position", 1);
                break;
            case R.id.ll_game:
                intent.putExtra("position", 3);
                break;
            case R.id.ll_mine:
                intent.putExtra("position", 4);
                break;
            case R.id.ll_local:
                intent.putExtra("position", 5);
                break;
        }
        mCtx.sendBroadcast(intent);
    }

}
