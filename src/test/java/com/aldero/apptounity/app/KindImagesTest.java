/*
 * Sends two items of the same type whose image URLs share the name icon.jpg but differ in the
 * folder before it. It waits for one Unity message per item and reads each message's third field
 * as JSON, mapping onlyId to iconPath. It then requires both the two paths and the two files'
 * bytes to differ.
 */
package com.aldero.apptounity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.aldero.store.TestServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** Unity asks for the pictures of two items whose URLs end in the same file name: each gets its own. */
@RunWith(RobolectricTestRunner.class)
public class KindImagesTest {

    @Test
    public void iconsOfTheSameFileNameStayApart() throws Exception {
        TestServer.start();
        // sentMessages is static, so messages left by earlier tests are cleared before the count
        // of two is awaited.
        UnityPlayer.sentMessages.clear();
        AppUnityInterface_new.callKindItem("[{\"onlyId\":1,\"typeId\":2,\"imageUrl\":\"http://img.photos.example/video/1001/icon.jpg\"},"
                + "{\"onlyId\":2,\"typeId\":2,\"imageUrl\":\"http://img.photos.example/video/1002/icon.jpg\"}]");
        // Polls at most 200 times with 50 ms between polls, about 10 seconds, and stops as soon as
        // two messages are present.
        for (int i = 0; i < 200 && UnityPlayer.sentMessages.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, UnityPlayer.sentMessages.size());
        Map<Integer, String> paths = new HashMap<>();
        for (String[] message : UnityPlayer.sentMessages) {
            JSONObject result = new JSONObject(message[2]).getJSONObject("result");
            paths.put(result.getInt("onlyId"), result.getString("iconPath"));
        }
        assertNotEquals(paths.get(1), paths.get(2));
        // ISO-8859-1 turns each byte into one char, so the two strings differ exactly when the
        // files' bytes differ.
        assertNotEquals("each file holds its own picture", new String(Files.readAllBytes(Paths.get(paths.get(1))), "ISO-8859-1"),
                new String(Files.readAllBytes(Paths.get(paths.get(2))), "ISO-8859-1"));
    }
}
