/*
 * Fills ManageActivity's title bar, tab strip and ViewPager fields from their layout ids.
 * findRequiredView throws when an id is missing from the layout, and the quoted field text names
 * the field in that error, so bind must run after setContentView. unbind sets the same three
 * fields back to null.
 */
package com.aldero.main.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;

public class ManageActivity$$ViewBinder<T extends ManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.fragment_images_tab_smart, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.fragment_images_tab_smart, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewpage, "field 'pager'");
    target.pager = finder.castView(view, R.id.viewpage, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.titlebar = null;
    target.tablayout = null;
    target.pager = null;
  }
}
