/*
 * Finds the RecyclerView, LoadFrameLayout and reload view that RankGameFragment uses in an
 * inflated layout, and clears those fields on unbind.
 */
package com.aldero.main.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class RankGameFragment$$ViewBinder<T extends RankGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name, and castView casts to
    // the field's type.
    view = finder.findRequiredView(source, R.id.re_fragment_top_game, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.re_fragment_top_game, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    target.mLoadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    view = finder.findRequiredView(source, R.id.ll_search_reload, "field 'reload'");
    target.reload = view;
  }

  @Override
  public void unbind(T target) {
    // RankGameFragment calls this through ButterKnife.unbind in onDestroyView.
    target.mRecyclerView = null;
    target.mLoadFrameLayout = null;
    target.reload = null;
  }
}
