/*
 * Opens one full ranking chosen by the "rank" extra and checks paging. The first request fills
 * twelve rows, and scrolling to the last row asks for the next page. Ranking 2 holds 18 games, so
 * the second page adds six and a third scroll brings an empty page that changes nothing. The names
 * at positions 12 and 0 check that the append keeps the server's order and that the empty page
 * leaves the list as it was.
 */
package com.aldero.main.view.fragment;

import static com.aldero.main.view.fragment.FragmentViews.waitForRows;
import static com.aldero.store.TestServer.waitUntil;
import static com.aldero.main.view.fragment.FragmentViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.aldero.main.view.activity.GameRankActivity;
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
import java.util.concurrent.Callable;

/** One full ranking (GameRankActivity hosting GameRankFragment), twelve games a page. */
@RunWith(RobolectricTestRunner.class)
public class GameRankFragmentTest {
    /**
     * Assigned inside the test, which must build it before close runs.
     */
    private ActivityController<GameRankActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void pagesOnScrollingToTheEndUntilAPageComesBackEmpty() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRankActivity.class)
                .putExtra("rank", 2).putExtra("title", "Most popular");
        controller = Robolectric.buildActivity(GameRankActivity.class, intent).setup();
        Activity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.re_fragment_recommend_recycler_view);
        waitForRows(list);
        assertNotNull(withText(activity.findViewById(R.id.titlebar), "Most popular"));
        assertEquals(12, list.getAdapter().getItemCount());

        // All 18 games of ranking 2, most downloaded first: the second page starts with Gear Works.
        scrollToEnd(list);
        // Polled, because the second page arrives asynchronously after the scroll.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 18;
            }
        });
        // Position 12 is the first item of the second page, since page one fills indices 0 to 11.
        assertEquals("Gear Works", item(list, 12).getName());

        scrollToEnd(list);
        // The empty page's answer is given time to arrive, then posted work is run, so any wrong
        // append or reset would show in the count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, list.getAdapter().getItemCount());
        // The first row is unchanged, so the empty page neither cleared nor reordered the list.
        assertEquals("Tower Stack", item(list, 0).getName());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last index, the count minus one. With 12 rows that is 11, the last row
        // loaded.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two seconds of looper time let the smooth scroll finish and its scroll callbacks run
        // before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @SuppressWarnings("unchecked")
    private static GameTO item(RecyclerView list, int position) {
        // Unchecked cast: the screen's adapter is taken to be a QuickAdapter of GameTO so items
        // can be read by position.
        return ((com.aldero.main.view.adapter.base.QuickAdapter<GameTO>) list.getAdapter()).getItem(position);
    }
}
