/*
 * Wraps an ijkplayer instance, configured and then wrapped in a TextureMediaPlayer, that decodes
 * one url into a SurfaceTexture for rendering. init builds the player and starts asynchronous
 * preparation. onPrepared then sets state to 0, records the video size and notifies the
 * DvrPlayerListener, after which startPlay can begin playback. setSurfaceTexture binds decoder
 * output to a GL texture, onFrameAvailable tells the listener a frame is ready, and updateTexture
 * latches that frame. All methods share the player, surface pair and state, so init must run
 * before the setter and playback calls, and release frees both the player and the surfaces.
 */
package com.aldero.player.media;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class DvrMediaPlayer implements IMediaPlayer.OnPreparedListener, SurfaceTexture.OnFrameAvailableListener {

    public static String TAG = DvrMediaPlayer.class.getName();

    /**
     * Typed as the interface. After init it holds the TextureMediaPlayer wrapper, not the raw
     * IjkMediaPlayer.
     */
    IMediaPlayer mediaPlayer;

    private String url;
    private DvrPlayerListener listener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int surfaceTextureId;
    /**
     * init resets this to -1 and onPrepared sets it to 0. startPlay does nothing unless it is 0.
     */
    private int state = -1;
    /**
     * Mirrors state: true only between onPrepared and the next init.
     */
    public boolean isPrepard = false;

    private int mediaWidth;
    private int mediaHeight;

    public DvrMediaPlayer(String url) {
        this.url = url;
    }

    /**
     * Each call discards any existing player and builds a new one from url, so state from the old
     * player does not carry over. A url that cannot be opened is not prepared, so the state stays -1.
     */
    public void init() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer.reset();
            mediaPlayer = null;
        }

        state = -1;
        isPrepard = false;
        // Options are set on the raw IjkMediaPlayer before it is wrapped, because setOption needs
        // the concrete type. Category 1 is the format category and 4 is the player category.
        // Setting start-on-prepared to 0 keeps the player from starting by itself once prepared,
        // so playback only begins through startPlay.
        mediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

        ((IjkMediaPlayer) mediaPlayer).setOption(1, "http-detect-range-support", 0);
        ((IjkMediaPlayer) mediaPlayer).setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ((IjkMediaPlayer) mediaPlayer).setOption(4, "framedrop", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(4, "start-on-prepared", 0);
        ((IjkMediaPlayer) mediaPlayer).setOption(4, "mediacodec", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(4, "mediacodec-auto-rotate", 1);
        // 跳过环路滤波
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
                "skip_loop_filter", 48);
        // From here on mediaPlayer is the wrapper, so the listener and data-source calls below go
        // through it.
        mediaPlayer = new TextureMediaPlayer(mediaPlayer);

        mediaPlayer.setOnPreparedListener(this);
        try {
            Log.e(TAG, "dvr file is" + url);
            mediaPlayer.setDataSource(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException ends init here; the other caught exceptions fall through to
            // prepareAsync.
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 是否一直亮屏
        mediaPlayer.setScreenOnWhilePlaying(true);
        // 循环播放
        mediaPlayer.setLooping(true);
        // Preparation finishes later with a callback to onPrepared; until then state stays -1.
        mediaPlayer.prepareAsync();
    }

    public void startPlay() {
        if (mediaPlayer != null && state == 0) {
            Log.e(TAG, "dvr start play" + url);
            mediaPlayer.start();
        }
    }

    /**
     * Starts first and then seeks to preTime in milliseconds, so playback resumes near that point.
     * Like startPlay, it is ignored before preparation.
     */
    public void startPlay(long preTime) {
        if (mediaPlayer != null && state == 0) {
            Log.e(TAG, "dvr start play" + url);
            mediaPlayer.start();
            mediaPlayer.seekTo(preTime);
        }
    }

    /**
     * These three setters ignore null, so a listener set through them cannot be cleared that way.
     * Every setter needs init to have run, because mediaPlayer is dereferenced without a check.
     */
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (listener != null) {
            mediaPlayer.setOnVideoSizeChangedListener(listener);
        }

    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        if (listener != null) {
            mediaPlayer.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (listener != null) {
            mediaPlayer.setOnInfoListener(listener);
        }

    }

    /**
     * Negative positions are clamped, for example -500 becomes 0.
     */
    public void seekTo(long position) {
        if (position < 0) {
            position = 0;
        }

        mediaPlayer.seekTo(position);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public MediaInfo getMediaInfo() {
        return mediaPlayer.getMediaInfo();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public void stopPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Log.e(TAG, "dvr stop play" + url);
            try {
                mediaPlayer.stop();
            } catch (Throwable e1) {
                Log.e(TAG, "dvr stop play exception " + e1.getMessage());
            }
        }
    }

    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns 0 when the player throws IllegalStateException because no duration is available in
     * its current state.
     */
    public long getDuration() {
        long duration = 0l;

        try {
            duration = mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        return duration;
    }

    /**
     * A listener must be registered through addPlayListener before preparation finishes, because
     * it is called here without a null check.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.e(TAG, "dvr onPrepared " + url);
        state = 0;
        isPrepard = true;
        mediaWidth = mp.getVideoWidth();
        mediaHeight = mp.getVideoHeight();
        listener.onPlayPrepared();
    }

    /**
     * The new frame is not visible to GL until updateTexture runs, and Android requires that call
     * on the thread where the texture's GL context is current.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        listener.onFrameAvailable();
    }

    public void addPlayListener(DvrPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * updateTexImage latches the newest decoded frame into the texture named by surfaceTextureId.
     */
    public void updateTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    /**
     * The new surface is attached before the old texture and surface are released, so the player
     * never writes into a released surface. If no player exists yet, the surface is only stored,
     * and init does not attach it, so call this after init.
     */
    public void setSurfaceTexture(int textureId) {
        SurfaceTexture oldTexture = surfaceTexture;
        Surface oldSurface = surface;
        surfaceTextureId = textureId;
        surfaceTexture = new SurfaceTexture(surfaceTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        releaseSurface(oldTexture, oldSurface);


    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public int getMediaState() {
        return state;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Exceptions from releasing the player are swallowed so the surfaces are still released.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception exception) {
            }
        }
        releaseSurface(surfaceTexture, surface);
        surfaceTexture = null;
        surface = null;
    }

    private void releaseSurface(SurfaceTexture texture, Surface oldSurface) {
        if (oldSurface != null) {
            oldSurface.release();
        }
        if (texture != null) {
            texture.release();
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public long getCurrentPosition() {
        long current = 0;
        if (mediaPlayer != null) {
            current = mediaPlayer.getCurrentPosition();
        }
        return current;
    }

    /**
     * Loads the native libraries with the default loader and begins native profiling, which
     * native_end stops.
     */
    public static void native_init() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public static void native_end() {
        IjkMediaPlayer.native_profileEnd();
    }
}
