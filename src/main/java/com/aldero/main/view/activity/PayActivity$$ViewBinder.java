/*
 * Binds PayActivity's public titlebar field to the titlebar view on bind and sets it to null again
 * on unbind.
 */
package com.aldero.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
  }

  @Override public void unbind(T target) {
    target.titlebar = null;
  }
}
