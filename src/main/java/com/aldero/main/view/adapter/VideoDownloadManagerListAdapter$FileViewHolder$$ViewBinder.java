/*
 * Connects each view field of a download-list row holder to the view with the matching id in the
 * row layout, and later releases those links. bind looks up every id in the given source with the
 * ButterKnife finder and casts it to the field's type, assigning nineteen fields in a fixed order;
 * unbind sets the same nineteen fields to null. The holder's constructor calls ButterKnife.bind,
 * which reaches this binder, so bind has run before any holder field is read.
 */
package com.aldero.main.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

/**
 * T is bounded by the holder type, so the assignments below reach the holder's package-private
 * fields, which works because this binder is in the same package.
 */
public class VideoDownloadManagerListAdapter$FileViewHolder$$ViewBinder<T extends VideoDownloadManagerListAdapter.FileViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each field takes two steps: findRequiredView fails with an error naming the quoted field
		// if the id is absent from source, and castView fails the same way if the view is not of
		// the field's type, so a layout that drops or retypes one of these ids breaks the row at
		// bind time rather than later with a null.
		view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
		target.mIvIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
		view = (View) finder.findRequiredView(source, R.id.number_progress_bar,
				"field 'mNumberProgressBar'");
		target.mNumberProgressBar = (ProgressBar) finder.castView(view,
				R.id.number_progress_bar, "field 'mNumberProgressBar'");
		view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
		target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
		view = (View) finder.findRequiredView(source, R.id.tv_download_scale,
				"field 'mTvDownloadScale'");
		target.mTvDownloadScale = (TextView) finder.castView(view, R.id.tv_download_scale,
				"field 'mTvDownloadScale'");
		view = (View) finder.findRequiredView(source, R.id.tv_download_state,
				"field 'mTvDownloadState'");
		target.mTvDownloadState = (TextView) finder.castView(view, R.id.tv_download_state,
				"field 'mTvDownloadState'");
		view = (View) finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'");
		target.mTvDetail = (TextView) finder.castView(view, R.id.tv_detail, "field 'mTvDetail'");
		view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
		target.mTvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
		view = (View) finder.findRequiredView(source, R.id.ll_bottom_bar,
				"field 'mLlBottomBar'");
		target.mLlBottomBar = (LinearLayout) finder.castView(view, R.id.ll_bottom_bar,
				"field 'mLlBottomBar'");
		view = (View) finder.findRequiredView(source, R.id.tv_download_speed,
				"field 'mTvDownloadSpeed'");
		target.mTvDownloadSpeed = (TextView) finder.castView(view, R.id.tv_download_speed,
				"field 'mTvDownloadSpeed'");
		view = (View) finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
		target.mTvDesc = (TextView) finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
		// Field names here do not follow the ids: pb is bound from crpv, and further down tv_op
		// from tvPercent and tv_type from tv_video_type, so renaming an id means changing both the
		// holder's annotation and the matching pair of lines here.
		view = (View) finder.findRequiredView(source, R.id.crpv, "field 'pb'");
		target.pb = (ColorfulRingProgressView) finder.castView(view, R.id.crpv, "field 'pb'");
		view = (View) finder.findRequiredView(source, R.id.fl, "field 'fl'");
		target.fl = (FrameLayout) finder.castView(view, R.id.fl, "field 'fl'");
		view = (View) finder.findRequiredView(source, R.id.fl_downloading, "field 'fl_downloading'");
		target.fl_downloading = (FrameLayout) finder.castView(view, R.id.fl_downloading, "field 'fl_downloading'");
		view = (View) finder.findRequiredView(source, R.id.fl_operation, "field 'fl_operation'");
		target.fl_operation = (FrameLayout) finder.castView(view, R.id.fl_operation, "field 'fl_operation'");
		view = (View) finder.findRequiredView(source, R.id.iv_fl_inside, "field 'iv_fl_inside'");
		target.iv_fl_inside = (ImageView) finder.castView(view, R.id.iv_fl_inside, "field 'iv_fl_inside'");
		view = (View) finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'");
		target.iv_operation = (ImageView) finder.castView(view, R.id.iv_operation, "field 'iv_operation'");
		view = (View) finder.findRequiredView(source, R.id.tvPercent, "field 'tv_op'");
		target.tv_op = (TextView) finder.castView(view, R.id.tvPercent, "field 'tv_op'");
		view = (View) finder.findRequiredView(source, R.id.tv_video_type, "field 'tv_type'");
		target.tv_type = (TextView) finder.castView(view, R.id.tv_video_type, "field 'tv_type'");
		view = (View) finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
		target.iv_select = (ImageView) finder.castView(view, R.id.iv_select, "field 'iv_select'");
	}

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
