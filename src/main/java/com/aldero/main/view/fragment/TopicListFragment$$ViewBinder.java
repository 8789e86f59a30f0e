/*
 * Wires the list fragment's RecyclerView, load-state frame and reload view from its inflated
 * layout, casting where the field type needs it, and clears the three fields on unbind so the old
 * view tree is not kept.
 */
package com.aldero.main.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class TopicListFragment$$ViewBinder<T extends TopicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.re_fragment_recommend_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    target.mLoadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    view = finder.findRequiredView(source, R.id.ll_search_reload, "field 'reload'");
    target.reload = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadFrameLayout = null;
    target.reload = null;
  }
}
