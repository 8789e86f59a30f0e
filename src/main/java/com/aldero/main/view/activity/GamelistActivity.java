/*
 * Same screen as GameRankActivity, using the activity_gamelist layout, but it hosts a
 * GameMarkFragment built from the "mark" extra (0 if the extra is absent), with the "title" extra
 * shown on the back title.
 */
package com.aldero.main.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.fragment.GameMarkFragment;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

public class GamelistActivity extends BaseActivity {

    @Bind(R.id.titlebar)
    DloTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamelist);
        // Must run after setContentView so that the title bar exists to be bound.
        ButterKnife.bind(this);

        int mark = getIntent().getIntExtra("mark",0);

        String title = getIntent().getStringExtra("title");
        titleBar.setOnlyBackStyle();
        titleBar.setBackTitle(title);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Puts the fragment into R.id.fl with replace, so the container holds a single mark
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, GameMarkFragment.newInstance(mark)).commit();
    }
}
