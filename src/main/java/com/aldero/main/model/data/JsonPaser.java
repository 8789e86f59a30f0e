/*
 * Holds one static method that returns null for any input string.
 */
package com.aldero.main.model.data;

import com.aldero.main.model.bean.Video;

public class JsonPaser {

    public static Video parseJsonToVideo(String json) {
        return null;
    }
}
