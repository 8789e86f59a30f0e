/*
 * Looks up MyDownloadGame's title bar and its fg_game container. findRequiredView throws if either
 * id is missing from the layout already set. unbind sets both fields back to null.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

public class MyDownloadGame$$ViewBinder<T extends MyDownloadGame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_dlo_titlebar, "field 'downloadDloTitlebar'");
    target.downloadDloTitlebar = finder.castView(view, R.id.download_dlo_titlebar, "field 'downloadDloTitlebar'");
    view = finder.findRequiredView(source, R.id.fg_game, "field 'framelayout'");
    target.framelayout = finder.castView(view, R.id.fg_game, "field 'framelayout'");
  }

  @Override public void unbind(T target) {
    target.downloadDloTitlebar = null;
    target.framelayout = null;
  }
}
