/*
 * Fills the row holder of the download list adapter with the views of one list item and clears
 * them again. bind looks up each required view in source by its resource id, casts it to the type
 * of the matching holder field and stores it there. unbind sets the same 19 fields back to null.
 * ButterKnife calls both: bind when the holder is created and unbind when the binding is released.
 */
package com.aldero.main.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class DownloadManagerListAdapter$FileViewHolder$$ViewBinder<T extends com.aldero.main.view.adapter.DownloadManagerListAdapter.FileViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error if the id is missing from the inflated row
     * layout. The quoted text names the field, so the error shows which field failed. The lookup
     * and cast use the same id, and castView checks that the view fits the field's declared type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
        view = (View) finder.findRequiredView(source, R.id.number_progress_bar, "field 'mNumberProgressBar'");
        target.mNumberProgressBar = finder.castView(view, R.id.number_progress_bar, "field 'mNumberProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_download_scale, "field 'mTvDownloadScale'");
        target.mTvDownloadScale = finder.castView(view, R.id.tv_download_scale, "field 'mTvDownloadScale'");
        view = (View) finder.findRequiredView(source, R.id.tv_download_state, "field 'mTvDownloadState'");
        target.mTvDownloadState = finder.castView(view, R.id.tv_download_state, "field 'mTvDownloadState'");
        view = (View) finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'");
        target.mTvDetail = finder.castView(view, R.id.tv_detail, "field 'mTvDetail'");
        view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
        target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
        view = (View) finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
        target.mLlBottomBar = finder.castView(view, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_download_speed, "field 'mTvDownloadSpeed'");
        target.mTvDownloadSpeed = finder.castView(view, R.id.tv_download_speed, "field 'mTvDownloadSpeed'");
        view = (View) finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
        target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
        // Several field names differ from their ids, so any rename must change both parts of the
        // pair. For example, pb is bound to crpv, tv_op to tvPercent and tv_type to tv_video_type.
        view = (View) finder.findRequiredView(source, R.id.crpv, "field 'pb'");
        target.pb = finder.castView(view, R.id.crpv, "field 'pb'");
        view = (View) finder.findRequiredView(source, R.id.fl, "field 'fl'");
        target.fl = finder.castView(view, R.id.fl, "field 'fl'");
        view = (View) finder.findRequiredView(source, R.id.fl_downloading, "field 'fl_downloading'");
        target.fl_downloading = finder.castView(view, R.id.fl_downloading, "field 'fl_downloading'");
        view = (View) finder.findRequiredView(source, R.id.fl_operation, "field 'fl_operation'");
        target.fl_operation = finder.castView(view, R.id.fl_operation, "field 'fl_operation'");
        view = (View) finder.findRequiredView(source, R.id.iv_fl_inside, "field 'iv_fl_inside'");
        target.iv_fl_inside = finder.castView(view, R.id.iv_fl_inside, "field 'iv_fl_inside'");
        view = (View) finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'");
        target.iv_operation = finder.castView(view, R.id.iv_operation, "field 'iv_operation'");
        // The holder's operation label is bound to the tvPercent view, so the percent text and the
        // action texts both go into this one view.
        view = (View) finder.findRequiredView(source, R.id.tvPercent, "field 'tv_op'");
        target.tv_op = finder.castView(view, R.id.tvPercent, "field 'tv_op'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_video_type, "field 'tv_type'");
        view = (View) finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
        target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
    }

    /**
     * Clears every field that bind sets, in the same order, so the holder no longer refers to the
     * row's views. A field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mIvIcon = null;
        target.mNumberProgressBar = null;
        target.mTvTitle = null;
        target.mTvDownloadScale = null;
        target.mTvDownloadState = null;
        target.mTvDetail = null;
        target.mTvCancel = null;
        target.mLlBottomBar = null;
        target.mTvDownloadSpeed = null;
        target.mTvDesc = null;
        target.pb = null;
        target.fl = null;
        target.fl_downloading = null;
        target.fl_operation = null;
        target.iv_fl_inside = null;
        target.iv_operation = null;
        target.tv_op = null;
        target.tv_type = null;
        target.iv_select = null;
    }
}
