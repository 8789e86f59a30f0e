/*
 * ButterKnife binder that finds four required views by id: the title bar, the wave view, the seek
 * bar and the start button. It casts each one and assigns it to the matching field of
 * GyroSensorActivity. unbind sets all four fields to null, and the activity calls it in onDestroy
 * so it keeps no view references afterwards.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.WaveLoadingView;
import com.aldero.store.R;

public class GyroSensorActivity$$ViewBinder<T extends GyroSensorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.waveLoading, "field 'waveLoading'");
    target.waveLoading = finder.castView(view, R.id.waveLoading, "field 'waveLoading'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_start, "field 'btnStart'");
  }

  @Override public void unbind(T target) {
    target.titlebar = null;
    target.waveLoading = null;
    target.seekBar = null;
    target.btnStart = null;
  }
}
