/*
 * Fills the thirteen view fields of a GameItemVH from its item view by resource ID, and clears
 * them on unbind. The holder's constructor calls ButterKnife.bind, so the fields can be used
 * directly afterwards.
 */
package com.aldero.main.view.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class GameItemVH$$ViewBinder<T extends GameItemVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout missing any of these IDs fails at bind
   * time and the error names the quoted field, instead of leaving a null field. castView then
   * converts the View to the field's declared type, and a type mismatch also fails here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string is the Java field name (ivIcon), while the ID is snake_case (iv_icon).
    // Only crpv, fl and tvPercent use IDs identical to their field names.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.crpv, "field 'crpv'");
    target.crpv = finder.castView(view, R.id.crpv, "field 'crpv'");
    view = finder.findRequiredView(source, R.id.iv_fl_inside, "field 'ivFlInside'");
    target.ivFlInside = finder.castView(view, R.id.iv_fl_inside, "field 'ivFlInside'");
    view = finder.findRequiredView(source, R.id.fl_downloading, "field 'flDownloading'");
    target.flDownloading = finder.castView(view, R.id.fl_downloading, "field 'flDownloading'");
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'ivOperation'");
    target.ivOperation = finder.castView(view, R.id.iv_operation, "field 'ivOperation'");
    view = finder.findRequiredView(source, R.id.fl_operation, "field 'flOperation'");
    target.flOperation = finder.castView(view, R.id.fl_operation, "field 'flOperation'");
    // fl is the click target that GameItemVH wires to pause, install, open, resume and download.
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.tvPercent, "field 'tvPercent'");
    target.tvPercent = finder.castView(view, R.id.tvPercent, "field 'tvPercent'");
    view = finder.findRequiredView(source, R.id.rl_op, "field 'rlOp'");
    target.rlOp = finder.castView(view, R.id.rl_op, "field 'rlOp'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_platform, "field 'tvPlatform'");
    target.tvPlatform = finder.castView(view, R.id.tv_platform, "field 'tvPlatform'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
  }

  /**
   * Sets all thirteen fields to null in the same order as bind, releasing the holder's references
   * to the item view hierarchy.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.crpv = null;
    target.ivFlInside = null;
    target.flDownloading = null;
    target.ivOperation = null;
    target.flOperation = null;
    target.fl = null;
    target.tvPercent = null;
    target.rlOp = null;
    target.tvTitle = null;
    target.tvPlatform = null;
    target.tvDesc = null;
    target.tvRank = null;
  }
}
