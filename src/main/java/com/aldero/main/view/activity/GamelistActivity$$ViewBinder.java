package com.aldero.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

/**
 * findRequiredView fails if the layout has no R.id.titlebar.
 */
public class GamelistActivity$$ViewBinder<T extends GamelistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titlebar, "field 'titleBar'");
  }

  /**
   * Clears the reference so the view can be released after unbind.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
  }
}
