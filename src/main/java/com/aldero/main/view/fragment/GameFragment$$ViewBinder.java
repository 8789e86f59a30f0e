/*
 * Connects a GameFragment's view fields to the views of an inflated layout: bind looks up each
 * required view by its id and stores it in the matching field, casting the first three to their
 * field types, and unbind sets the same four fields back to null so the fragment keeps no views
 * once its layout is gone.
 */
package com.aldero.main.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.store.R;

public class GameFragment$$ViewBinder<T extends GameFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_fresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_fresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    target.loadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    // The reload field is typed as a plain View, so it is assigned directly without the cast step.
    view = finder.findRequiredView(source, R.id.ll_search_reload, "field 'reload'");
    target.reload = view;
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.loadFrameLayout = null;
    target.reload = null;
  }
}
