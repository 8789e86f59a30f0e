/*
 * Robolectric tests for the main screen's starting page, where TopicListFragment is found without
 * a tab tap. open() stores the activity, the fragment's view and its list in fields, which every
 * test and tapPage read; close() tears down the controller it stores. The tests check the row
 * count and the per-type grid, the detail taps and the spacing after repeated answers. They also
 * check the three banner targets, "More" switching to another main page and channel, and the error
 * view with reload.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.find;
import static com.aldero.main.view.fragment.FragmentViews.row;
import static com.aldero.main.view.fragment.FragmentViews.waitForRows;
import static com.aldero.main.view.fragment.FragmentViews.waitForShown;
import static com.aldero.store.TestServer.waitUntil;
import static com.aldero.main.view.fragment.FragmentViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.ResourceTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The Hot tab (page 0 of the main screen): topics from the server, item taps and "More". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TopicListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FrontMainActivity activity;
    private ActivityController<FrontMainActivity> controller;
    private View hot;
    private RecyclerView list;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        activity = controller.get();
        // The fragment is already among the activity's fragments after setup(), since its page is
        // the one shown first.
        hot = find(activity.getSupportFragmentManager().getFragments(), TopicListFragment.class).getView();
        // hot is kept as well, because the banner and the reload button sit outside the list.
        list = (RecyclerView) hot.findViewById(R.id.re_fragment_recommend_recycler_view);
    }

    @Test
    public void showsTheCatalogTopicsAndTapsOpenTheItemsDetails() throws Exception {
        TestServer.start();
        open();
        waitForRows(list);
        // 5 topics with 4+4+3+2+4 items, after the banner row.
        assertEquals(1 + 5 + 17, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "Editor's picks in 3D"));
        assertNotNull(withText(list, "Games of the week"));
        // Videos sit two to a line, games three.
        assertEquals(row(list, "Canyon Run").getTop(), row(list, "Deep Blue Reef").getTop());
        // Night Train sitting lower shows that the line wraps after two videos.
        assertTrue(row(list, "Night Train").getTop() > row(list, "Canyon Run").getTop());
        assertEquals(row(list, "Blade Orbit").getTop(), row(list, "Turbo Canyon").getTop());

        // Videos open from their card image. The detail screen gets the item as a ResourceTO in
        // "item".
        row(list, "Canyon Run").findViewById(R.id.re_card_view_img).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((ResourceTO) detail.getParcelableExtra("item")).getId());

        withText(list, "Blade Orbit").performClick();
        detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", ((ResourceTO) detail.getParcelableExtra("item")).getId());
    }

    @Test
    public void twoVideosOfALineKeepOneGapAfterEveryAnswer() throws Exception {
        TestServer.start();
        open();
        waitForRows(list);
        // The tab asks for its topics on its view and again on resume; each answer shows the list.
        TabMainFragmentTest.idle(1000);
        // The two cards must have exactly 1 px between them after both answers, not a gap that
        // grows with each one.
        assertEquals(1, row(list, "Deep Blue Reef").getLeft() - row(list, "Canyon Run").getRight());
    }

    @Test
    public void bannerPagesOpenTheirTargetsByTurnType() throws Exception {
        TestServer.start();
        open();
        waitForRows(list);
        // The banner pager is the first child of the vp_top_show container.
        final ViewPager banner = (ViewPager) ((ViewGroup) hot.findViewById(R.id.vp_top_show)).getChildAt(0);
        // The banner gets an adapter only once its pages have arrived, so the wait covers both the
        // adapter and its three pages.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null && banner.getAdapter().getCount() == 3;
            }
        });
        // The location-1 banners in their "inturn" order: a game, a video, a web page.
        assertEquals(DetailGameActivity.class.getName(), tapPage(banner, 0).getComponent().getClassName());
        assertEquals(DetailVideoActivity.class.getName(), tapPage(banner, 1).getComponent().getClassName());
        Intent web = tapPage(banner, 2);
        // A web page banner starts a generic view intent with the address as its data, not an app
        // screen.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example/events", web.getDataString());
    }

    private Intent tapPage(ViewPager pager, int position) {
        // Switching without animation and then idling lets layout place the chosen page before it
        // is tapped.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays pages side by side, so the page at position p starts at p times the
            // pager's width. That picks it out among the children it keeps.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Returns null if no child matched and nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void moreSwitchesToTheTopicsTabAndChannel() throws Exception {
        TestServer.start();
        open();
        waitForRows(list);
        // The panoramic tab is already created among the main fragments. Its channel pager needs
        // all three pages before "More" can select one.
        TabPanoramicFragment panoramic = find(activity.getSupportFragmentManager().getFragments(), TabPanoramicFragment.class);
        final ViewPager channels = (ViewPager) panoramic.getView().findViewById(R.id.viewpage);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return channels.getAdapter() != null && channels.getAdapter().getCount() == 3;
            }
        });
        // "Animated worlds" has no "More".
        assertEquals(View.GONE, row(list, "Animated worlds").findViewById(R.id.re_partition_title_btn).getVisibility());

        // "Around the world in 360" is a panoramic topic (type 1) of channel 12, the second one.
        row(list, "Around the world in 360").findViewById(R.id.re_partition_title_btn).performClick();
        // Idling applies the page switches before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Main page 2 is the panoramic tab, and channel index 1 is its second channel.
        assertEquals(2, activity.getContainer().getCurrentItem());
        assertEquals(1, channels.getCurrentItem());
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndReloadBringsTheTopicsBack() throws Exception {
        TestServer.stop();
        open();
        // The reload button is looked up in the fragment's view, outside the list.
        final View reload = hot.findViewById(R.id.ll_search_reload);
        waitForShown(reload);
        // The adapter stays empty while the error view is up.
        assertEquals(0, list.getAdapter().getItemCount());

        TestServer.start();
        reload.performClick();
        waitForRows(list);
        // After the reload the list is shown again and the error view is hidden.
        assertTrue(list.isShown());
        assertFalse(reload.isShown());
    }
}
