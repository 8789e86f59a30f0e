/*
 * Attaches ApplicationManageFragment's two bound fields to views in its inflated layout by
 * resource id, and detaches them again. findRequiredView fails when an id is missing from the
 * layout, and the string argument names the field in that failure message. unbind sets both fields
 * back to null so the fragment no longer holds the views.
 */
package com.aldero.main.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;

public class ApplicationManageFragment$$ViewBinder<T extends com.aldero.main.view.fragment.ApplicationManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_application_list, "field 'reApplicationList'");
    target.reApplicationList = finder.castView(view, R.id.re_application_list, "field 'reApplicationList'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    target.loadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'loadFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.reApplicationList = null;
    target.loadFrameLayout = null;
  }
}
