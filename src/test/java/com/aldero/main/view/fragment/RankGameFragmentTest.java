/*
 * Robolectric tests that add the ranking fragment to a bare FragmentActivity, let it load from the
 * local test server, and check the list, the end-row tap and the error view with its reload.
 * host() stores the activity controller that close() tears down after every test. Each test
 * therefore calls host() exactly once, and sets the server's state before that call, because
 * loading starts as soon as the fragment is committed.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.row;
import static com.aldero.main.view.fragment.FragmentViews.waitForRows;
import static com.aldero.main.view.fragment.FragmentViews.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldero.main.view.activity.GameRankActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The game rankings (RankGameFragment), which no screen hosts: a plain activity adds it here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RankGameFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private View host() {
        // setup() takes the activity through create, start and resume, so the fragment can be
        // committed at once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // commitNow runs the transaction before returning, so the fragment's views exist for the
        // lookups that follow.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RankGameFragment.newInstance()).commitNow();
        // Returns the content frame rather than the fragment view, so both the list and the reload
        // button can be found under it.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void showsTheFourRankingsAndTheirEndOpensTheFullRanking() throws Exception {
        TestServer.start();
        RecyclerView list = (RecyclerView) host().findViewById(R.id.re_fragment_top_game);
        waitForRows(list);
        // Four rankings of five games, each with a title and an end row.
        assertEquals(4 * (5 + 2), list.getAdapter().getItemCount());
        // Ranking 1 is the newest games first.
        View first = row(list, "Sky Gliders");
        // Position 1 rather than 0, because row 0 of each ranking is its title row.
        assertEquals(1, list.getChildAdapterPosition(first));
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_rank)).getText().toString());

        // Position 6 is the end row of the first ranking: title at 0, five games at 1 to 5, end at
        // 6.
        list.getLayoutManager().findViewByPosition(6).performClick();
        // getNextStartedActivity hands back the most recent intent the application was asked to
        // start.
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(GameRankActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("rank", 0));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndReloadBringsTheRankingsBack() throws Exception {
        // The server is stopped before host() so that the fragment's first request already fails.
        TestServer.stop();
        View root = host();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.re_fragment_top_game);
        View reload = root.findViewById(R.id.ll_search_reload);
        waitForShown(reload);

        // The server comes back before the tap, so the reload request gets an answer.
        TestServer.start();
        reload.performClick();
        waitForRows(list);
        assertEquals(4 * (5 + 2), list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsTheErrorToo() throws Exception {
        // The rank request is answered with a 500. start() in finally runs even when the wait
        // times out, so later tests still have a server.
        TestServer.answer("listGame/rank", 500, "Server error");
        try {
            waitForShown(host().findViewById(R.id.ll_search_reload));
        } finally {
            TestServer.start();
        }
    }
}
