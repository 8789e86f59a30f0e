/*
 * Drives the main activity under Robolectric against the local test server. Each test gets a fresh
 * activity built in open and torn down in close. The tests check that creation starts the service
 * and builds a five-page pager with a five-child tab bar. They also check that the title bar's
 * more button starts the headset picker for result with request code 1, and that the picker's
 * answer makes the main screen start the VR home and store the device flag. Last, they check that
 * a new intent with the main action moves the pager to page 3 and broadcasts the inner tab
 * position.
 */
package com.aldero.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.aldero.main.widget.KNoScrollViewPager;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.PreferenceUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The main screen: five tabs, the "enter VR" button and the headset picker's answer, the service start and Unity's way back. */
@RunWith(RobolectricTestRunner.class)
public class FrontMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FrontMainActivity> controller;

    @Before
    public void open() {
        TestServer.start();
        // setup() runs create, start and resume, and the idle afterwards drains posted main-looper
        // work, so fragments and the service start are in place before any assertion.
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // Destroying the activity after every test keeps one test's activity from lingering into
        // the next.
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsSwitchPagesAndEnterVrAsksForAHeadsetFirst() {
        FrontMainActivity activity = controller.get();
        // getNextStartedService returns the earliest recorded start, so this holds only if the
        // service is the first service started during setup.
        assertEquals(ZdsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        KNoScrollViewPager pager = activity.getContainer();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, activity.getTabBar().getChildCount());

        activity.getTabBar().getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.getTabBar().getChildAt(4).performClick();
        assertEquals("the Me tab hides the title bar", View.GONE,
                activity.findViewById(R.id.dlo_titlebar).getVisibility());

        activity.findViewById(R.id.zds_titlebar_more_btn).performClick();
        // The picker is started for result rather than plainly, so its answer comes back to the
        // main activity matched to request code 1.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicesActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
    }

    @Test
    public void aHeadsetPickedInThePickerReachesTheMainScreenWhichOpensTheVrHome() {
        FrontMainActivity activity = controller.get();
        activity.findViewById(R.id.zds_titlebar_more_btn).performClick();
        // This test reads the same click through the application's started-activity list. The
        // intent is reused below both to build the picker and as the request that receiveResult
        // matches.
        Intent toPicker = shadowOf(app).getNextStartedActivity();
        DevicesActivity picker = Robolectric.buildActivity(DevicesActivity.class, toPicker).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.glass_gridview);
        // Position 1 is the second headset in the grid; picking it is expected to finish the
        // picker with result code 1.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());

        // receiveResult finds the pending request whose intent equals toPicker and hands the
        // picker's result code and data to the main activity.
        shadowOf(activity).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(DvrMainUnityActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUitl.getInstance(app).getBoolean("haveSetDevice", false));
    }

    @Test
    public void backFromUnityOpensTheGameTabsDownloads() {
        // newIntent delivers the intent to the already running activity, as the return path into
        // the main screen does.
        controller.newIntent(new Intent("com.aldero.action.main"));
        assertEquals(3, controller.get().getContainer().getCurrentItem());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so the page-change broadcast must be the last one
        // sent after the new intent.
        Intent change = sent.get(sent.size() - 1);
        assertEquals("tabhomeviewpagerchange", change.getAction());
        assertEquals(1, change.getIntExtra("position", -1));
    }
}
