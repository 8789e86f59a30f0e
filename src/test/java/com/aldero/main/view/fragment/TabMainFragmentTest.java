/*
 * Robolectric tests for the 3D tab (main page 1), plus the static helpers that
 * TabPanoramicFragmentTest reuses. The first test covers channel titles, paging on scroll to the
 * end, and a channel that loads only once its tab is tapped. The second covers the offline launch
 * and reload. Network answers come on other threads, so every wait sleeps real time in 20 ms steps
 * and advances the main looper by the same amount. The helpers reach views by known ids and child
 * positions, so they follow the tab's layout nesting.
 */
package com.aldero.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.adapter.CategoryViewPagerAdapter;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.VideoTo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The 3D tab: its channels from the server (or the database), a channel's paged list, error and reload. */
@RunWith(RobolectricTestRunner.class)
public class TabMainFragmentTest {
    private ActivityController<FrontMainActivity> controller;

    @After
    public void close() {
        // Restarted before teardown, so a test that stopped the server does not leave it down for
        // the next one.
        TestServer.start();
        controller.pause().stop().destroy();
    }

    @Test
    public void channelsFromTheServerAndAChannelPagesOnScrolling() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        ViewPager channels = openTab(controller.get(), 1);
        assertEquals(Arrays.asList("3D Movies", "Animation", "Music Live"), tabTitles(channels));

        RecyclerView movies = list(channels, 0);
        // The first page holds 12 videos.
        waitForCount(movies, 12);
        assertEquals("Canyon Run", name(movies, 0));
        // Reaching the last row asks for the next page. Counts go 12, 24, then 30, because the
        // third page holds only six.
        scrollToEnd(movies);
        waitForCount(movies, 24);
        assertEquals("the next page starts after the first", "Lantern Festival", name(movies, 12));
        scrollToEnd(movies);
        waitForCount(movies, 30);
        scrollToEnd(movies);
        // There is nothing to wait for here: a fixed second passes, and the count must still be
        // 30.
        idle(1000);
        assertEquals("an empty page ends the list", 30, movies.getAdapter().getItemCount());
        assertTrue(movies.isShown());

        RecyclerView animation = list(channels, 1);
        // The second channel's fragment and view exist, but it has made no request yet.
        assertEquals("a channel loads once it is shown", 0, animation.getAdapter().getItemCount());
        tab(channels, 1).performClick();
        waitForCount(animation, 8);
        assertEquals("Bouncy Bots", name(animation, 0));
    }

    @Test
    public void offlineTheChannelsComeFromTheDatabaseAndReloadBringsTheListBack() throws Exception {
        TestServer.start();
        // Two online launches each load the first channel's 12 videos, and each is torn down
        // before the next.
        for (int open = 0; open < 2; open++) {
            controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
            waitForCount(list(openTab(controller.get(), 1), 0), 12);
            controller.pause().stop().destroy();
        }

        // With the server down, the titles below can only come from what the earlier launches
        // stored.
        TestServer.stop();
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        ViewPager channels = openTab(controller.get(), 1);
        assertEquals(Arrays.asList("3D Movies", "Animation", "Music Live"), tabTitles(channels));
        RecyclerView movies = list(channels, 0);
        View reload = waitShown(reload(movies));
        // The list's parent is hidden while the error view is up.
        assertEquals(View.GONE, ((View) movies.getParent()).getVisibility());

        TestServer.start();
        reload.performClick();
        waitForCount(movies, 12);
        // After the reload both flip back: the error view is gone and the list is shown.
        assertEquals(View.GONE, reload.getVisibility());
        assertTrue(movies.isShown());
    }

    /** Shows a tab of the main screen and waits for its channel pager. */
    static ViewPager openTab(FrontMainActivity activity, int index) throws Exception {
        activity.getTabBar().getChildAt(index).performClick();
        // Confirms the tap actually moved the main pager before its page view is used.
        assertEquals(index, activity.getContainer().getCurrentItem());
        // Asks the container's adapter for the fragment at that index, to get the tab's root view.
        final View tab = ((Fragment) activity.getContainer().getAdapter()
                .instantiateItem(activity.getContainer(), index)).getView();
        // The channel pager has no adapter until the tab sets one, so the wait runs before the
        // pager is returned.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) tab.findViewById(R.id.viewpage)).getAdapter() != null;
            }
        });
        return (ViewPager) tab.findViewById(R.id.viewpage);
    }

    static View tab(ViewPager channels, int index) {
        // The tab strip is found under the pager's parent. Its first child holds one TextView per
        // channel, in page order.
        View strip = ((View) channels.getParent()).findViewById(R.id.fragment_images_tab_smart);
        return ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index);
    }

    static List<String> tabTitles(ViewPager channels) {
        List<String> titles = new ArrayList<>();
        // One title per adapter page, read from the strip.
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            titles.add(((TextView) tab(channels, i)).getText().toString());
        }
        return titles;
    }

    static RecyclerView list(ViewPager channels, int page) {
        // Depends on getItem returning the page fragment whose view already exists; otherwise
        // getView() would be null here.
        PlaneFragment plane = (PlaneFragment) ((CategoryViewPagerAdapter) channels.getAdapter()).getItem(page);
        return (RecyclerView) plane.getView().findViewById(R.id.re_fragment_recommend_recycler_view);
    }

    /** The reload button of a channel's error state. */
    static View reload(RecyclerView list) {
        // Two levels above the list is the container that also holds the error view, the same one
        // whose inner child is hidden during an error.
        return ((View) list.getParent().getParent()).findViewById(R.id.ll_search_reload);
    }

    @SuppressWarnings("unchecked")
    static String name(RecyclerView list, int position) {
        // The cast is unchecked because the adapter's item type is erased. The rows must be
        // VideoTo for getName to work.
        return ((QuickAdapter<VideoTo>) list.getAdapter()).getItem(position).getName();
    }

    static void scrollToEnd(RecyclerView list) {
        // Aims at the last row so the list reaches its end.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    static void waitForCount(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        // The extra 200 ms gives any late extra load time to change the count before the assertion
        // re-reads it.
        idle(200);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    static View waitShown(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isShown();
            }
        });
        return view;
    }

    /** Runs the main looper (the network answers on other threads) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, before giving up.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            idle(20);
        }
        // The condition is called once more, so the final state decides pass or "timed out".
        assertTrue("timed out", condition.call());
    }

    static void idle(long millis) throws InterruptedException {
        // millis is taken in 20 ms steps: 1000 gives 50 steps, 30 gives two, and 0 gives none.
        for (long t = 0; t < millis; t += 20) {
            // The real sleep gives the network threads time to answer. idleFor then advances the
            // looper clock and runs whatever has been posted and come due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
