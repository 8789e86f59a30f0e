package com.aldero.main.view.util;

import android.net.Uri;

public class UriUtil {

    /**
     * Builds a uri of the given scheme for a path, e.g. ("/sdcard/a.mp4", "file") gives
     * file:///sdcard/a.mp4.
     */
    public static Uri generatorUri(String path, String scheme) {
        return new Uri.Builder().scheme(scheme).path(path).build();
    }
}
