/*
 * Binds the game detail screen's views into the fields of a DetailGameActivity or one of its
 * subclasses. bind looks up each required view by resource id in the given source through the
 * finder and casts it to the field's declared type. unbind clears the same fifteen fields. Because
 * bind assigns the fields directly, they cannot be private, and bind has to run after the layout
 * is set so that the ids can be found.
 */
package com.aldero.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.TextProgressBar;
import com.aldero.store.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class DetailGameActivity$$ViewBinder<T extends DetailGameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id and then casts it to the field's type; a missing id
   * makes ButterKnife throw with the quoted field description. That description names the field,
   * not the id, and the two differ in four places: crpv fills pb, tvPercent fills tv_op,
   * detail_recycler_view fills mRecyclerView and sl_detail fills scrollView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_platform, "field 'tv_platform'");
    target.tv_platform = finder.castView(view, R.id.tv_platform, "field 'tv_platform'");
    view = finder.findRequiredView(source, R.id.tv_equipment, "field 'tv_equipment'");
    target.tv_equipment = finder.castView(view, R.id.tv_equipment, "field 'tv_equipment'");
    view = finder.findRequiredView(source, R.id.fl_img, "field 'fl_img'");
    target.fl_img = finder.castView(view, R.id.fl_img, "field 'fl_img'");
    view = finder.findRequiredView(source, R.id.crpv, "field 'pb'");
    target.pb = finder.castView(view, R.id.crpv, "field 'pb'");
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.fl_downloading, "field 'fl_downloading'");
    target.fl_downloading = finder.castView(view, R.id.fl_downloading, "field 'fl_downloading'");
    view = finder.findRequiredView(source, R.id.fl_operation, "field 'fl_operation'");
    target.fl_operation = finder.castView(view, R.id.fl_operation, "field 'fl_operation'");
    view = finder.findRequiredView(source, R.id.iv_fl_inside, "field 'iv_fl_inside'");
    target.iv_fl_inside = finder.castView(view, R.id.iv_fl_inside, "field 'iv_fl_inside'");
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'");
    target.iv_operation = finder.castView(view, R.id.iv_operation, "field 'iv_operation'");
    view = finder.findRequiredView(source, R.id.tvPercent, "field 'tv_op'");
    target.tv_op = finder.castView(view, R.id.tvPercent, "field 'tv_op'");
    view = finder.findRequiredView(source, R.id.rl_op, "field 'rl_op'");
    target.rl_op = finder.castView(view, R.id.rl_op, "field 'rl_op'");
    view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    target.loadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'loadFrameLayout'");
    view = finder.findRequiredView(source, R.id.pb_status, "field 'pb_status'");
    target.pb_status = finder.castView(view, R.id.pb_status, "field 'pb_status'");
    view = finder.findRequiredView(source, R.id.detail_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.detail_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sl_detail, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.sl_detail, "field 'scrollView'");
  }

  /**
   * Nulls every field that bind set. Activity code that null-checks these views, such as the
   * network callbacks and setProgressState, uses this to tell that the screen has been torn down
   * and skips its work.
   */
  @Override public void unbind(T target) {

    target.tv_platform = null;
    target.tv_equipment = null;
    target.fl_img = null;
    target.pb = null;
    target.fl = null;
    target.fl_downloading = null;
    target.fl_operation = null;
    target.iv_fl_inside = null;
    target.iv_operation = null;
    target.tv_op = null;
    target.rl_op = null;
    target.loadFrameLayout = null;
    target.pb_status = null;
    target.mRecyclerView = null;
    target.scrollView = null;
  }
}
