/*
 * Binds the six view fields of MyLocalVideoActivity from their layout ids and clears them again.
 * In bind, each field gets a required view lookup by id, which is then cast to the field's
 * declared type. The quoted field name is only used in error messages. unbind sets the same six
 * fields back to null so the activity no longer holds its views.
 */
package com.aldero.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;

public class MyLocalVideoActivity$$ViewBinder<T extends MyLocalVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, so if an id is absent from the inflated layout, binding fails at
   * that field and the fields after it are never set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.re_video_list, "field 're_video_list'");
    target.re_video_list = finder.castView(view, R.id.re_video_list, "field 're_video_list'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btn_check'");
    target.btn_check = finder.castView(view, R.id.btn_check, "field 'btn_check'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.btn_edit, "field 'btn_edit'");
    // The id is loadFrameLayout but the field is mLoadFrameLayout, so error messages show the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
    target.mLoadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'mLoadFrameLayout'");
  }

  /**
   * Nulls exactly the fields that bind assigned; a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.re_video_list = null;
    target.toolbar = null;
    target.btn_check = null;
    target.btn_delete = null;
    target.btn_edit = null;
    target.mLoadFrameLayout = null;
  }
}
