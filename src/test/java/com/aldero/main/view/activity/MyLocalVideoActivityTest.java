package com.aldero.main.view.activity;

import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.aldero.main.view.adapter.ThumbPhotoAdapter;
import com.aldero.main.widget.ThumbPhotoView;
import com.aldero.store.PhoneSetup;
import com.aldero.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Me -> Local videos lists the phone's videos; one picked in Edit is deleted, file and row. */
@RunWith(RobolectricTestRunner.class)
public class MyLocalVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsThePhonesVideosAndDeletesThePickedOne() throws Exception {
        Files.write(folder.newFile("beach.mp4").toPath(), new byte[3000]);
        Files.write(folder.newFile("city.mp4").toPath(), new byte[1000]);
        PhoneSetup.addVideos(app, folder.getRoot().getPath());
        MyLocalVideoActivity screen = Robolectric.buildActivity(MyLocalVideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.re_video_list);
        ThumbPhotoAdapter adapter = (ThumbPhotoAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 2);
        File picked = new File(adapter.getItem(0).folderPath);
        String other = adapter.getItem(1).name;
        assertTrue(picked.exists());

        screen.findViewById(R.id.btn_edit).performClick();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        ((ThumbPhotoView) list.findViewHolderForAdapterPosition(0).itemView).getPhoto_thumbview().performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals(other, adapter.getItem(0).name);
        assertFalse(picked.exists());
    }
}
