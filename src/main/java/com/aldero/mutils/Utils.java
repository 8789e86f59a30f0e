package com.aldero.mutils;

import com.aldero.utils.MD5File;
import com.calsanor.net.UriHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Helpers of the account screens.
 */
public class Utils {

    /**
     * MD5 of the UTF-8 bytes of text, as lower-case hex.
     */
    public static String getMD5String(String text) {
        try {
            return MD5File.getMD5String(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getUrlStart(String url, HashMap<String, String> params) {
        return UriHelper.getUrlStart(url, params);
    }
}
