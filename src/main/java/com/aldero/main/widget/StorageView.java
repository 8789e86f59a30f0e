/*
 * Draws a storage gauge: a grey track, a blue fill whose width is usedRate percent of the view,
 * and three labels centred vertically at the left, middle and right. The setters only store
 * values; nothing redraws until setRefresh invalidates the view, so callers set every value and
 * then call it once.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Storage bar: the used share is filled, the used text sits at the left, the available text at
 * the right and the total in the middle. The setters store values; setRefresh redraws.
 */
public class StorageView extends View {

    /**
     * Percent used, read as 0 to 100. It is not clamped, so a negative value draws no fill and a
     * value over 100 fills the whole bar.
     */
    private int usedRate;
    private String leftText = "";
    private String rightText = "";
    private String totalText = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StorageView(Context context) {
        super(context);
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsedRate(int usedRate) {
        this.usedRate = usedRate;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    public void setRefresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.parseColor("#0090FF"));
        // Dividing by 100f keeps the width fractional: a 300 px view at 45 gives a fill 135 px
        // wide.
        canvas.drawRect(0, 0, width * usedRate / 100f, height, paint);

        paint.setColor(Color.parseColor("#222222"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The side inset is half the text size: 12 sp at scaled density 2 gives 24 px text and a
        // 12 px inset.
        float padding = paint.getTextSize() / 2;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftText, padding, baseline, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(totalText, width / 2f, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightText, width - padding, baseline, paint);
    }
}
