/*
 * Opens main page 2 with the server up, checks its three channel titles and that the first channel
 * shows its 8 videos, then destroys the activity. A second launch with the server stopped must
 * show the same titles, while the first channel's list only gets as far as its error view and
 * reload. All lookups and waits come from TabMainFragmentTest.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.TabMainFragmentTest.list;
import static com.aldero.main.view.fragment.TabMainFragmentTest.name;
import static com.aldero.main.view.fragment.TabMainFragmentTest.openTab;
import static com.aldero.main.view.fragment.TabMainFragmentTest.reload;
import static com.aldero.main.view.fragment.TabMainFragmentTest.tabTitles;
import static com.aldero.main.view.fragment.TabMainFragmentTest.waitForCount;
import static com.aldero.main.view.fragment.TabMainFragmentTest.waitShown;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.store.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The panoramic tab: its channels (rt=1) from the server, kept for when it can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class TabPanoramicFragmentTest {
    private ActivityController<FrontMainActivity> controller;

    @After
    public void close() {
        // The server is restarted because the test ends with it stopped.
        TestServer.start();
        controller.pause().stop().destroy();
    }

    @Test
    public void panoramicChannelsWithTheirVideosAndOfflineTheSavedChannels() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        ViewPager channels = openTab(controller.get(), 2);
        assertEquals(Arrays.asList("Scenery", "Travel", "Sports"), tabTitles(channels));
        RecyclerView scenery = list(channels, 0);
        waitForCount(scenery, 8);
        assertEquals("Alpine Sunrise", name(scenery, 0));
        // The first activity is torn down here. close() later destroys only the second one, which
        // controller holds by then.
        controller.pause().stop().destroy();

        // Stopped before the second launch, so channel and video requests both fail.
        TestServer.stop();
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        channels = openTab(controller.get(), 2);
        assertEquals(Arrays.asList("Scenery", "Travel", "Sports"), tabTitles(channels));
        // waitShown fails with "timed out" if the reload never appears, so it serves as the
        // assertion.
        waitShown(reload(list(channels, 0)));
    }
}
