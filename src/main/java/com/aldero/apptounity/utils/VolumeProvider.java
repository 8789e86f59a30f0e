package com.aldero.apptounity.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream volume, in the stream's own steps (0..getMaxVolume()).
 */
public class VolumeProvider {
    private static VolumeProvider instance;
    private final AudioManager audioManager;

    private VolumeProvider(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeProvider getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeProvider(context);
        }
        return instance;
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets that percentage of the steps, rounded (50 of 15 steps sets 8); values outside 0..100
     * are clamped.
     */
    public void setVolume(int percentage) {
        percentage = Math.max(0, Math.min(percentage, 100));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percentage * getMaxVolume() / 100f), 0);
    }
}
