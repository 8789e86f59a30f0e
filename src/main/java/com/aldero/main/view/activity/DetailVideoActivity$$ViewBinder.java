/*
 * Wires the views of a DetailVideoActivity layout into the activity's package-visible fields, and
 * later clears them. For each field, bind looks the view up by id under source with
 * findRequiredView, which fails when the layout lacks it. It then casts the view to the field's
 * declared type with castView. unbind sets the same fields back to null. The activity calls bind
 * after setContentView in onCreate and calls unbind in onDestroy, so bind needs an inflated layout
 * to search.
 */
package com.aldero.main.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.MyScrollview;
import com.aldero.store.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

/**
 * T may be DetailVideoActivity or a subclass, so the same binder serves both; every field it
 * touches must stay non-private in the activity.
 */
public class DetailVideoActivity$$ViewBinder<T extends DetailVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines finds the view, then casts and
        // stores it before the next lookup overwrites the local.
        View view;
        // The quoted text names the target field and only feeds the failure message when the id is
        // missing or the cast fails.
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tv_file_size'");
        target.tv_file_size = finder.castView(view, R.id.tv_file_size, "field 'tv_file_size'");
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
        target.tv_duration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
        target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
        view = finder.findRequiredView(source, R.id.tv_publish_time, "field 'tv_publish_time'");
        target.tv_publish_time = finder.castView(view, R.id.tv_publish_time, "field 'tv_publish_time'");
        view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend'");
        target.tv_recommend = finder.castView(view, R.id.tv_recommend, "field 'tv_recommend'");
        // Field names and ids do not always match: detail_recycler_view fills mRecyclerView, crpv,
        // tvPercent and sl_detail fill other names. Renaming a layout id means changing both this
        // binder and the matching @Bind annotation.
        view = finder.findRequiredView(source, R.id.detail_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.detail_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.fl_img, "field 'fl_img'");
        target.fl_img = finder.castView(view, R.id.fl_img, "field 'fl_img'");
        view = finder.findRequiredView(source, R.id.tv_play, "field 'tv_play'");
        target.tv_play = finder.castView(view, R.id.tv_play, "field 'tv_play'");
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
        view = finder.findRequiredView(source, R.id.tv_is_free, "field 'tv_is_free'");
        target.tv_is_free = finder.castView(view, R.id.tv_is_free, "field 'tv_is_free'");
        view = finder.findRequiredView(source, R.id.ll_bo, "field 'll_bo'");
        target.ll_bo = finder.castView(view, R.id.ll_bo, "field 'll_bo'");
        view = finder.findRequiredView(source, R.id.loadFrameLayout, "field 'loadFrameLayout'");
        target.loadFrameLayout = finder.castView(view, R.id.loadFrameLayout, "field 'loadFrameLayout'");
        view = finder.findRequiredView(source, R.id.sl_detail, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.sl_detail, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.tv_hd, "field 'tv_hd'");
        target.tv_hd = finder.castView(view, R.id.tv_hd, "field 'tv_hd'");
        view = finder.findRequiredView(source, R.id.tv_sd, "field 'tv_sd'");
        target.tv_sd = finder.castView(view, R.id.tv_sd, "field 'tv_sd'");
        view = finder.findRequiredView(source, R.id.ll_definition, "field 'll_definition'");
        target.ll_definition = finder.castView(view, R.id.ll_definition, "field 'll_definition'");
        view = finder.findRequiredView(source, R.id.ll_title_recommend, "field 'll_title_recommend'");
        target.ll_title_recommend = finder.castView(view, R.id.ll_title_recommend, "field 'll_title_recommend'");
        // layoutHead is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.view_head, "field 'layoutHead'");
        target.layoutHead = view;
        view = finder.findRequiredView(source, R.id.ibBack, "field 'ibBack'");
        target.ibBack = finder.castView(view, R.id.ibBack, "field 'ibBack'");
    }

    /**
     * Nulls the same 26 fields that bind assigns. After this runs, the activity's checks such as
     * loadFrameLayout != null or fl_downloading != null let late network or timer callbacks skip
     * their view updates.
     */
    @Override public void unbind(T target) {
        target.titlebar = null;
        target.tv_file_size = null;
        target.tv_duration = null;
        target.tv_create_time = null;
        target.tv_publish_time = null;
        target.tv_recommend = null;
        target.mRecyclerView = null;
        target.fl_img = null;
        target.tv_play = null;
        target.pb = null;
        target.fl = null;
        target.fl_downloading = null;
        target.fl_operation = null;
        target.iv_fl_inside = null;
        target.iv_operation = null;
        target.tv_op = null;
        target.tv_is_free = null;
        target.ll_bo = null;
        target.loadFrameLayout = null;
        target.scrollView = null;
        target.tv_hd = null;
        target.tv_sd = null;
        target.ll_definition = null;
        target.ll_title_recommend = null;
        target.layoutHead = null;
        target.ibBack = null;
    }
}
