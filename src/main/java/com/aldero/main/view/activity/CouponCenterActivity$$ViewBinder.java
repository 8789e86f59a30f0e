/*
 * Binds the coupon screen's title bar, tab layout and pager into a CouponCenterActivity. Each id
 * must exist and each view must match its field type, or binding throws. unbind sets the three
 * fields back to null.
 */
package com.aldero.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.FixViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;

public class CouponCenterActivity$$ViewBinder<T extends CouponCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_dlo_titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.coupon_dlo_titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.coupon_fragment_images_tab_smart, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.coupon_fragment_images_tab_smart, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.coupon_viewpage, "field 'pager'");
    target.pager = finder.castView(view, R.id.coupon_viewpage, "field 'pager'");
  }

  /**
   * Releases the three view references; it must clear the same fields that bind set.
   */
  @Override public void unbind(T target) {
    target.titlebar = null;
    target.tablayout = null;
    target.pager = null;
  }
}
