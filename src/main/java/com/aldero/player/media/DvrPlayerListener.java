/*
 * Callbacks from DvrMediaPlayer for finished preparation and for each newly decoded frame.
 */
package com.aldero.player.media;

public interface DvrPlayerListener {

    void onPlayPrepared();

    void onFrameAvailable();

}
