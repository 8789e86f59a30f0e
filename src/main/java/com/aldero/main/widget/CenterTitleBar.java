/*
 * Title bar with a back arrow, a title and an optional menu text, inflated from center_titlebar
 * into this layout. Labels come from XML attributes read in the two-argument constructor before
 * init builds the views, so init finds them already set. Taps on the arrow or the title go to the
 * back listener and taps on the menu go to the menu listener, each only if one is set.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

public class CenterTitleBar extends RelativeLayout implements View.OnClickListener {
    private String namespace = "http://schemas.android.com/apk/res-auto";
    private String title;
    private String menu;
    private TextView tv_title;
    private TextView tv_menu;
    private OnBackClickListener backClickListener;
    private OnMenuClickListener menuClickListener;
    private boolean haveMenu = false;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.backClickListener = onBackClickListener;
    }


    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.menuClickListener = onMenuClickListener;
    }


    public interface OnBackClickListener {
        public void onBackClick();
    }

    public interface OnMenuClickListener {
        public void onMenuClick();
    }

    public CenterTitleBar(Context context) {
        super(context);
        // No attributes here, so the title stays null and haveMenu stays false, which hides the
        // menu text.
        init(context);
    }

    public CenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A positive resource id is resolved to its string; otherwise the attribute is read as
        // literal text, null when absent. Field initializers have already run after super(), so
        // namespace is set here.
        int mTitleId = attrs.getAttributeResourceValue(namespace, "mBarTitle", -1);
        if (mTitleId <= 0) {
            title = attrs.getAttributeValue(namespace, "mBarTitle");
        } else
            title = getResources().getString(mTitleId);

        //需要menu  && 内容
        menu = attrs.getAttributeValue(namespace, "mBarMenu");
        haveMenu = attrs.getAttributeBooleanValue(namespace, "mBarHaveMenu", false);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.center_titlebar, this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setOnClickListener(this);
        tv_menu = (TextView) findViewById(R.id.tv_title_menu);

        // GONE rather than INVISIBLE, so a hidden menu takes no space; its click listener is only
        // attached when it is shown.
        if (haveMenu) {
            tv_menu.setVisibility(View.VISIBLE);
            tv_menu.setOnClickListener(this);
            tv_menu.setText(menu);
        } else
            tv_menu.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title behaves the same as tapping the back arrow.
            case R.id.tv_title:

                if (backClickListener != null)
                    backClickListener.onBackClick();
                break;
            case R.id.iv_title_back:
                if (backClickListener != null)
                    backClickListener.onBackClick();
                break;
            case R.id.tv_title_menu:
                if (menuClickListener != null)
                    menuClickListener.onMenuClick();
                break;

            default:
                break;
        }
    }
}
