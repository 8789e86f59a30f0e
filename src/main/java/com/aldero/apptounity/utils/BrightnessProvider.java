package com.aldero.apptounity.utils;

import android.content.Context;

import com.aldero.dvr.sdk.common.ScreenBrightness;

/**
 * Screen brightness 0..255: read from the system setting, set on the given activity's window.
 */
public class BrightnessProvider extends ScreenBrightness {
    private static BrightnessProvider instance;
    private final Context context;

    private BrightnessProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BrightnessProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BrightnessProvider(context);
        }
        return instance;
    }

    public int getScreenBrightness() {
        return getScreenBrightness(context);
    }
}
