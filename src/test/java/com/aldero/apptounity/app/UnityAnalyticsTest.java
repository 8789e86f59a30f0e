/*
 * Sends an analytics event through the Unity bridge, then polls the server's printed lines until
 * one carries that event's type. It then checks that the second argument reached the server as
 * closetime.
 */
package com.aldero.apptounity.app;

import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertTrue;

import com.aldero.store.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An analytics event sent by Unity through the bridge reaches the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class UnityAnalyticsTest {

    /**
     * Returns the first printed line that starts with the analytics prefix and holds the given
     * type as a JSON string, or null while none has arrived.
     */
    private static String arrived(String type) {
        for (String line : TestServer.printed()) {
            if (line.startsWith("Analytics received: ") && line.contains("\"type\":\"" + type + "\"")) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void anEventFromUnityArrivesWithItsValue() throws Exception {
        TestServer.start();
        AppUnityInterface_new.unityAnalytics("scene_closed", "1500");
        waitUntil(() -> arrived("scene_closed") != null);
        assertTrue(arrived("scene_closed"), arrived("scene_closed").contains("\"closetime\":\"1500\""));
    }
}
