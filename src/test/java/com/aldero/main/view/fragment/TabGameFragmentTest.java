/*
 * Robolectric tests for the Game tab of the main screen. openGameTab taps the tab bar and finds
 * TabGameFragment, then its child TopicGameFragment, whose list holds the game topics. It fills
 * the fields tab and list that topics() and the tests read, so it must run first in every test;
 * close() tears down the controller it stores. The tests cover the topic rows and their three-wide
 * grid, the taps that start detail and list screens, and the tab's two-page pager. They also cover
 * the page-change broadcast, the rebuild on a DeviceChangeEvent, the error view with reload, and
 * the empty answer.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.find;
import static com.aldero.main.view.fragment.FragmentViews.row;
import static com.aldero.main.view.fragment.FragmentViews.waitForRows;
import static com.aldero.main.view.fragment.FragmentViews.waitForShown;
import static com.aldero.main.view.fragment.FragmentViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.event.DeviceChangeEvent;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.activity.GamelistActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.ResourceTO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Game tab (page 3 of the main screen): the game topics, their cards and "More". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TabGameFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field because the device-change test has to swap in the rebuilt list.
     */
    private RecyclerView list;
    private TabGameFragment tab;
    private ActivityController<FrontMainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private View openGameTab() {
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        FrontMainActivity activity = controller.get();
        // Child 3 of the tab bar is the Game tab.
        activity.getTabBar().getChildAt(3).performClick();
        tab = find(activity.getSupportFragmentManager().getFragments(), TabGameFragment.class);
        // The topic list lives in the child fragment's view, not in TabGameFragment's own view.
        list = (RecyclerView) topics().findViewById(R.id.re_fragment_top_game);
        // The topics root is returned because the error and empty tests look for their views
        // inside it.
        return topics();
    }

    private View topics() {
        // Looked up anew on every call, so that after the tab rebuilds its pages this returns the
        // new child's view, not a stale one.
        return find(tab.getChildFragmentManager().getFragments(), TopicGameFragment.class).getView();
    }

    @Test
    public void showsTheGameTopicsAndOpensAGameOrItsTopicsList() throws Exception {
        TestServer.start();
        openGameTab();
        waitForRows(list);
        // The banner, then per topic a title, its games and an end row: 3 topics of 4+3+4 games.
        assertEquals(1 + 3 * 2 + 11, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "Hot action"));
        assertNotNull(withText(list, "Fast lanes"));
        // Three games to a line.
        assertEquals(row(list, "Blade Orbit").getTop(), row(list, "Shadow Runner").getTop());
        // A lower top means the game after the first three wraps onto a new line.
        assertTrue(row(list, "Space Drift Defender").getTop() > row(list, "Blade Orbit").getTop());

        // A game row opens its detail screen, and the game is passed as a ResourceTO in the "item"
        // extra.
        withText(list, "Mirror Maze").performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2008", ((ResourceTO) detail.getParcelableExtra("item")).getId());

        // The topic's "More" starts the game list with the topic's mark (32 here) and its title.
        row(list, "Brain teasers").findViewById(R.id.re_partition_title_btn).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(GamelistActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(32, more.getIntExtra("mark", 0));
        assertEquals("Brain teasers", more.getStringExtra("title"));
    }

    @Test
    public void theTabBroadcastSelectsAPageAndADeviceChangeRebuildsThem() throws Exception {
        TestServer.start();
        openGameTab();
        waitForRows(list);
        // The tab's own pager has two pages, topics and "Downloads".
        ViewPager pages = (ViewPager) tab.getView().findViewById(R.id.viewpage);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Downloads", pages.getAdapter().getPageTitle(1).toString());

        // The page-change broadcast carries the page index in "position". Idling the main looper
        // lets the receiver run before the check.
        app.sendBroadcast(new Intent("tabhomeviewpagerchange").putExtra("position", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());

        // After the event the pager keeps two pages but returns to page 0. The topics fragment is
        // new, so its list has to be looked up again.
        EventBus.getDefault().post(new DeviceChangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        list = (RecyclerView) topics().findViewById(R.id.re_fragment_top_game);
        waitForRows(list);
        assertNotNull(withText(list, "Hot action"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndReloadBringsTheTopicsBack() throws Exception {
        // Stopped before the tab opens, so the very first topics request fails.
        TestServer.stop();
        View reload = openGameTab().findViewById(R.id.ll_search_reload);
        waitForShown(reload);
        // No rows are bound while the error view is up.
        assertEquals(0, list.getAdapter().getItemCount());

        TestServer.start();
        reload.performClick();
        waitForRows(list);
        assertNotNull(withText(list, "Hot action"));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyView() throws Exception {
        // A 200 answer with an empty body. It must lead to the empty view, not to the error view.
        TestServer.answer("listGame/all", 200, "");
        try {
            // LoadFrameLayout holds the list, then its loading, empty and error views.
            waitForShown(((ViewGroup) openGameTab()).getChildAt(2));
        } finally {
            // Runs even if the wait times out, so the next test gets a working server.
            TestServer.start();
        }
    }
}
