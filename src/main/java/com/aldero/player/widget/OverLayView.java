/*
 * A player control overlay that inflates overlay_layout, binds its back image, seek bar, time
 * text, pause button and mode button, and hides itself after a delay. clickInTime shows the
 * overlay and reschedules delayClickRunnable, which hides it if it is still visible; init triggers
 * this once with five seconds. Callers attach click and seek listeners and swap the pause and mode
 * drawables. They also push progress, which setProgressInfo formats as current/total through
 * StringHelper and posts to the UI thread. Touch dispatch only logs which control was hit, then
 * passes the event on.
 */
package com.aldero.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldero.player.R;
import com.aldero.player.util.StringHelper;

public class OverLayView extends RelativeLayout {
    private Context mContext;
    private ImageView iv_back;
    private SeekBar seekbarLeft, seekbarRight, seekbar;
    private TextView tv_play_left_info, tv_time;
    private Button btn_switch_mode, btn_pause;

    /**
     * Posted by clickInTime; when it fires on a visible overlay it hides it, so each showing lasts
     * only as long as the delay given to the latest call.
     */
    Runnable delayClickRunnable = new Runnable() {

        @Override
        public void run() {
            if (checkVisable()) {
                setOverLayVisable(false);
                removeCallbacks(delayClickRunnable);
            }
        }
    };

    public OverLayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverLayView(Context context) {
        super(context);
        init(context);
    }

    public void clickInTime(long times) {
        setOverLayVisable(true);
        // Cancelling the pending hide first means repeated calls extend the display instead of an
        // earlier timer cutting it short.
        removeCallbacks(delayClickRunnable);
        postDelayed(delayClickRunnable, times);
    }

    public boolean checkVisable() {
        // INVISIBLE and GONE both count as hidden here.
        boolean visiable = getVisibility() == VISIBLE ? true : false;
        Log.e("cjh", "overlayview checkvisable visiable = " + visiable);
        return visiable;
    }

    public void setOverLayVisable(boolean boo) {
        // INVISIBLE keeps the overlay's layout space while hidden; focus is requested only when
        // showing.
        setVisibility(boo ? View.VISIBLE : View.INVISIBLE);
        if (boo) {
            requestFocus();
        }
    }

    public void setOnSeekBarLeftChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener != null && null != seekbarLeft) {
            seekbarLeft.setOnSeekBarChangeListener(listener);
        }

    }

    public void setOnSeekBarRightChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener != null && null != seekbarLeft) {
            seekbarRight.setOnSeekBarChangeListener(listener);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener != null && null != seekbar) {
            seekbar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * Uses the same mapping as setPlayManagerBackgroud.
     */
    @Deprecated
    public void setPlayManagerText(String text) {
        if ("暂停".equals(text)) {
            btn_pause.setBackgroundResource(R.drawable.pause);
        } else {
            btn_pause.setBackgroundResource(R.drawable.play);
        }
    }

    public void setPlayManagerBackgroud(String text) {
        // Only the exact pause label picks the pause drawable; any other text, null included,
        // picks the play drawable, since equals is called on the literal.
        if ("暂停".equals(text)) {
            btn_pause.setBackgroundResource(R.drawable.pause);
        } else {
            btn_pause.setBackgroundResource(R.drawable.play);
        }
    }

    public void setSwitchPlayerModeBackgroud(int modeType) {
        // Modes 0 to 2 show the 360 icon and 3 to 5 the 3D icon; any other value leaves the
        // background unchanged.
        switch (modeType) {
            case 0:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_360);
                break;
            case 1:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_360);
                break;
            case 2:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_360);
                break;
            case 3:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_3d);
                break;
            case 4:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_3d);
                break;
            case 5:
                btn_switch_mode.setBackgroundResource(R.drawable.mode_3d);
                break;
            default:
                break;
        }
    }

    public void setSeekTo(int percent) {
        // Values outside 0 to 100 are ignored rather than clamped.
        if (percent > -1 && percent <= 100) {
            seekbar.setProgress(percent);
        }
    }

    public void setPauseOnClickListener(View.OnClickListener listener) {
        if (listener != null && null != btn_pause) {
            btn_pause.setOnClickListener(listener);
        }
    }

    public void setSwitchOnClickListener(View.OnClickListener listener) {
        if (listener != null && null != btn_switch_mode) {
            btn_switch_mode.setOnClickListener(listener);
        }
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        if (listener != null && null != iv_back) {
            iv_back.setOnClickListener(listener);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflation must come before the findViewById calls, which look up children of the
        // inflated layout.
        inflate(mContext, R.layout.overlay_layout, this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tv_play_left_info = (TextView) findViewById(R.id.tv_play_left_info);
        btn_pause = (Button) findViewById(R.id.btn_pause);
        btn_switch_mode = (Button) findViewById(R.id.btn_switch_mode);
        // The overlay starts with the pause icon and visible, with a hide scheduled 5 * 1000 ms
        // later.
        setPlayManagerBackgroud("暂停");
        clickInTime(5 * 1000);

    }

    public void setProgressInfo(final long currentPostion, final long duration) {
        // Nothing is updated when the duration is negative, the position exceeds the duration, or
        // the position is negative. For example, (65000, 3725000) becomes "01:05/01:02:05". The
        // text is set through post, so callers need not be on the UI thread.
        if ((duration < 0 | currentPostion > duration) == false) {
            if (currentPostion < 0)
                return;
            post(new Runnable() {
                @Override
                public void run() {
                    tv_play_left_info.setText(getProgressInfo(currentPostion, duration));
                }
            });
        }

    }

    public String getProgressInfo(long curr, long dur) {
        StringBuilder s = new StringBuilder();
        s.append(StringHelper.formatTime(curr)).append("/").append(StringHelper.formatTime(dur));
        return s.toString();
    }

    /**
     * Coordinates of the latest touch, overwritten on every dispatch.
     */
    int x = 0;
    int y = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        x = (int) ev.getX();
        y = (int) ev.getY();
        // Each check compares the touch against a child's getLeft/getRight/getTop/getBottom, which
        // are relative to that child's parent; only the first match in the order pause, mode,
        // back, seek bar is logged.
        if (x >= btn_pause.getLeft() && x <= btn_pause.getRight() && y >= btn_pause.getTop()
                && y <= btn_pause.getBottom()) {
            Log.i("", "==暂停");
        } else if (x >= btn_switch_mode.getLeft() && x <= btn_switch_mode.getRight() && y >= btn_switch_mode.getTop()
                && y <= btn_switch_mode.getBottom()) {
            Log.i("", "==转换模式");
        } else if (x >= iv_back.getLeft() && x <= iv_back.getRight() && y >= iv_back.getTop()
                && y <= iv_back.getBottom()) {
            Log.i("", "==返回");
        } else if (x >= seekbar.getLeft() && x <= seekbar.getRight() && y >= seekbar.getTop()
                && y <= seekbar.getBottom()) {
            Log.i("", "==进度条");
        }
        // The event always goes on to normal dispatch, so the hit test never consumes or alters
        // touches.
        return super.dispatchTouchEvent(ev);
    }

    public void setBattery(String lvl) {

    }

}
