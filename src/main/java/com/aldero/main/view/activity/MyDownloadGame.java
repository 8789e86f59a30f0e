/*
 * Hosts a download list. onCreate binds views, then sets up a title bar whose back button finishes
 * the activity and which gets status-bar padding. It then places a DownloadManagerListFragment
 * built with 103 into the fg_game container. startTo is a static entry point that launches this
 * activity from another one.
 */
package com.aldero.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.fragment.DownloadManagerListFragment;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

public class MyDownloadGame extends BaseActivity {


    @Bind(R.id.download_dlo_titlebar)
    DloTitleBar downloadDloTitlebar;
    @Bind(R.id.fg_game)
    FrameLayout framelayout;
    private DownloadManagerListFragment gameManageFragment;

    public static void startTo(Activity act) {
        final Intent intent = new Intent(act, MyDownloadGame.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_game);
        // Must follow setContentView, because binding looks up views in the layout just set;
        // initTitleView then uses the bound title bar.
        ButterKnife.bind(this);
        initTitleView();
        initView();
    }

    private void initView() {
        gameManageFragment = DownloadManagerListFragment.newInstance(103);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment the container holds, and commit only schedules the
        // transaction, so the fragment attaches after onCreate returns.
        transaction.replace(R.id.fg_game, gameManageFragment);
        transaction.commit();
    }

    private void initTitleView() {
        downloadDloTitlebar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyDownloadGame.this.finish();
            }
        });
        downloadDloTitlebar.setOnlyBackStyleWithAttr();
        setStatusBarPadding(downloadDloTitlebar);
    }
}
