/*
 * Connects RecommendGameVH's image, name and size fields to the card image, first text and size
 * views in the source, and nulls all three on unbind.
 */
package com.aldero.main.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class RecommendGameVH$$ViewBinder<T extends RecommendGameVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails, naming the quoted field, if its id is absent, so the layout must contain
    // all three views.
    view = finder.findRequiredView(source, R.id.re_card_view_img, "field 'image'");
    target.image = finder.castView(view, R.id.re_card_view_img, "field 'image'");
    view = finder.findRequiredView(source, R.id.re_card_view_tv_1, "field 'name'");
    target.name = finder.castView(view, R.id.re_card_view_tv_1, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'size'");
    target.size = finder.castView(view, R.id.tv_size, "field 'size'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.size = null;
  }
}
