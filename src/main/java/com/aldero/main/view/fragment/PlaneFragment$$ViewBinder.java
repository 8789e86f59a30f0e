/*
 * Finds the four views PlaneFragment uses in an inflated layout, stores them in its fields, and
 * clears the same fields on unbind.
 */
package com.aldero.main.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class PlaneFragment$$ViewBinder<T extends PlaneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing.
    // castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_fresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_fresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    target.loadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    view = finder.findRequiredView(source, R.id.ll_search_reload, "field 'reload'");
    // reload is used only as a plain View, so it needs no cast.
    target.reload = view;
  }

  @Override
  public void unbind(T target) {
    // The fields are set to null in the same set as bind fills, so the fragment keeps no
    // references to the old view tree.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.loadFrameLayout = null;
    target.reload = null;
  }
}
