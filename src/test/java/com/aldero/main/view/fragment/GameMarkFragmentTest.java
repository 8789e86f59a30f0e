/*
 * Opens the game list screen for a channel mark through its intent extras and checks what the list
 * fragment does with the server's answers. One test waits for rows and checks the title, the six
 * games of channel 32 and a row's download label. It then checks that clicking a row starts the
 * detail screen with that game parcelled. It scrolls to the end to load an empty next page and
 * checks the count stays at six. The other test starts with the server stopped, waits for the
 * reload view, restarts the server and expects reload to fill the list.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.row;
import static com.aldero.main.view.fragment.FragmentViews.waitForRows;
import static com.aldero.main.view.fragment.FragmentViews.waitForShown;
import static com.aldero.main.view.fragment.FragmentViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.GamelistActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.GameTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A game topic's "More": GamelistActivity listing the channel's games (GameMarkFragment). */
@RunWith(RobolectricTestRunner.class)
public class GameMarkFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, which every test calls, so close can rely on it being non-null.
     */
    private ActivityController<GamelistActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Activity open(int mark, String title) {
        // "mark" chooses the channel whose games are requested, and "title" is the text the title
        // bar shows.
        Intent intent = new Intent(app, GamelistActivity.class).putExtra("mark", mark).putExtra("title", title);
        controller = Robolectric.buildActivity(GamelistActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void listsTheChannelsGamesAndOpensOne() throws Exception {
        TestServer.start();
        Activity activity = open(32, "Brain teasers");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.re_fragment_recommend_recycler_view);
        waitForRows(list);
        assertNotNull(withText(activity.findViewById(R.id.titlebar), "Brain teasers"));
        // Channel 32 holds six games, one page.
        assertEquals(6, list.getAdapter().getItemCount());
        View cubeLogic = row(list, "Cube Logic");
        // A game that is neither installed nor downloading shows the download label in its
        // progress text.
        assertEquals(app.getString(R.string.resource_download),
                ((TextView) cubeLogic.findViewById(R.id.tvPercent)).getText().toString());

        cubeLogic.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole game object as a Parcelable under "item", not just
        // its id.
        GameTO game = detail.getParcelableExtra("item");
        assertEquals("2007", game.getId());
        assertEquals("Cube Logic", game.getName());

        // Scrolling to the end asks for the next page, which is empty: nothing is added twice.
        list.smoothScrollToPosition(5);
        // idleFor advances the main looper's clock by two seconds so the smooth scroll reaches the
        // end and the list's scroll handling can ask for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForRows(list);
        // The page answer arrives on another thread. The short sleep lets it arrive, and the idle
        // then runs whatever it posted, so a duplicated append would show in the count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndReloadBringsTheGamesBack() throws Exception {
        // With the server down, the first load fails and the error view with its reload button is
        // shown.
        TestServer.stop();
        Activity activity = open(31, "Hot action");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.re_fragment_recommend_recycler_view);
        View reload = activity.findViewById(R.id.ll_search_reload);
        waitForShown(reload);

        TestServer.start();
        // Reload asks for the first page again, which now succeeds.
        reload.performClick();
        waitForRows(list);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
