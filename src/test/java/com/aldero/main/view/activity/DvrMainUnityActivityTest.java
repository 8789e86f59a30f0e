/*
 * Opens DvrMainUnityActivity on a phone that PhoneSetup marks as signed, with the data-provider
 * app installed and a headset set. Before any test body runs, it waits until Unity has been sent
 * both the SDK connection notice and the permission notice. Messages to Unity are read from the
 * static UnityPlayer.sentMessages list, which is cleared before each open. The tests check the
 * link flags, a licence check through DataProviderHelper, the list and download bridges of
 * AppUnityInterface_new, home info ordering, and the volume and brightness setters.
 */
package com.aldero.main.view.activity;

import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.aldero.apptounity.app.AppUnityHelper;
import com.aldero.apptounity.app.AppUnityInterface_new;
import com.aldero.store.PhoneSetup;
import com.aldero.store.TestServer;
import com.alsabex.callbacks.DataProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.mgr.AuthenticationMgr;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.AuthenticationUtils;
import com.calsanor.util.PreferenceUitl;
import com.mx3.Downloadinfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The VR home with the headset's data-provider app on the phone: the link, its checks, Unity's calls. */
@RunWith(RobolectricTestRunner.class)
public class DvrMainUnityActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DvrMainUnityActivity> controller;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void open() throws Exception {
        TestServer.start();
        PhoneSetup.sign(app);
        PhoneSetup.installDataProvider(app);
        PhoneSetup.setHeadset(app);
        UnityPlayer.sentMessages.clear();
        controller = Robolectric.buildActivity(DvrMainUnityActivity.class).setup();
        // Both notices must be present before a test starts, since the first two tests read their
        // values without waiting.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sent("OnSdkConnected") != null && sent("OnSdkPermission") != null;
            }
        });
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void linkConnectsAndReachesUnity() {
        assertEquals("true", sent("OnSdkConnected"));
        assertEquals("true", sent("IsUsbConnected"));
    }

    @Test
    public void permissionComesBackRefused() {
        assertEquals("false", sent("OnSdkPermission"));
    }

    @Test
    public void licenceCheckEndsRefused() throws Exception {
        // The list is synchronized because the listener may add to it on another thread while the
        // polling callable reads it.
        final List<String> outcome = Collections.synchronizedList(new ArrayList<String>());
        DataProviderHelper.getInstance().saveAid(AuthenticationUtils.getMd5String(app),
                new AuthenticationMgr.AuthenticationListener() {
                    public void onCompleted() {
                        outcome.add("licensed");
                    }

                    public void onError() {
                        outcome.add("refused");
                    }
                });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !outcome.isEmpty();
            }
        });
        // Exactly one callback must have fired, and it must be onError.
        assertEquals(Collections.singletonList("refused"), outcome);
        assertEquals("nothing signed, this app's own check included", "",
                PreferenceUitl.getInstance(app).getString("signutres", ""));
    }

    @Test
    public void unityBridgesListTheStoresGamesAndVideosAndTheAppsDownloads() throws Exception {
        // The service is started here, and isInited is polled together with the game-list notice,
        // so both are ready before download is called.
        Robolectric.buildService(ZdsService.class).create().startCommand(0, 1);
        AppUnityInterface_new.callGameList(4, 0, 3);
        AppUnityInterface_new.callVideoList(2, 0, 3);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ZdsService.isInited() && sent("noticeGameList") != null;
            }
        });
        AppUnityInterface_new.download("2001");
        // A row with resource id 2001 is awaited before callDataTypeResources, whose reply must
        // then list that id.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Downloadinfo info : DatabaseUtil.getInstance().getAllDownloadInfos()) {
                    if (info.getResourceId() == 2001) {
                        return true;
                    }
                }
                return false;
            }
        });
        AppUnityInterface_new.callDataTypeResources(5, 0, 10);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sent("noticeVideoList") != null && sent("noticeDataTypeResources") != null;
            }
        });
        assertTrue(sent("noticeGameList"), sent("noticeGameList").contains("\"name\":\"Blade Orbit\""));
        // The video list is matched on a name:Canyon Run; fragment, while the game list and
        // data-type replies are matched on JSON keys.
        assertTrue(sent("noticeVideoList"), sent("noticeVideoList").contains("name:Canyon Run;"));
        assertTrue(sent("noticeDataTypeResources"), sent("noticeDataTypeResources").contains("\"resourceId\":2001"));
    }

    @Test
    public void homeInfoPutsTheLastPlayedOfTwoLocalVideosFirst() throws Exception {
        // beach.mp4 is larger and comes first by name, yet city.mp4 is marked last played. So
        // city.mp4 appearing first can only come from the last-played ordering.
        Files.write(folder.newFile("beach.mp4").toPath(), new byte[3000]);
        Files.write(folder.newFile("city.mp4").toPath(), new byte[1000]);
        PhoneSetup.addVideos(app, folder.getRoot().getPath());
        String lastPlayed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "city.mp4").getPath();
        AppUnityHelper.get().saveLocalVideoLastPlay(lastPlayed);
        AppUnityInterface_new.callHomeInfo();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sent("noticHomeInfo") != null;
            }
        });
        // The first result entry must be the local-video group, and its rows field is itself a
        // JSON string, parsed a second time to read the first row.
        JSONObject local = new JSONObject(sent("noticHomeInfo")).getJSONArray("result").getJSONObject(0);
        assertEquals("localVideo", local.getString("homeInfoType"));
        assertEquals(lastPlayed, new JSONArray(local.getString("rows")).getJSONObject(0).getString("filePath"));
    }

    @Test
    public void volumeFiftySetsHalfTheSteps() {
        // 50 percent of a 15-step maximum is 7.5, which the test expects to come out as 8.
        AppUnityInterface_new.setVolume(controller.get(), 50);
        assertEquals(15, AppUnityInterface_new.getMaxVolume(controller.get()));
        assertEquals(8, AppUnityInterface_new.getCurrentVolume(controller.get()));
    }

    @Test
    public void brightnessSetReadsBack() {
        AppUnityInterface_new.setScreenBrightness(controller.get(), 100);
        assertEquals(100, AppUnityInterface_new.getScreenBrightness(controller.get()));
    }

    /** The data of the first notice sent to Unity with this method name, or null. */
    private static String sent(String method) {
        // The loop holds the list's monitor, so additions made under that same lock cannot
        // interleave with it.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                // Index 1 holds the method name and index 2 the data sent with it.
                if (m[1].equals(method)) {
                    return m[2];
                }
            }
        }
        return null;
    }
}
