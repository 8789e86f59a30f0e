/*
 * Looks up the fragment's two views by resource ID in the given source and assigns them to its
 * package-visible fields, converting each to the field's type. unbind clears both fields again.
 */
package com.aldero.main.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class WelcomeFragmentDownloadMloader$$ViewBinder<T extends WelcomeFragmentDownloadMloader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view = finder.findRequiredView(source, R.id.iv_install_down, "field 'iv_install_down'");
    target.iv_install_down = finder.castView(view, R.id.iv_install_down, "field 'iv_install_down'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroy, so the fragment holds no view
   * references after it is destroyed.
   */
  @Override public void unbind(T target) {
    target.tv_ok = null;
    target.iv_install_down = null;
  }
}
