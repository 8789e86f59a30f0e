/*
 * Tests for the headset video player: each test starts DvrVideoActivity through Robolectric with a
 * "videoData" bundle and drives its lifecycle through the stored controller. Before opening, a
 * test registers its video path with ShadowMediaPlayer, either as playable media or as a failing
 * source. Tests that need the headset first sign the app and install the data-provider service
 * through PhoneSetup. They then poll the main looper until the connection shows. The renderer is
 * read by reflection from the view with id 1, and its GL callbacks are called by hand.
 */
package com.aldero.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;

import com.aldero.dvr.sdk.Eye;
import com.aldero.dvr.sdk.common.DvrInterface;
import com.aldero.store.PhoneSetup;

import java.io.FileNotFoundException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video player in the headset. */
@RunWith(RobolectricTestRunner.class)
public class DvrVideoActivityTest {
    /**
     * Set by open and used by close, so every test opens the player through open before it ends.
     */
    private ActivityController<DvrVideoActivity> controller;

    @After
    public void close() {
        // Ends the activity left by the test, so the next test builds a new one.
        controller.pause().stop().destroy();
    }

    /** Opens the player on a 3D video bundle with that file path, or none when null. */
    private DvrVideoActivity open(String path) {
        Bundle video = new Bundle();
        if (path != null) {
            video.putString("file_path", path);
        }
        video.putLong("resourceType", 34L);
        // setup() takes the activity through create, start and resume, so the player has already
        // read its bundle when open returns.
        controller = Robolectric.buildActivity(DvrVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DvrVideoActivity.class).putExtra("videoData", video)).setup();
        return controller.get();
    }

    @Test
    public void headsetFovReachesTheRenderer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneSetup.sign(app);
        PhoneSetup.installDataProvider(app);
        String path = "/sdcard/aldero/downloaded/Canyon Run_3D.mp4";
        // Media info of 310000 ms duration and no preparation delay lets the shadow player accept
        // this path; without it the shadow has no media for the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(310000, 0));
        DvrVideoActivity player = open(path);
        // Waits at most about 2 seconds (100 rounds of 20 ms); sleeping lets other threads
        // proceed, and idling runs what they post to the main looper.
        for (int i = 0; i < 100 && !DvrInterface.getInstance(player).isUsbConnect(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DvrInterface.getInstance(player).isUsbConnect());
        // The player reads the config of the (40 degree) headset, as it does on resume and on a
        // granted permission, then the GL thread sizes the surface (the host's GL thread gets none).
        ReflectionHelpers.callInstanceMethod(player, "readConfigInfo");
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(player.findViewById(1), "rendererHelper");
        // Width 1920 and height 1080 stand for the screen size the GL thread would report.
        renderer.onSurfaceChanged(null, 1920, 1080);
        Eye left = ReflectionHelpers.getField(renderer, "mLeftEye");
        assertEquals(40f, left.getFov().getLeft(), 0f);
        assertEquals(40f, left.getFov().getTop(), 0f);
    }

    @Test
    public void phoneHeadTrackerStopsOnPauseAfterTheHeadsetConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneSetup.sign(app);
        PhoneSetup.installDataProvider(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Gives the shadow sensor manager a rotation-vector sensor, so the phone head tracker has
        // one to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        String path = "/sdcard/aldero/downloaded/Canyon Run_3D.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(310000, 0));
        DvrVideoActivity player = open(path);
        assertTrue(shadowOf(sensors).hasListener(player.mCardboarHeadTracker));
        // The flag turning false marks that the player has moved off the phone's sensor after the
        // headset connected.
        for (int i = 0; i < 100 && player.isUsePhoneSensor; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(player.isUsePhoneSensor);
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(player.mCardboarHeadTracker));
        // Resumes again so close's pause runs on a resumed activity.
        controller.resume();
    }

    @Test
    public void playbackGoesOnWhenTheUserReturns() {
        String path = "/sdcard/aldero/downloaded/Canyon Run_3D.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(310000, 0));
        DvrVideoActivity player = open(path);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.dvrPlayer.isPlaying());
        // Leaving and returning goes through pause, stop, restart and resume in that order.
        controller.pause().stop().restart().resume();
        assertTrue(player.dvrPlayer.isPlaying());
    }

    @Test
    public void aRecreatedSurfaceFeedsThePlayerItsNewTexture() {
        String path = "/sdcard/aldero/downloaded/Canyon Run_3D.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(310000, 0));
        DvrVideoActivity player = open(path);
        // The GL thread creates the surface (the host's GL thread gets none), and again when a new
        // GL context follows the player's return.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(player.findViewById(1), "rendererHelper");
        renderer.onSurfaceCreated(null, null);
        controller.pause().stop().restart().resume();
        renderer.onSurfaceCreated(null, null);
        // After the second onSurfaceCreated the activity's texture id must be the one handed to
        // the player, not the one from the first surface.
        int textureId = ReflectionHelpers.getField(player, "textureId");
        int playerTextureId = ReflectionHelpers.getField(player.dvrPlayer, "surfaceTextureId");
        assertEquals(textureId, playerTextureId);
    }

    @Test
    public void videoFileThatCannotBeOpenedLeavesTheScreenUp() {
        String path = "/sdcard/aldero/downloaded/Gone_3D.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        // A data source that throws leaves the player with media state -1 while open still returns
        // the activity.
        assertEquals(-1, open(path).dvrPlayer.getMediaState());
    }

    @Test
    public void videoBundleWithoutAFilePathOpensTheScreen() {
        // As on a phone, an empty path names no file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new FileNotFoundException(""));
        // No file_path is put in the bundle, and the exception registered for the empty path makes
        // that source fail, so nothing plays.
        assertFalse(open(null).dvrPlayer.isPlaying());
    }
}
