/*
 * Draws a round fill gauge. Inside a circular clip it paints a pale disc, then a blue region whose
 * top edge is one sine wave at the height set by percent, and finally the percent label centred on
 * the circle. setPercent stores the value and redraws.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with a wave up to the given percent, with the percent written in the middle.
 */
public class WaveLoadingView extends View {

    private int percent;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is not clamped; the wave level is computed from it directly.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        canvas.save();
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping to the circle trims the wave area's square corners, and the save and restore
        // keep the clip off the label.
        canvas.clipPath(path);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#DDEEFF"));
        canvas.drawCircle(cx, cy, radius, paint);

        // The level rises from the circle's bottom by percent of the diameter: size 200 at 25
        // gives cy + 100 - 50 = cy + 50.
        float level = cy + radius - size * percent / 100f;
        // The wave's height is a thirtieth of the diameter.
        float amplitude = size / 30;
        path.reset();
        path.moveTo(cx - radius, level);
        // Draws one full sine period across the diameter, sampled every pixel.
        for (float x = 0; x <= size; x++) {
            path.lineTo(cx - radius + x, level + amplitude * (float) Math.sin(2 * Math.PI * x / size));
        }
        // Closing along the bottom edge turns the wave line into a filled area below it.
        path.lineTo(cx + radius, cy + radius);
        path.lineTo(cx - radius, cy + radius);
        path.close();
        paint.setColor(Color.parseColor("#0090FF"));
        canvas.drawPath(path, paint);
        canvas.restore();

        paint.setColor(Color.parseColor("#222222"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 5);
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
