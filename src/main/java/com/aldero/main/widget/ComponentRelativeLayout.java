/*
 * Base layout that copies the app-wide screen size, density and scale factors from DloAppcation's
 * static fields at construction, so subclasses can size views in proportion to the screen. Each
 * constructor takes its own snapshot; later changes to those statics are not seen by an existing
 * instance.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.aldero.application.DloAppcation;

public class ComponentRelativeLayout extends RelativeLayout {

    protected int width;
    protected int height;
    protected float density;
    protected float scalX;
    protected float scalY;
    protected int densityDpi;
    protected Context context;

    public ComponentRelativeLayout(Context context) {
        super(context);
        this.context = context;
        scalX = DloAppcation.SCALE_X;
        scalY = DloAppcation.SCALE_Y;
        width = DloAppcation.SCREEN_WIDTH;
        height = DloAppcation.SCREEN_HEIGHT;
        density = DloAppcation.DENSITY;
        densityDpi = DloAppcation.DENSITY_DPI;
    }

    public ComponentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        scalX = DloAppcation.SCALE_X;
        scalY = DloAppcation.SCALE_Y;
        width = DloAppcation.SCREEN_WIDTH;
        height = DloAppcation.SCREEN_HEIGHT;
        density = DloAppcation.DENSITY;
        densityDpi = DloAppcation.DENSITY_DPI;
    }

    public ComponentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        scalX = DloAppcation.SCALE_X;
        scalY = DloAppcation.SCALE_Y;
        width = DloAppcation.SCREEN_WIDTH;
        height = DloAppcation.SCREEN_HEIGHT;
        density = DloAppcation.DENSITY;
        densityDpi = DloAppcation.DENSITY_DPI;
    }

    /**
     * Resolves a color resource through the Context saved at construction.
     */
    protected int getColor(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Scales a design value by the horizontal factor and truncates, e.g. 10 with scalX 1.5 gives
     * 15.
     */
    public int getIntForScalX(int data) {
        return (int) (data * scalX);
    }

    public int getIntForScalY(int data) {
        return (int) (data * scalY);
    }

    /**
     * Applies both the scale factor and density, e.g. 10 with scalX 1.5 and density 2.0 gives 30;
     * the cast truncates toward zero.
     */
    public int getDensityScalX(int data) {
        return (int) (data * scalX * density);
    }

    public int getDensityScalY(int data) {
        return (int) (data * scalY * density);
    }

}
