/*
 * Shows a horizontal row of dot images marking page position, one dot per count, with the dot at
 * focusIndex drawn with a different drawable from the rest. Dot spacing, count and focus index
 * come from XML attributes at construction, and initView rebuilds every dot from those fields. The
 * setters only store values, so setRefresh must be called afterwards to rebuild the dots and
 * redraw.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldero.store.R;
import com.calsanor.util.LOG;

/**
 * 根据个数生成点指示的
 */
public class PIndicatorView extends LinearLayout {

    private String namespace = "http://schemas.android.com/apk/res-auto";

    private Context mContext;
    private int count = 0; // 总个数
    private int focusIndex = 0; // 现在选中的位置
    private int pi_padding = 0; // pindicator圆点之间的间距

    public PIndicatorView(Context context) {
        this(context, null);
    }

    public PIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.pindicator);
        // Index 2 of the pindicator styleable gives the padding applied to each side of every dot,
        // 5dp in pixels by default, so adjacent dots sit twice that far apart, e.g. 10dp.
        pi_padding = (int) a.getDimension(2,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getResources().getDisplayMetrics()));
        a.recycle();
        // These values are read directly from the attribute set; with a null set, as from the
        // one-argument constructor, both stay 0 and no dots are built.
        count = attrs == null ? 0 : attrs.getAttributeIntValue(namespace, "count", 0);
        focusIndex = attrs == null ? 0 : attrs.getAttributeIntValue(namespace, "focusIndex", 0);

        initView(context);
    }

    public void setRefresh() {
        LOG.pwh("initView now");
        initView(mContext);
        LOG.pwh("invalidate now");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LOG.pwh("on draw");
        super.onDraw(canvas);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context) {

        // Existing dots are cleared first, so a rebuild replaces the row instead of appending to
        // it.
        removeAllViews();
        // A count of 0 or less leaves the row empty, and a focusIndex outside 0..count-1 marks no
        // dot as focused.
        for (int i = 0; i < count; i++) {
            ImageView spot = new ImageView(getContext());
            spot.setPadding(pi_padding, 0, pi_padding, 0);
            if (i == focusIndex) {
                spot.setImageResource(R.drawable.ic_page_indicator);
            } else {
                spot.setImageResource(R.drawable.ic_page_indicator_focused);
            }

            android.view.ViewGroup.LayoutParams mLayoutParamsSel = new android.widget.RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) mLayoutParamsSel)
                    .addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams) mLayoutParamsSel)
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setOrientation(LinearLayout.HORIZONTAL);
            LOG.pwh("add one");
            addView(spot);
        }
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * The new focus shows only after setRefresh rebuilds the dots; the same holds for the padding
     * and count setters.
     */
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public int getPi_padding() {
        return pi_padding;
    }

    public void setPi_padding(int pi_padding) {
        this.pi_padding = pi_padding;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
