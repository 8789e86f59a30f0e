/*
 * Runs a scripted VR-home session as one Robolectric test: it starts the store server, prepares
 * the simulated phone through PhoneSetup, opens DvrMainUnityActivity through StartApp, then calls
 * the static bridge methods in the order Unity's scripts would. Answers come back as entries in
 * UnityPlayer.sentMessages. step() runs the main looper for a set time and prints the entries past
 * the printed cursor. notice() reads back the newest entry for a method, so later calls can reuse
 * values from earlier answers, such as the video's downUrl or the finished video's filePath. The
 * test itself asserts nothing; its result is the printed log.
 */
package com.aldero.store;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aldero.appstoresdk.unity.AdapterUnityInterface;
import com.aldero.apptounity.app.AppUnityInterface;
import com.aldero.apptounity.app.AppUnityInterface_new;
import com.aldero.main.view.activity.DvrMainUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StoreServer;

/**
 * Does what Unity's scripts do in the VR home (Unity isn't here): with the app started to
 * DvrMainUnityActivity, the headset's data-provider app on the phone and a headset set, it calls
 * the Java bridges and prints the notices that come back to Unity. Run: mvn -q test -Dtest=UnityExample
 * (phone options as the start command's: -Dstart.installed=PKG,PKG2, -Dstart.videos=DIR)
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index of the first sentMessages entry that step() has not printed yet; it only grows, so
     * each entry is printed once across all steps.
     */
    private int printed;

    @Test
    public void unityCallsTheBridges() throws Exception {
        // A value given on the command line with -D is kept; 2000 is set only when none was given.
        if (System.getProperty(StoreServer.RATE) == null) {
            System.setProperty(StoreServer.RATE, "2000");
        }
        // The server and the proxy properties are set up before the phone and the activity, so the
        // app's first requests already reach the server.
        TestServer.start();
        PhoneSetup.newStorage();
        PhoneSetup.sign(app);
        PhoneSetup.installDataProvider(app);
        PhoneSetup.installSystemApps(app);
        PhoneSetup.setHeadset(app);
        PhoneSetup.userContent(app);
        // The returned activity is kept for the bridges below that take an Activity: the adapter,
        // volume, brightness and startToAppStore.
        Activity home = StartApp.run(app, new Intent(app, DvrMainUnityActivity.class), 0);
        step("VR home open: the headset link", 2000);

        AppUnityInterface_new.callHomeInfo();
        step("AppUnityInterface_new.callHomeInfo()", 1000);
        AppUnityInterface_new.callGameList(4, 0, 3);
        AppUnityInterface_new.callVideoList(2, 0, 3);
        AppUnityInterface.callResourceChannels(1);
        step("game list, video list, channels", 1000);
        AppUnityInterface_new.callGameDetailInfo(2001);
        AppUnityInterface_new.callVideoDetailInfo(1001);
        step("game and video details", 1000);

        AppUnityInterface_new.download("2002");
        AppUnityInterface_new.download("1001");
        AppUnityInterface_new.callDownloadItemProgress();
        step("downloads of game 2002 and video 1001", 700);
        // The newest noticeVideoDetailInfo is the answer to callVideoDetailInfo(1001) above. Its
        // result.downUrl is the key that pauseDownload and resumeTask take, so the details step
        // must come before this line.
        String url = notice("noticeVideoDetailInfo").getJSONObject("result").getString("downUrl");
        AppUnityInterface_new.pauseDownload(url);
        AppUnityInterface_new.callDownloadItemProgress();
        step("pauseDownload(" + url + ")", 700);
        AppUnityInterface_new.resumeTask(url);
        // Three progress polls, 700 ms apart, show the resumed download moving on.
        for (int i = 1; i <= 3; i++) {
            AppUnityInterface_new.callDownloadItemProgress();
            step("resumeTask (the URL renewed through getAuth), progress " + i, 700);
        }
        step("downloads finishing", 1000);
        AppUnityInterface_new.callDownloadGameInfo(0, 10);
        AppUnityInterface_new.callDownloadedVedioInfo(0, 10);
        AppUnityInterface.rquestQueryDownloadList();
        step("the app's downloads", 1000);
        System.out.println("   status of game 2002: " + AppUnityInterface.getStatus("2002", "103"));
        // Takes the first finished video from the answer to callDownloadedVedioInfo(0, 10). Its
        // downUrl and filePath feed earseDownload, and the second listing after it shows what is
        // left.
        JSONObject video = notice("noticeDownloadedVideoInfo").getJSONArray("result").getJSONObject(0);
        AppUnityInterface_new.earseDownload(video.getString("downUrl"), video.getString("filePath"));
        AppUnityInterface_new.callDownloadedVedioInfo(0, 10);
        step("earseDownload of the finished video " + video.getString("name"), 1000);

        AppUnityInterface_new.callLocalVideoSize();
        AppUnityInterface.requestLocalResourcesSize();
        step("local videos", 1000);
        AppUnityInterface_new.callLocalVideoInfo(0, 10);
        step("callLocalVideoInfo(0, 10)", 1000);

        // These calls return their values directly instead of sending notices, so they are printed
        // at once with no step.
        AdapterUnityInterface adapter = new AdapterUnityInterface(home);
        System.out.println("== AdapterUnityInterface\n   head: " + Arrays.toString(adapter.getQuaternion())
                + "\n   lenses: " + Arrays.toString(adapter.getUnityDvrConfigInfo())
                + "\n   scene distances, fps: " + Arrays.toString(AppUnityInterface_new.getUnitySceneDistance()));
        System.out.println("== Volume " + AppUnityInterface_new.getCurrentVolume(home) + " of "
                + AppUnityInterface_new.getMaxVolume(home) + " steps; setVolume(50)");
        AppUnityInterface_new.setVolume(home, 50);
        // The volume is read before and after setVolume(50), so the effect shows against the same
        // maximum.
        System.out.println("   volume " + AppUnityInterface_new.getCurrentVolume(home) + " of "
                + AppUnityInterface_new.getMaxVolume(home) + " steps");

        AppUnityInterface_new.setScreenBrightness(home, 128);
        // The window attribute is Android's 0-to-1 float, while the bridge takes 0 to 255, so the
        // two printed numbers are on different scales.
        System.out.println("== setScreenBrightness(128)\n   brightness " + AppUnityInterface_new.getScreenBrightness(home)
                + " of 255, the window's " + home.getWindow().getAttributes().screenBrightness);

        AppUnityInterface_new.startApp("com.example.vrgame.bladeorbit");
        step("startApp(com.example.vrgame.bladeorbit): Blade Orbit, when installed", 1000);
        AppUnityInterface_new.unityAnalytics("scene_closed", "1500");
        step("an analytics event (the stand-in prints it as it arrives)", 1000);
        AppUnityInterface_new.startToAppStore(home);
        // Starts nothing new; it runs the looper for 1000 ms and prints which activity
        // startToAppStore left in front.
        System.out.println("== Back to the store, in front: " + StartApp.run(app, null, 1000).getClass().getName());
        // After stop(), a later start() in the same JVM brings up a fresh server on the same port.
        TestServer.stop();
    }

    /** The latest notice Unity got from that method, as its scripts read it. */
    private static JSONObject notice(String method) throws Exception {
        // Holds the same lock as step(), because the bridges may add entries from other threads.
        synchronized (UnityPlayer.sentMessages) {
            // Scans from the newest entry down, so the latest answer wins. If no entry matches, i
            // reaches -1 and get throws, so a caller may only ask for a method whose notice has
            // already arrived.
            for (int i = UnityPlayer.sentMessages.size() - 1; ; i--) {
                if (UnityPlayer.sentMessages.get(i)[1].equals(method)) {
                    // Entries are {object, method, message}, as step() prints them; the message is
                    // parsed as JSON.
                    return new JSONObject(UnityPlayer.sentMessages.get(i)[2]);
                }
            }
        }
    }

    /** Runs the main looper for a while, then prints the notices Unity got since the last step. */
    private void step(String title, long millis) throws Exception {
        // With a null intent nothing is started; the looper just runs for millis, and the server
        // and downloads answer in that time.
        StartApp.run(app, null, millis);
        System.out.println("== " + title);
        synchronized (UnityPlayer.sentMessages) {
            // Prints every entry added since the last step and moves the cursor past it.
            for (; printed < UnityPlayer.sentMessages.size(); printed++) {
                String[] m = UnityPlayer.sentMessages.get(printed);
                System.out.println("   " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        }
    }
}
