/*
 * Writes real video files into a temporary folder, registers them with PhoneSetup, then opens the
 * local video list and polls until the adapter has loaded them. The first test enters edit mode,
 * taps the first row's thumbnail and deletes it. It expects the adapter to keep only the other row
 * and the file to be gone from disk. The second test checks that tapping a row in edit mode shows
 * the selected-mark drawable on that row.
 */
package com.aldero.main.view.activity;

import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldero.main.view.adapter.ThumbPhotoAdapter;
import com.aldero.main.widget.ThumbPhotoView;
import com.aldero.store.PhoneSetup;
import com.aldero.store.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Me -> Local videos lists the phone's videos; one picked in Edit is deleted, file and row. */
@RunWith(RobolectricTestRunner.class)
public class MyLocalVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so the
     * written videos never outlive a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The first test builds its activity without keeping the controller, so this can still be null
     * when close runs, hence the null check there.
     */
    private ActivityController<MyLocalVideoActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listsThePhonesVideosAndDeletesThePickedOne() throws Exception {
        // The two files differ only in size, 3000 and 1000 zero bytes. The test does not assume
        // which one lands at position 0; it records whichever is first as the picked one.
        Files.write(folder.newFile("beach.mp4").toPath(), new byte[3000]);
        Files.write(folder.newFile("city.mp4").toPath(), new byte[1000]);
        PhoneSetup.addVideos(app, folder.getRoot().getPath());
        MyLocalVideoActivity screen = Robolectric.buildActivity(MyLocalVideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.re_video_list);
        ThumbPhotoAdapter adapter = (ThumbPhotoAdapter) list.getAdapter();
        // The list fills asynchronously, so asserting straight after setup would see an empty
        // adapter; waitUntil polls instead.
        waitUntil(() -> adapter.getItemCount() == 2);
        File picked = new File(adapter.getItem(0).folderPath);
        String other = adapter.getItem(1).name;
        assertTrue(picked.exists());

        screen.findViewById(R.id.btn_edit).performClick();
        // A view holder exists only once the RecyclerView has laid out again after entering edit
        // mode; before that the lookup returns null.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ((ThumbPhotoView) list.findViewHolderForAdapterPosition(0).itemView).getPhoto_thumbview().performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals(other, adapter.getItem(0).name);
        assertFalse(picked.exists());
    }

    @Test
    public void aVideoPickedInEditShowsTheSelectedMark() throws Exception {
        Files.write(folder.newFile("beach.mp4").toPath(), new byte[3000]);
        PhoneSetup.addVideos(app, folder.getRoot().getPath());
        controller = Robolectric.buildActivity(MyLocalVideoActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.re_video_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        controller.get().findViewById(R.id.btn_edit).performClick();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ThumbPhotoView row = (ThumbPhotoView) list.findViewHolderForAdapterPosition(0).itemView;
        row.getPhoto_thumbview().performClick();
        // The mark is reached by position, as the second child of the row's first child, so
        // reordering the row layout breaks this lookup.
        ImageView mark = (ImageView) ((ViewGroup) row.getChildAt(0)).getChildAt(1);
        // getCreatedFromResId reports which resource the drawable was loaded from, which tells the
        // selected mark apart from any other image.
        assertEquals(R.drawable.photo_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
