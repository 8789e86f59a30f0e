/*
 * Keeps one brightness helper for the process. setScreenBrightness first calls
 * saveScreenBrightness with the value and then passes it to the parent class for the activity's
 * window. getScreenBrightness reads the value through the stored application context.
 */
package com.aldero.apptounity.utils;

import android.app.Activity;
import android.content.Context;

import com.aldero.dvr.sdk.common.ScreenBrightness;

/**
 * Screen brightness 0..255: set in the system setting and on the given activity's window, read
 * from the system setting.
 */
public class BrightnessProvider extends ScreenBrightness {
    private static BrightnessProvider instance;
    private final Context context;

    private BrightnessProvider(Context context) {
        // The application context keeps the singleton from holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized BrightnessProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BrightnessProvider(context);
        }
        return instance;
    }

    public int getScreenBrightness() {
        return getScreenBrightness(context);
    }

    @Override
    public void setScreenBrightness(Activity activity, int brightnessValue) {
        saveScreenBrightness(activity, brightnessValue);
        super.setScreenBrightness(activity, brightnessValue);
    }
}
