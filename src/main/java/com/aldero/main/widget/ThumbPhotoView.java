/*
 * Builds a thumbnail card for a media file entirely in code. The card is an inner RelativeLayout
 * holding the image, a selection marker in the top-right corner, name, size and duration texts
 * below the image, and a queue-position label. loadData fills the card from a file path: Glide
 * loads the image, and size and duration are formatted as text. The marker's visibility, the
 * marker's drawable and the position label are each set by their own method, so callers combine
 * them as needed.
 */
package com.aldero.main.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldero.main.view.adapter.ThumbPhotoAdapter;
import com.aldero.main.view.util.TimeUtil;
import com.aldero.main.view.util.UriUtil;
import com.aldero.store.R;
import com.calsanor.util.PicFitUtil;

public class ThumbPhotoView extends RelativeLayout {
	ImageView photo_thumbview;
	ImageView photo_thumbview_selected;
	TextView photo_thumbview_position;
	TextView tv_name;
	TextView tv_size;
	TextView tv_duration;
	Context mContext;
	private RelativeLayout rl;
	/**
	 * Set only by the three-argument constructor through initWindow; the layout in initView sizes
	 * the image from ThumbPhotoAdapter.width instead.
	 */
	private int width;

	public ThumbPhotoView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public ThumbPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	public ThumbPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		// Only this constructor reads the display width, and it does so before the views are
		// built.
		initWindow();
		initView(context);
	}

	private void initWindow() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
	}

	private void initView(Context context) {

		rl = new RelativeLayout(mContext);

		photo_thumbview = new ImageView(mContext);
		// The id is required because tv_name and the position label use BELOW rules against
		// R.id.photo_thumbview; without it those rules cannot resolve.
		photo_thumbview.setId(R.id.photo_thumbview);
		photo_thumbview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image takes the shared adapter width, and its height comes from PicFitUtil using
		// that width and the 16 and 9 arguments, so every card in the list gets the same image
		// size.
		int height = PicFitUtil.getHeightByWidth(ThumbPhotoAdapter.width, 16, 9);
		LayoutParams mLayoutParams = new LayoutParams(ThumbPhotoAdapter.width, height);

		rl.addView(photo_thumbview, mLayoutParams);

		photo_thumbview_selected = new ImageView(mContext);
		photo_thumbview_selected.setImageResource(R.drawable.photo_unselected);
		LayoutParams mLayoutParamsSel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParamsSel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLayoutParamsSel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		photo_thumbview_selected.setVisibility(View.INVISIBLE); //默认不显示 

		rl.addView(photo_thumbview_selected, mLayoutParamsSel);

		tv_name = new TextView(mContext);
		tv_name.setTextSize(15);
		tv_name.setTextColor(Color.BLACK);
		// tv_size and tv_duration are placed BELOW this id, so it must be set before they are
		// added.
		tv_name.setId(R.id.tv_name);
		tv_name.setSingleLine(true);
		// A fixed width of 10 ems, a single line and an end ellipsis keep a long name on one
		// truncated line instead of pushing the rows below it down.
		tv_name.setEms(10);
		tv_name.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams mLayoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams1.topMargin = 10;
		mLayoutParams1.leftMargin = 10;
		mLayoutParams1.addRule(RelativeLayout.BELOW, R.id.photo_thumbview);
		rl.addView(tv_name, mLayoutParams1);

		tv_size = new TextView(mContext);
		tv_size.setTextSize(15);
		tv_size.setTextColor(Color.BLACK);
		// tv_duration uses RIGHT_OF this id to sit on the same row as the size text.
		tv_size.setId(R.id.tv_size);
		LayoutParams mLayoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams2.topMargin = 5;
		mLayoutParams2.leftMargin = 10;
		mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.tv_name);
		// This placeholder is replaced when loadData runs.
		tv_size.setText("size");
		rl.addView(tv_size, mLayoutParams2);

		tv_duration = new TextView(mContext);
		tv_duration.setTextSize(15);
		tv_duration.setTextColor(Color.BLACK);
		tv_duration.setId(R.id.tv_duration);

		LayoutParams mLayoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams3.topMargin = 5;
		mLayoutParams3.rightMargin = 10;
		mLayoutParams3.leftMargin = 40;
		mLayoutParams3.addRule(RelativeLayout.BELOW, R.id.tv_name);
		mLayoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.tv_size);
		tv_duration.setText("tv_duration");
		rl.addView(tv_duration, mLayoutParams3);
		// The position label has no id and no text until toggleSelect sets it; it sits under the
		// image, against the right edge.
		LayoutParams mLayoutParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams4.addRule(RelativeLayout.BELOW, R.id.photo_thumbview);
		mLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		photo_thumbview_position = new TextView(mContext);
		rl.addView(photo_thumbview_position, mLayoutParams4);

		addView(rl);

	}

	public void loadData(final Activity context, String folderPath, int pickMode, String name, long size, long duration) {
		Uri uri = UriUtil.generatorUri(folderPath, "file");
		// If the file cannot be loaded, the video_thumb drawable is shown instead. The image is
		// center-cropped to the fixed 16:9 box.
		Glide.with(context).load(uri).error(R.drawable.video_thumb).centerCrop().into(photo_thumbview);
		tv_name.setText(name);
		// Bytes are converted to megabytes and rounded to two decimals. For example, 1,500,000
		// bytes gives 1.4305…, times 100 is 143.05, which rounds to 143 and becomes 1.43, shown as
		// "1.43M".
		float Msize = Math.round(size / 1024f / 1024f * 100f) / 100f;
		tv_size.setText(Msize + "M");
		// The duration is divided by 1000 with integer division before formatting, so 90,500
		// becomes 90 and the fraction of a second is dropped.
		String durationTxt = TimeUtil.getTimeStr(duration / 1000);
		tv_duration.setText(durationTxt);
	}

	public ImageView getPhoto_thumbview() {
		return photo_thumbview;
	}

	public void setSelectVisible(boolean visible) {
		if (visible) {
			photo_thumbview_selected.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space in the layout, so other views do
			// not shift when it is toggled.
			photo_thumbview_selected.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Changes only the marker's image drawable. Whether it shows at all is set separately by
	 * setSelectVisible.
	 */
	public void showSelected(boolean showSelected) {
		if (showSelected) {
			photo_thumbview_selected.setImageResource(R.drawable.photo_selected);
		} else {
			photo_thumbview_selected.setImageResource(R.drawable.photo_unselected);
		}
	}

	public void setPhotoThumbviewListener(OnClickListener listener) {
		photo_thumbview.setOnClickListener(listener);
	}

	public void setPhotoSelectedListener(OnClickListener listener) {
		photo_thumbview_selected.setOnClickListener(listener);
	}

	/**
	 * A queuePosition of 0 clears and collapses the label. Any other value, including a negative
	 * one, is shown as its number.
	 */
	public void toggleSelect(int queuePosition) {
		// 切换position
		if (queuePosition == 0) {
			photo_thumbview_position.setText("");
			photo_thumbview_position.setVisibility(View.GONE);
		} else {
			photo_thumbview_position.setVisibility(View.VISIBLE);
			photo_thumbview_position.setText(String.valueOf(queuePosition));
		}
	}
}
