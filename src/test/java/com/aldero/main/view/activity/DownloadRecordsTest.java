/*
 * Covers video download records through ProviderHelper.download, DatabaseUtil's pauseTask and
 * resumeTask, and the MyDownloadVideo screen. Each test starts from DetailGameActivityTest's setup
 * for the HD URL and may slow the store with StoreServer.RATE, which @After clears. Progress is
 * followed by polling the stored Downloadinfo for the URL. shows walks a view tree looking for a
 * visible TextView with the given text.
 */
package com.aldero.main.view.activity;

import static com.aldero.main.view.activity.DetailGameActivityTest.phoneOnWifiWithTheServiceRunning;
import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldero.store.R;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.service.ZdsService;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StoreServer;

/** Video download records: a paused one resumed through resumeTask, a finished one deleted in My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordsTest {
    private static final String HD_1001 = "http://download.vrstore.example/video/1001_hd.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MyDownloadVideo> controller;

    @Before
    public void phone() throws Exception {
        phoneOnWifiWithTheServiceRunning(HD_1001);
    }

    @After
    public void fullSpeed() {
        System.clearProperty(StoreServer.RATE);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void downloadCanyonRunHd() {
        // The 9708 passed here is the same figure the first test expects as the finished file's
        // length in bytes.
        ProviderHelper.download(app, HD_1001, 34, 1001, 755, "Canyon Run", "http://img.photos.example/video/1001/icon.jpg",
                "", 9708, "versionname1001", 20, "2015929", "", 100, 100, "Canyon Run", "video.1001");
    }

    @Test
    public void aPausedDownloadResumedThroughResumeTaskGetsItsUrlRenewedAndFinishes() throws Exception {
        // The store is throttled, so the transfer is still running when pauseTask is called after
        // the first bytes arrive.
        System.setProperty(StoreServer.RATE, "2000");
        downloadCanyonRunHd();
        waitUntil(() -> record() != null && record().getDownloadSize() > 0);
        DatabaseUtil.getInstance().pauseTask(HD_1001);
        assertEquals(Downloadstate.DOWNLOAD_PAUSE, record().getDownloadState());

        // Full speed is restored before resuming, so the wait for DOWNLOAD_FINISH does not run at
        // the throttled rate.
        System.clearProperty(StoreServer.RATE);
        DatabaseUtil.getInstance().resumeTask(HD_1001);
        waitUntil(() -> record().getDownloadState() == Downloadstate.DOWNLOAD_FINISH);
        assertEquals(9708, new File(record().getPath() + record().getName()).length());
    }

    @Test
    public void aPausedDownloadWhoseUrlHasAQueryIsResumedUnderThatSameUrl() throws Exception {
        // A query string is appended to the URL, and the record must be found and finished under
        // this exact URL, query included.
        String url = HD_1001 + "?from=store&v=2";
        System.setProperty(StoreServer.RATE, "2000");
        ProviderHelper.download(app, url, 34, 1001, 755, "Canyon Run", "http://img.photos.example/video/1001/icon.jpg",
                "", 9708, "versionname1001", 20, "2015929", "", 100, 100, "Canyon Run", "video.1001");
        waitUntil(() -> DetailGameActivityTest.record(url) != null && DetailGameActivityTest.record(url).getDownloadSize() > 0);
        DatabaseUtil.getInstance().pauseTask(url);

        System.clearProperty(StoreServer.RATE);
        DatabaseUtil.getInstance().resumeTask(url);
        waitUntil(() -> DetailGameActivityTest.record(url) != null
                && DetailGameActivityTest.record(url).getDownloadState() == Downloadstate.DOWNLOAD_FINISH);
    }

    @Test
    public void deletingADownloadInMyDownloadsRemovesItsFileAndRecord() throws Exception {
        downloadCanyonRunHd();
        waitUntil(() -> record() != null && record().getDownloadState() == Downloadstate.DOWNLOAD_FINISH);
        File file = new File(record().getPath() + record().getName());
        controller = Robolectric.buildActivity(MyDownloadVideo.class).setup();
        MyDownloadVideo activity = controller.get();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "Canyon Run"));

        // Edit, check and delete are clicked in that order, and the main looper is idled after
        // each click so its UI change lands before the next one.
        for (int button : new int[]{R.id.btn_edit, R.id.btn_check, R.id.btn_delete}) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The removal of the record is awaited rather than assumed immediate, and only then is the
        // file checked.
        waitUntil(() -> record() == null);
        assertFalse(file.exists());
    }

    @Test
    public void aFinishedDownloadWhoseFileIsGoneIsNoLongerListed() throws Exception {
        downloadCanyonRunHd();
        waitUntil(() -> record() != null && record().getDownloadState() == Downloadstate.DOWNLOAD_FINISH);
        // The service's timer is stopped before the file is removed, so a timed pass of the
        // service cannot be what drops the entry. It must be dropped by getDownloadinfos itself.
        ZdsService.getInstance().stopTimer();
        assertTrue(new File(record().getPath() + record().getName()).delete());
        // getDownloadinfos, unlike getAllDownloadInfos used by record, must leave out a finished
        // entry whose file no longer exists.
        for (Downloadinfo d : DatabaseUtil.getInstance().getDownloadinfos()) {
            assertNotEquals(HD_1001, d.getUrl());
        }
    }

    private static boolean shows(View view, String text) {
        // A match needs the exact text and isShown, which is false when the view or any ancestor
        // is not visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        // The search recurses only into ViewGroups, and for a plain View the loop condition fails
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Downloadinfo record() {
        return DetailGameActivityTest.record(HD_1001);
    }
}
