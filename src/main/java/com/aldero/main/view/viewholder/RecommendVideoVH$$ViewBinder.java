/*
 * Connects RecommendVideoVH's image, title, subtitle and HD label fields to views by id in the
 * source, and clears all four on unbind.
 */
package com.aldero.main.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class RecommendVideoVH$$ViewBinder<T extends RecommendVideoVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The image and title ids are the same ones RecommendGameVH binds. Each lookup fails, naming
    // the field, when its view is missing.
    view = finder.findRequiredView(source, R.id.re_card_view_img, "field 'image'");
    target.image = finder.castView(view, R.id.re_card_view_img, "field 'image'");
    view = finder.findRequiredView(source, R.id.re_card_view_tv_1, "field 'name'");
    target.name = finder.castView(view, R.id.re_card_view_tv_1, "field 'name'");
    view = finder.findRequiredView(source, R.id.re_card_view_tv_2, "field 'sublite'");
    target.sublite = finder.castView(view, R.id.re_card_view_tv_2, "field 'sublite'");
    view = finder.findRequiredView(source, R.id.tv_hd, "field 'tv_hd'");
    target.tv_hd = finder.castView(view, R.id.tv_hd, "field 'tv_hd'");
  }

  /**
   * Nulling the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.sublite = null;
    target.tv_hd = null;
  }
}
