/*
 * Grid cell for one video: a RelativeLayout inside this LinearLayout holds a thumbnail, a one-line
 * title, a size label and a selection checkbox. The children are placed with RelativeLayout rules
 * that refer to the numeric ids set on them, so thumbnail id 1 and title id 2 must stay in step
 * with the BELOW rules. The screen size read by initWindow sets the thumbnail size. Callers reach
 * the children through the getters and toggle the checkbox for edit mode.
 */
package com.calsanor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VideoShowItem extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private ImageView head;
    private TextView mTextView;
    private TextView mSize;
    private TextView mDuration;
    private CheckBox mItemCb;
    /**
     * Display size in pixels, filled by initWindow during construction.
     */
    public int width;
    public int height;
    private RelativeLayout rl;

    @SuppressLint("NewApi")
    public VideoShowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    public VideoShowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public VideoShowItem(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        rl = new RelativeLayout(mContext);
        // Must come before the thumbnail params, which use width; until it runs width is still 0.
        initWindow();
        head = new ImageView(mContext);
        head.setId(1);
        head.setScaleType(ImageView.ScaleType.FIT_XY);
        // The thumbnail is half the display width wide and a third of it high, for example 540 by
        // 360 on a 1080-pixel-wide screen.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width/2,width/3);
        rl.addView(head, mLayoutParams);
        mTextView = new TextView(mContext);
        mTextView.setTextSize(15);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setId(2);
        // Long titles stay on one line and end with an ellipsis.
        mTextView.setSingleLine(true);
        mTextView.setEms(10);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.topMargin=10;
        mLayoutParams1.leftMargin=10;
        mLayoutParams1.addRule(RelativeLayout.BELOW,1);
        rl.addView(mTextView, mLayoutParams1);
        mSize = new TextView(mContext);
        mSize.setTextSize(15);
        mSize.setTextColor(Color.BLACK);
        mSize.setId(5);
        RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams2.topMargin=5;
        mLayoutParams2.leftMargin=10;
        mLayoutParams2.addRule(RelativeLayout.BELOW,2);
        mSize.setText("size");
        rl.addView(mSize, mLayoutParams2);
        mDuration = new TextView(mContext);
        mDuration.setTextSize(20);
        mDuration.setTextColor(Color.BLACK);
        mDuration.setId(6);
        
        
        mItemCb = new CheckBox(mContext);
        mItemCb.setOnCheckedChangeListener(this);
        // INVISIBLE rather than GONE keeps the checkbox's space, so showing it in edit mode does
        // not shift the layout.
        mItemCb.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams3.addRule(RelativeLayout.BELOW,1);
        mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addView(mItemCb, mLayoutParams3);
        
        addView(rl);
    }

    public void initWindow(){
        // The literal "window" is the WINDOW_SERVICE key.
        WindowManager wm = (WindowManager)mContext.getSystemService("window");
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }    
    
    
    public void setText(String text) {
        mTextView.setText(text);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    /**
     * Only replaces the field; the view added by initView stays on screen, while later setText and
     * getter calls use the new one.
     */
    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public ImageView getHead() {
        return head;
    }

    public TextView getmSize() {
        return mSize;
    }

    public void setmSize(TextView mSize) {
        this.mSize = mSize;
    }

    public TextView getmDuration() {
        return mDuration;
    }

    public void setmDuration(TextView mDuration) {
        this.mDuration = mDuration;
    }

    public void setHead(ImageView head) {
        this.head = head;
    }

    public void setImage(Drawable drawable){
        head.setImageDrawable(drawable);
    }
    
    /**
     * Set on the inner layout, so a tap anywhere on the cell except the checkbox triggers it.
     */
    public void setBtnOnclickListener(OnClickListener listener){
        rl.setOnClickListener(listener);
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    }
    
    /**
     * Called by the activity's editChange for cells attached to the grid.
     */
    public void showItemCb(){
    	mItemCb.setVisibility(View.VISIBLE);
    }
    public void hideItemCb() {
    	mItemCb.setVisibility(View.INVISIBLE);
    }

}
