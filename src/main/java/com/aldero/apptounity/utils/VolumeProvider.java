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
     * Values outside 0..getMaxVolume() are clamped.
     */
    public void setVolume(int volume) {
        volume = Math.max(0, Math.min(volume, getMaxVolume()));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
