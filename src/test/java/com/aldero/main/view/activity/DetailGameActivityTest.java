/*
 * Runs one game download on DetailGameActivity from start to finish with the store slowed through
 * the StoreServer.RATE system property, which is set before the test and cleared after it. The
 * download button is clicked four times, to start, pause, resume and install. Each click is
 * followed by a wait on the percent label or on the stored Downloadinfo. record scans every stored
 * download row for a URL, and fetch reads a URL in full to give the bytes the finished file must
 * equal. phoneOnWifiWithTheServiceRunning and record(String) are package-visible so that
 * DownloadRecordsTest reuses them.
 */
package com.aldero.main.view.activity;

import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldero.store.PhoneSetup;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.to.GameTO;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StoreServer;

/** A game's download button, with the store serving slowly: download, pause, resume, install. */
@RunWith(RobolectricTestRunner.class)
public class DetailGameActivityTest {
    private static final String URL_2001 = "http://download.vrstore.example/game/2001.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DetailGameActivity> controller;

    @Before
    public void slowStore() throws Exception {
        System.setProperty(StoreServer.RATE, "1500");
        phoneOnWifiWithTheServiceRunning(URL_2001);
    }

    /** The store server up, the phone on Wi-Fi, no record of the given URL, ZdsService started and loaded. */
    static void phoneOnWifiWithTheServiceRunning(String url) throws Exception {
        TestServer.start();
        PhoneSetup.wifi(RuntimeEnvironment.getApplication());
        // The URL's stored record is erased, so progress left by an earlier run cannot carry into
        // this download.
        DatabaseUtil.getInstance().eraseDownload(url);
        Robolectric.buildService(ZdsService.class).create().startCommand(0, 1);
        // isDataInited is polled until the service reports its data loaded, before any activity is
        // built.
        waitUntil(ZdsService::isDataInited);
    }

    @After
    public void fullSpeed() {
        System.clearProperty(StoreServer.RATE);
        controller.pause().stop().destroy();
    }

    @Test
    public void aGameDownloadPausesResumesFinishesWholeAndInstalls() throws Exception {
        GameTO game = new GameTO();
        game.setId("2001");
        controller = Robolectric.buildActivity(DetailGameActivity.class,
                new Intent(app, DetailGameActivity.class).putExtra("item", game)).setup();
        DetailGameActivity activity = controller.get();
        final View button = activity.findViewById(R.id.fl);
        final TextView label = (TextView) activity.findViewById(R.id.tvPercent);
        waitUntil(button::isShown);

        button.performClick();
        // The pattern accepts one or two digits not starting with zero, followed by %, such as 7%
        // or 42%. So 0% and 100% do not count as a download in progress.
        waitUntil(() -> label.getText().toString().matches("[1-9]\\d?%"));
        button.performClick();
        waitUntil(() -> record().getDownloadState() == Downloadstate.DOWNLOAD_PAUSE
                && app.getString(R.string.resource_continue).contentEquals(label.getText()));
        // The size is read once after the pause and again one second later, while the store is
        // still throttled.
        long paused = record().getDownloadSize();
        Thread.sleep(1000);
        assertEquals("a paused download stays put", paused, record().getDownloadSize());
        assertTrue(paused < 4145);

        button.performClick();
        waitUntil(() -> app.getString(R.string.resource_install).contentEquals(label.getText()));
        File apk = new File(record().getPath() + record().getName());
        // The rate is cleared before fetch, so the reference copy downloads at full speed;
        // clearing it again in @After does no harm.
        System.clearProperty(StoreServer.RATE);
        assertArrayEquals(fetch(URL_2001), Files.readAllBytes(apk.toPath()));

        // Activities started earlier are cleared so that getNextStartedActivity returns the one
        // the install click starts.
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    private static Downloadinfo record() {
        return record(URL_2001);
    }

    /** The download record of the URL, or null. */
    static Downloadinfo record(String url) {
        for (Downloadinfo d : DatabaseUtil.getInstance().getAllDownloadInfos()) {
            if (url.equals(d.getUrl())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Reads the whole response into memory in chunks of up to 4096 bytes and returns the bytes;
     * try-with-resources closes the stream.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
