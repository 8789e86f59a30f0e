/*
 * Draws a text label centered over a progress bar, either a fixed string from XML or a percentage
 * derived from progress. The constructor reads the text (resource reference or literal, empty when
 * absent), the text size and four extra paddings from attributes, then measures the text bounds
 * once with the paint. setText re-measures and redraws, and setTextProgress formats a percentage
 * through setText. onMeasure sizes any dimension that is not exact from those cached bounds plus
 * both the view's own padding and the attribute padding, so rect must always match the current
 * text.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.aldero.store.R;

public class TextProgressBar extends ProgressBar {


    String tpb_showText;
    Paint mPaint;
    Rect rect;
    private int tpb_showTextSize;
    private int tpb_paddingLeft, tpb_paddingRight, tpb_paddingTop, tpb_paddingBottom;

    private String namespace = "http://schemas.android.com/apk/res-auto";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int defaultValue = -1;
        // With a null attribute set both lookups are skipped and the text becomes empty, so
        // getTextBounds below never receives null.
        int stringId = attrs == null ? defaultValue : attrs.getAttributeResourceValue(namespace,
                "tpb_showText", defaultValue);

        if (stringId <= 0) {
            tpb_showText = attrs == null || attrs.getAttributeValue(namespace, "tpb_showText") == null ? ""
                    : attrs.getAttributeValue(namespace, "tpb_showText");
        } else {
            tpb_showText = this.getResources().getString(stringId);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.textProgress);

        // Index 1 of textProgress is the text size, 16sp in pixels by default; indexes 2 to 5 are
        // the left, right, top and bottom paddings, defaulting to 25dp, 25dp, 10dp and 10dp.
        tpb_showTextSize = (int) typedArray.getDimension(1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16,
                this.getResources().getDisplayMetrics()));

        tpb_paddingLeft = (int) typedArray.getDimension(
                2, TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this
                                .getResources().getDisplayMetrics()));

        tpb_paddingRight = (int) typedArray.getDimension(
                3, TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, this
                                .getResources().getDisplayMetrics()));

        tpb_paddingTop = (int) typedArray.getDimension(
                4, TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this
                                .getResources().getDisplayMetrics()));

        tpb_paddingBottom = (int) typedArray.getDimension(
                5, TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this
                                .getResources().getDisplayMetrics()));

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        rect = new Rect();
        mPaint.setTextSize(tpb_showTextSize);
        // rect holds the text bounds relative to the drawing origin on the baseline; onDraw and
        // onMeasure both reuse it.
        mPaint.getTextBounds(tpb_showText, 0, tpb_showText.length(), rect);
        typedArray.recycle();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth() / 2 - rect.centerX();
        // Subtracting the bounds' center puts the text's visual center at the view's center: y is
        // the baseline, so bounds from -12 to 4 (center -4) on a view 40px tall give y = 20 + 4 =
        // 24.
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(tpb_showText, x, y, mPaint);

    }

    public void setText(String s) {
        // The string must not be null, because length() is called on it below.
        tpb_showText = s;
        rect = new Rect();
        mPaint.setTextSize(tpb_showTextSize);
        mPaint.getTextBounds(tpb_showText, 0, tpb_showText.length(), rect);
        invalidate();
    }

    public void setTextProgress(int progress) {
        // Integer division truncates, e.g. progress 33 with max 200 gives 3300 / 200 = 16, shown
        // as "16%"; a max of 0 throws ArithmeticException.
        int i = (progress * 100 / getMax()) ;
        // setText recomputes the bounds and redraws.
        setText(String.valueOf(i) + "%");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        // An exact spec takes the parent's size; AT_MOST and UNSPECIFIED both take the text-based
        // size, even if it goes past an AT_MOST limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // 计算出所有的内容的宽度
            float textWidth = rect.width();
            // 内容宽度和
            int desired = (int) (getPaddingLeft() + textWidth
                    + getPaddingRight() + tpb_paddingLeft + tpb_paddingRight);
            width = desired;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            float textHeight = rect.height();

            // 设置的值+padding当成整体的padding
            int desired = (int) (getPaddingTop() + textHeight
                    + getPaddingBottom() + tpb_paddingTop + tpb_paddingBottom);

            height = desired;
        }
        setMeasuredDimension(width, height);
    }
}
