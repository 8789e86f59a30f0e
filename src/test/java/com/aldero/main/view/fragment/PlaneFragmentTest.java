/*
 * Checks the rules a channel's list rests on, through the main activity's tabs and helpers shared
 * from TabMainFragmentTest. Pull to refresh must drop the extra pages and reload page one. A
 * failed page must clear only its own channel's list and show reload, which starts again from the
 * first page. A channel id with no videos must show the empty view and hide the swipe layout. The
 * server is started before each test and again in close, so a test that stops it never leaves it
 * down.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.TabMainFragmentTest.list;
import static com.aldero.main.view.fragment.TabMainFragmentTest.name;
import static com.aldero.main.view.fragment.TabMainFragmentTest.openTab;
import static com.aldero.main.view.fragment.TabMainFragmentTest.reload;
import static com.aldero.main.view.fragment.TabMainFragmentTest.scrollToEnd;
import static com.aldero.main.view.fragment.TabMainFragmentTest.waitForCount;
import static com.aldero.main.view.fragment.TabMainFragmentTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.store.R;
import com.aldero.store.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The rules a channel's list rests on: pull to refresh, a failed page and reload, the empty channel. */
@RunWith(RobolectricTestRunner.class)
public class PlaneFragmentTest {
    /**
     * Wildcard type, because one test uses the main activity and another a bare FragmentActivity
     * hosting the fragment alone.
     */
    private ActivityController<? extends FragmentActivity> controller;

    @Before
    public void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        TestServer.start();
        controller.pause().stop().destroy();
    }

    @Test
    public void pullToRefreshStartsOverAndReplacesThePagedList() throws Exception {
        // The first list of tab 1. Its pages hold 12 videos each, so one scroll to the end makes
        // 24.
        RecyclerView movies = list(openTab(openMain(), 1), 0);
        waitForCount(movies, 12);
        scrollToEnd(movies);
        waitForCount(movies, 24);

        // The list is scrolled back to its top first, so the drag that follows reaches the swipe
        // layout as a pull to refresh.
        movies.scrollToPosition(0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) movies.getParent();
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // The spinner's animation ends as it is drawn, which Robolectric doesn't do; its end calls the listener.
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(swipe.indexOfChild(movies) == 0 ? 1 : 0), "onAnimationEnd");
        waitForCount(movies, 12);
        assertFalse(swipe.isRefreshing());
        // After the refresh the list holds page one only again, with its first video back at
        // position 0.
        assertEquals("Canyon Run", name(movies, 0));
        scrollToEnd(movies);
        waitForCount(movies, 24);
        // Position 12 is the first item of page two, which shows paging restarted from page one
        // after the refresh.
        assertEquals("Lantern Festival", name(movies, 12));
    }

    @Test
    public void aFailedPageShowsTheErrorOfItsChannelOnlyAndReloadStartsOver() throws Exception {
        FrontMainActivity activity = openMain();
        RecyclerView scenery = list(openTab(activity, 2), 0);
        // The scenery channel is loaded first so the test can show that a failure in another
        // channel leaves its 8 rows in place.
        waitForCount(scenery, 8);
        RecyclerView movies = list(openTab(activity, 1), 0);
        waitForCount(movies, 12);

        TestServer.stop();
        scrollToEnd(movies);
        // The failed next page empties this channel's list to 0 rows rather than keeping page one.
        View reload = waitShown(reload(movies));
        assertEquals(0, movies.getAdapter().getItemCount());
        assertEquals("another channel keeps its list", 8, scenery.getAdapter().getItemCount());

        TestServer.start();
        reload.performClick();
        waitForCount(movies, 12);
        assertEquals("Canyon Run", name(movies, 0));
    }

    @Test
    public void aChannelWithNoVideosShowsTheEmptyView() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Channel 99 is expected to come back from the server with no videos.
        PlaneFragment plane = PlaneFragment.newInstance(99);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, plane).commitNow();
        // The fragment is added outside a pager, so it is marked visible here; the test relies on
        // that to start its load.
        plane.setUserVisibleHint(true);
        // LoadFrameLayout holds the list, then its loading, empty and error views.
        TextView empty = (TextView) ((ViewGroup) plane.getView()).getChildAt(2);
        // The empty view appears only once the answer has arrived, hence the wait.
        waitShown(empty);
        assertEquals(plane.getString(R.string.list_empty), empty.getText().toString());
        // While the empty view shows, the swipe layout around the list is hidden.
        assertEquals(View.GONE, plane.getView().findViewById(R.id.swipe_fresh_layout).getVisibility());
    }

    private FrontMainActivity openMain() {
        ActivityController<FrontMainActivity> main = Robolectric.buildActivity(FrontMainActivity.class).setup();
        controller = main;
        return main.get();
    }

    /** A finger drags down from the top of the list and lets go. */
    private static void pull(View swipe) {
        // Every event shares the down time t. Each move's event time is t plus its y, so the whole
        // gesture spans 700 ms.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves from y 30 to 600 in steps of 30, a drag of 590 pixels from the down point
        // at y 10.
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Releasing at y 600 ends the drag, after which the test expects the layout to be
        // refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }
}
