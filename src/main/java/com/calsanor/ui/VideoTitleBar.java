/*
 * Title bar for the video list. This RelativeLayout holds a white title text with a back icon
 * drawn to its left, and relays edit-mode changes to an IEditStatusChange listener.
 * setBackOnclickListener makes the title text act as the back button, while setBtnOnclickListener
 * makes the whole bar clickable. onCheckedChanged passes the checked state to the listener set by
 * setIEditListener, so that listener must be set before any checked-state callback.
 */
package com.calsanor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dlodloutils.R;

public class VideoTitleBar extends RelativeLayout implements
        CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private TextView mTextView;
    private CheckBox mCbEdit;
    private RelativeLayout rl;
    /**
     * Receives edit-mode changes; it is not null-checked when used.
     */
    private IEditStatusChange mEditListener;
    public int width;
    public int height;

    public void setIEditListener(IEditStatusChange listener){
    	mEditListener = listener;
    }
    
    @SuppressLint("NewApi")
    public VideoTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public VideoTitleBar(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        // The bar itself is the container, so rl and this are the same view.
        rl = this;
        LayoutParams mlp1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        initWindow();
        mTextView = new TextView(mContext);
        mTextView.setTextSize(20);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setId(2);
        // Default title; the activity replaces it according to the stored language.
        mTextView.setText("本地视频");
        Drawable drawable = getResources().getDrawable(
                R.drawable.zds_titlebar_back_bg);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTextView.setCompoundDrawables(drawable, null, null, null);
        mTextView.setCompoundDrawablePadding(10);
        LayoutParams mLayoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mLayoutParams1.leftMargin = 20;
        // The title sits at the left edge, 20 pixels in, and is centered vertically.
        mLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addView(mTextView, mLayoutParams1);
    }

    public void initWindow(){
        WindowManager wm = (WindowManager)mContext.getSystemService("window");
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }    
    
    
    /**
     * Clicks on the title text, including its back icon, go to this listener.
     */
    public void setBackOnclickListener(OnClickListener listener) {
    	mTextView.setOnClickListener(listener);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }


    public void setBtnOnclickListener(OnClickListener listener){
        rl.setOnClickListener(listener);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	mEditListener.editChange(isChecked);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
