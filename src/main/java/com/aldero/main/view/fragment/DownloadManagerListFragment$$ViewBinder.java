/*
 * Attaches DownloadManagerListFragment's task ListView and state layout to its fields by resource
 * id, and clears them. findRequiredView fails when either id is absent from the inflated layout,
 * and the string names the field in that message. unbind nulls both fields so the views can be
 * released.
 */
package com.aldero.main.view.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;

public class DownloadManagerListFragment$$ViewBinder<T extends com.aldero.main.view.fragment.DownloadManagerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_task_list, "field 'mLvTaskList'");
    target.mLvTaskList = finder.castView(view, R.id.lv_task_list, "field 'mLvTaskList'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    target.mLoadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLvTaskList = null;
    target.mLoadFrameLayout = null;
  }
}
