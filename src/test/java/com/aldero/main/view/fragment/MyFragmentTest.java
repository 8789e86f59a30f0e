/*
 * Drives the Me tab of the main activity. openMe builds the main activity, clicks the fifth tab
 * and finds MyFragment among the attached fragments; tests then reach into its fields. The tests
 * cover the installed-apps page reloading after a detach and attach, renaming through the input
 * dialog, and picking and cropping an avatar, then comparing the saved file with the copy the
 * server returns. They also cover the update flow: the download service is built and started by
 * hand from the intent the dialog starts. It ends either in an install intent or in a toast naming
 * the connection error.
 */
package com.aldero.main.view.fragment;

import static com.aldero.store.TestAccount.nextActivity;
import static com.aldero.store.TestAccount.signUp;
import static com.aldero.store.TestAccount.toastAfter;
import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldero.dlodlovr.version.DownloadService;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.activity.ManageActivity;
import com.aldero.store.R;
import com.aldero.store.TestServer;
import com.calsanor.data.model.AccountUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The Me tab: the nickname, the avatar, the update check and the installed apps. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FrontMainActivity activity;
    private ActivityController<FrontMainActivity> controller;
    /**
     * Set only by tests that open the apps page, so close checks it before tearing it down.
     */
    private ActivityController<ManageActivity> apps;

    @After
    public void close() {
        // The apps screen is destroyed before the main activity that started it.
        if (apps != null) {
            apps.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
    }

    private MyFragment openMe() {
        controller = Robolectric.buildActivity(FrontMainActivity.class).setup();
        activity = controller.get();
        // Child 4 is the Me tab, the last of the five. The idle runs the pending fragment
        // transaction so find can see MyFragment.
        activity.getTabBar().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return FragmentViews.find(activity.getSupportFragmentManager().getFragments(), MyFragment.class);
    }

    private ManageActivity openApps() throws Exception {
        openMe().btnGameManage.performClick();
        // The Me fragment starts ManageActivity; nextActivity returns that intent, so the screen
        // is built with the same extras.
        apps = Robolectric.buildActivity(ManageActivity.class, nextActivity()).setup();
        return apps.get();
    }

    @Test
    public void theAppsListComesBackWhenItsPageIsShownAgain() throws Exception {
        ManageActivity manage = openApps();
        FragmentViews.waitForRows((RecyclerView) manage.findViewById(R.id.re_application_list));
        FragmentManager fragments = manage.getSupportFragmentManager();
        ApplicationManageFragment page = FragmentViews.find(fragments.getFragments(), ApplicationManageFragment.class);
        // commitNow detaches at once, destroying the page's view. Attaching again recreates it,
        // and the list must load its rows again rather than stay empty.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        FragmentViews.waitForRows((RecyclerView) manage.findViewById(R.id.re_application_list));
    }

    @Test
    public void aNewNicknameShowsOnMe() throws Exception {
        signUp("13800000011", "secret", "Neo");
        MyFragment me = openMe();
        // tv_phone shows the nickname, not the phone number, once a nickname is set.
        assertEquals("Neo", me.tv_phone.getText().toString());
        me.tv_phone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_dialog)).setText("The One");
        assertEquals(app.getString(R.string.modify_success),
                toastAfter(dialog.findViewById(R.id.bt_confirm_input_dialog)::performClick));
        // The shown name must change after the server accepts it, without reopening the tab.
        assertEquals("The One", me.tv_phone.getText().toString());
    }

    @Test
    public void aCroppedPhotoIsUploadedAndServedBackAsTheAvatar() throws Exception {
        signUp("13800000012", "secret", "Neo");
        openMe().mIv_logo.performClick();
        // Clicking the avatar opens a popup window, and its pick-photo button starts the gallery
        // pick.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content address is handed back as the gallery's answer, which makes the fragment ask
        // for a crop of that image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 300 by 300 bitmap in the "data" extra; filling it with one
        // colour gives the saved image fixed, non-empty content.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        assertEquals(app.getString(R.string.upload_success), toastAfter(() -> shadowOf(activity)
                .receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo))));

        // The upload is expected to leave the encoded image in the files directory as avatar plus
        // the phone number plus .jpg.
        byte[] saved = Files.readAllBytes(new File(app.getFilesDir(), "avatar13800000012.jpg").toPath());
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The stored account's image address is read from the server byte by byte. Equality with
        // the local file shows the server returns the uploaded bytes unchanged.
        try (InputStream in = new URL(AccountUtil.loadAccount(app).getImageUrl()).openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                served.write(b);
            }
        }
        assertArrayEquals(saved, served.toByteArray());
    }

    @Test
    public void checkForUpdatesOffersTheNewVersionThenDownloadsAndInstallsIt() throws Exception {
        TestServer.start();
        openMe().checkupdate.findViewById(R.id.item).performClick();
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
        // 2.0 is the installed version and 2.1 the one the server offers.
        assertEquals("Current version: 2.0\nLatest version: 2.1", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Clearing the recorded service starts makes the next started service the download, not
        // the one the main activity started at creation.
        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.positiveButton).performClick();
        // Robolectric does not run started services by itself, so the service is built from the
        // recorded intent and driven through create and startCommand with start id 1.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must hold all 262144 bytes the server sends for the package.
        assertEquals(262144, new File(install.getData().getPath()).length());
        assertEquals("Aldero VR downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateDownloadThatFailsSaysWhy() throws Exception {
        TestServer.start();
        openMe().checkupdate.findViewById(R.id.item).performClick();
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).clearStartedServices();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.positiveButton).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Stopping the server after the download is requested but before the service runs makes
        // its connection fail.
        TestServer.stop();
        try {
            String error = toastAfter(() -> Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1));
            // The toast text must contain the failing exception's class name.
            assertTrue(error, error.contains("ConnectException"));
        } finally {
            // Restarted in finally so the server is up for close and later tests even when the
            // assertion fails.
            TestServer.start();
        }
    }
}
