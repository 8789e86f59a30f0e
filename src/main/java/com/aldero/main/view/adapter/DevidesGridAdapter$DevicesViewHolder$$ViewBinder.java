/*
 * Binds a device grid holder's fields with ButterKnife: bind finds the required name and
 * name_layout views in source and casts them into the target fields.
 */
package com.aldero.main.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class DevidesGridAdapter$DevicesViewHolder$$ViewBinder<T extends DevidesGridAdapter.DevicesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.nameLayout = (LinearLayout) finder.castView(view, R.id.name_layout, "field 'nameLayout'");
  }

  /**
   * Nulling both fields releases the holder's view references.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.nameLayout = null;
  }
}
