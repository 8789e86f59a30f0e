/*
 * Wires the two @Bind fields of RecommendBannerVH to views found by id in the given source, and
 * clears them again on unbind.
 */
package com.aldero.main.view.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.aldero.store.R;

public class RecommendBannerVH$$ViewBinder<T extends RecommendBannerVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // source. castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.topLayout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.vp_top_show, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.vp_top_show, "field 'convenientBanner'");
  }

  /**
   * Nulls both fields so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.topLayout = null;
    target.convenientBanner = null;
  }
}
