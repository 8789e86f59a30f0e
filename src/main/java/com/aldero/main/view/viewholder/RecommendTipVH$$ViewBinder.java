/*
 * Connects RecommendTipVH's more button, title text and more icon to views by id in the source,
 * and nulls all three on unbind.
 */
package com.aldero.main.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class RecommendTipVH$$ViewBinder<T extends RecommendTipVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if its id is absent. These three views are
    // therefore mandatory, unlike the title logo, which RecommendTipVH looks up itself and which
    // may be missing.
    view = finder.findRequiredView(source, R.id.re_partition_title_btn, "field 'more'");
    target.more = finder.castView(view, R.id.re_partition_title_btn, "field 'more'");
    view = finder.findRequiredView(source, R.id.re_partition_title_tv, "field 'name'");
    target.name = finder.castView(view, R.id.re_partition_title_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
  }

  @Override public void unbind(T target) {
    target.more = null;
    target.name = null;
    target.iv_more = null;
  }
}
