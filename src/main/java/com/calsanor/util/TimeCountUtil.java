/*
 * Runs a countdown on a TextView button and its LinearLayout parent. While ticking it keeps both
 * unclickable and shows the remaining whole seconds on grey, with the first two characters in
 * blue. On finish it restores a fixed label, clickability and a light blue background. The timer
 * begins only when start() is called.
 */
package com.calsanor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {

    private TextView btn;//按钮
    private Activity mActivity;
    private LinearLayout vg;//按钮的父容器

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView btn, LinearLayout vg) {
        super(millisInFuture, countDownInterval); // 参数依次为总时长, 和计时的时间间隔
        mActivity = activity;
        this.btn = btn;
        this.vg = vg;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {// 计时过程中，倒计时
        btn.setClickable(false); //防止重复点击
        vg.setClickable(false);
        // Integer division truncates, so 59400 ms left shows "59s".
        btn.setText(millisUntilFinished / 1000 + "s");

        btn.setBackgroundColor(0xffcdcdcd);
        Spannable span = new SpannableString(btn.getText().toString());//SpannableString对象
        // The text is always at least two characters, so end index 2 stays in range; for "9s" the
        // "s" is coloured too.
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);

    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {// 计时完毕时触发
        btn.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
        btn.setClickable(true);
        vg.setClickable(true);
        btn.setBackgroundColor(0xffb4cde6);
    }
}
