/*
 * A Robolectric test that adds the recommend fragment over the real main screen. It waits until
 * the panoramic, 3D and game sections have all arrived, then checks the total row count. It then
 * taps a video card, a game row and a section's "More" button. The first two taps are read from
 * the application's started-activity queue. "More" is read from the main screen's page container
 * instead, since it starts no activity.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.row;
import static com.aldero.store.TestServer.waitUntil;
import static com.aldero.main.view.fragment.FragmentViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.VideoTo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The recommend list (RecommendListFragment), which no screen hosts: added here over the main
 * screen, whose tabs its "More" buttons switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RecommendListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FrontMainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void showsSixOfEachSectionAndOpensThemOrTheirTab() throws Exception {
        TestServer.start();
        // The real main screen is needed because the section button acts on its page container.
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        FrontMainActivity activity = controller.get();
        RecommendListFragment fragment = RecommendListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list is read from the fragment's own view, since the activity's screen also holds
        // the main tabs.
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.re_fragment_recommend_recycler_view);
        // One title from each section must be present, not just any row, so that the count below
        // sees all three sections loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return withText(list, "Alpine Sunrise") != null && withText(list, "Glacier Walk") != null
                        && withText(list, "Mirror Maze") != null;
            }
        });
        // Panoramic videos 1101-1106, 3D videos 1001-1006 and games of the recommend channel.
        assertEquals(22, list.getAdapter().getItemCount());

        // A video opens from its card image, and the detail screen gets the whole VideoTo as the
        // "item" extra.
        row(list, "Canyon Run").findViewById(R.id.re_card_view_img).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Canyon Run", ((VideoTo) detail.getParcelableExtra("item")).getName());

        // A game row opens on a tap anywhere in it, and the game is passed as a GameTO.
        withText(list, "Blade Orbit").performClick();
        detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", ((GameTO) detail.getParcelableExtra("item")).getId());

        // The 3D section's title row is found by its localized type name.
        View title3d = row(list, app.getString(R.string.type_3d));
        title3d.findViewById(R.id.re_partition_title_btn).performClick();
        // Page 1 of the main screen is the 3D tab, the one this section belongs to.
        assertEquals(1, activity.getContainer().getCurrentItem());
    }
}
