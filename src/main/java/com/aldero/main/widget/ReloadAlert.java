/*
 * Builds a LinearLayout that, from every constructor, inflates the reload-alert layout and adds it
 * as its only child, sized to wrap its content and centered.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aldero.store.R;

public class ReloadAlert extends LinearLayout {

    LinearLayout.LayoutParams lp;
    View view;

    public ReloadAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReloadAlert(Context context) {
        this(context, null);
    }

    public ReloadAlert(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root drops the layout's own root parameters, so explicit ones are
        // set below.
        view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dlo_ll_reloadalert, null);
        // The third argument sets the child's layout weight to 17.
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 17);
        // Gravity 17 equals Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
        lp.gravity = 17;
        view.setLayoutParams(lp);
        addView(view);
    }

}
