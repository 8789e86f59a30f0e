/*
 * Butter Knife view binder for EditScreenSizeDialog. bind finds each required view by id in the
 * source, casts it and stores it in the dialog's package-visible fields. It also attaches
 * debounced click listeners that call the dialog's reset and confirm methods. unbind sets all five
 * fields back to null, which the dialog relies on after its view is destroyed.
 */
package com.aldero.main.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldero.store.R;

public class EditScreenSizeDialog$$ViewBinder<T extends EditScreenSizeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what Butter Knife reports if this required id is not found in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.measure_tv, "field 'measureTv'");
    target.measureTv = finder.castView(view, R.id.measure_tv, "field 'measureTv'");
    view = finder.findRequiredView(source, R.id.screen_width, "field 'screenWidth'");
    target.screenWidth = finder.castView(view, R.id.screen_width, "field 'screenWidth'");
    view = finder.findRequiredView(source, R.id.external_storage_layout, "field 'externalStorageLayout'");
    target.externalStorageLayout = finder.castView(view, R.id.external_storage_layout, "field 'externalStorageLayout'");
    view = finder.findRequiredView(source, R.id.reset, "field 'reset' and method 'reset'");
    target.reset = finder.castView(view, R.id.reset, "field 'reset'");
    // The debouncing listener drops rapid repeat clicks, so a double tap triggers reset only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reset();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.measureTv = null;
    target.screenWidth = null;
    target.externalStorageLayout = null;
    target.reset = null;
    target.confirm = null;
  }
}
