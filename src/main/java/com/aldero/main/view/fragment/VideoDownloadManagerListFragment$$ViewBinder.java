/*
 * Looks up the task ListView and load-state frame by id in the inflated layout, casts them into
 * the fragment's fields, and nulls both fields on unbind.
 */
package com.aldero.main.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class VideoDownloadManagerListFragment$$ViewBinder<T extends VideoDownloadManagerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.lv_task_list, "field 'mLvTaskList'");
    target.mLvTaskList = finder.castView(view, R.id.lv_task_list, "field 'mLvTaskList'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    target.mLoadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mLvTaskList = null;
    target.mLoadFrameLayout = null;
  }
}
