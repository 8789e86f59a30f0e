/*
 * Converts a Bitmap to a Base64 string of JPEG bytes and back again. The encoder swallows its
 * errors and returns an empty string, while the decoder passes Base64 errors to the caller.
 */
package com.aldero.mutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Bitmap转String */
    public static String bitmapToBase64(Bitmap bitmap){
        // Stays "" when bitmap is null or compression throws, so callers get an empty string
        // rather than null.
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                try {
                    baos = new ByteArrayOutputStream();
                    // Quality 90 makes the encoding lossy, so a round trip through base64ToBitmap
                    // gives back a similar image, not an identical one.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    baos.flush();
                    baos.close();
                    // ByteArrayOutputStream still returns its contents after close(), so reading
                    // the bytes here works.
                    byte[] bitmapBytes = baos.toByteArray();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /** String 转 Bitmap */
    public static Bitmap base64ToBitmap(String bm){
        byte[] bytes = Base64.decode(bm, Base64.DEFAULT);

        // BitmapFactory returns null when the decoded bytes are not an image it can read, and
        // Base64.decode throws IllegalArgumentException on malformed Base64.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
