package com.aldero.dvr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.aldero.dvr.sdk.DvrLog;

public class ScreenBrightness {

    public static String TAG = ScreenBrightness.class.getName();
    /**
     * System brightness saved by closeScreenBrightness for openScreenBrightness to restore. 0
     * means nothing to restore.
     */
    int curBrightnessValue = 0;

    /**
     * Whether closeScreenBrightness switched automatic mode to manual, so openScreenBrightness
     * switches it back.
     */
    private boolean autoModeSwitched = false;

    /**
     * 获得屏幕亮度模式
     *
     * @param context
     * @return
     */
    public int getScreenMode(Context context) {
        // Falls back to 0 (manual) when the setting cannot be read.
        int screenMode = 0;
        try {
            screenMode = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception localException) {

        }
        return screenMode;
    }

    /**
     * 获得屏幕亮度值
     *
     * @param context
     * @return
     */
    public int getScreenBrightness(Context context) {
        // Falls back to 255 when the setting cannot be read.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {

        }
        return screenBrightness;
    }

    /**
     * 设置屏幕亮度模式
     *
     * @param context
     * @param mode    1:自动 0:手动
     */
    public void setScreenMode(Context context, int mode) {
        try {
            // Writing system settings needs the WRITE_SETTINGS permission. A failure is only
            // printed.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 保存当前的屏幕亮度值
     *
     * @param context
     */
    public void saveScreenBrightness(Context context, int brightnessValue) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    brightnessValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     *
     * @param context
     * @param brightnessValue
     */
    public void setScreenBrightness(Activity context, int brightnessValue) {
        Window mWindow = context.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Maps 0..255 to the window's 0.0..1.0 brightness, e.g. 128 gives about 0.502. It affects
        // this window only.
        float f = brightnessValue / 255.0F;
        mParams.screenBrightness = f;
        mWindow.setAttributes(mParams);
    }

    /**
     * 关闭屏幕亮度
     *
     * @param mContext
     */
    public void closeScreenBrightness(Context mContext) {
        DvrLog.e(TAG, "on closeScreenBrightness:" + curBrightnessValue);
        int screenMode = getScreenMode(mContext);
        // Automatic mode is switched to manual so the written 0 is not overridden.
        // openScreenBrightness switches it back.
        if (1 == screenMode) {
            setScreenMode(mContext, 0);
            autoModeSwitched = true;
        }
        // Must be read before writing 0, or the saved value would be 0.
        if (0 == curBrightnessValue) {
            curBrightnessValue = getScreenBrightness(mContext);
        }
        saveScreenBrightness(mContext, 0);
        // mContext must be an Activity or the cast throws.
        setScreenBrightness((Activity) mContext, 0);
    }

    /**
     * 恢复屏幕亮度
     *
     * @param mContext
     */
    public void openScreenBrightness(Context mContext) {
        DvrLog.e(TAG, "on openScreenBrightness");
        // A saved value of 0 means close has not run since the last restore or the brightness was
        // already 0, so nothing is restored.
        if (0 != curBrightnessValue) {
            saveScreenBrightness(mContext, curBrightnessValue);
            setScreenBrightness((Activity) mContext, curBrightnessValue);
            curBrightnessValue = 0;
        }
        if (autoModeSwitched) {
            setScreenMode(mContext, 1);
            autoModeSwitched = false;
        }
    }
}
