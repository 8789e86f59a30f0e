/*
 * Builds a title bar from an inflated layout with a back button, a title and an optional menu
 * text. The attribute constructor reads the title (a resource reference or literal text), the menu
 * text and a show-menu flag, and init applies them. The one-argument constructor leaves the title
 * null and the menu hidden. Clicks are routed by view id: the back button and the title both call
 * the back listener, the menu calls the menu listener, and each call is skipped while its listener
 * is unset.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

/*
 *自定义titlebar
 */
public class MyTitleBar extends RelativeLayout implements View.OnClickListener {

    private String title;
    private String menu;
    private String namespace = "http://schemas.android.com/apk/res-auto";
    private TextView tv_title;
    private TextView tv_menu;
    private boolean haveMenu = false;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultValue = -1;
        int stringId = attrs.getAttributeResourceValue(namespace, "mBarTitle",
                defaultValue);

        // A value of -1 means the attribute is absent or literal, so the raw text is used; a
        // positive id is resolved through resources.
        if (stringId <= 0) {
            title = attrs.getAttributeValue(namespace, "mBarTitle");
        } else {
            title = this.getResources().getString(stringId);
        }

        // The menu text is read only as a literal value and is not resolved as a resource
        // reference.
        menu = attrs.getAttributeValue(namespace, "mBarMenu");

        // When the attribute is absent, the menu stays hidden.
        haveMenu = attrs.getAttributeBooleanValue(namespace,"mBarHaveMenu",false);

        init(context);
    }


    public MyTitleBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.titlebar, this);

        View back = root.findViewById(R.id.iv_title_back);
        back.setOnClickListener(this);

        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setOnClickListener(this);

        tv_menu = (TextView) root.findViewById(R.id.tv_title_menu);

        // The menu only gets a click handler when it is visible, so a hidden menu never reaches
        // the menu listener.
        if (haveMenu){
            tv_menu.setVisibility(VISIBLE);
            tv_menu.setOnClickListener(this);
            tv_menu.setText(menu);
        }else {
            tv_menu.setVisibility(GONE);
        }


    }

    private OnBackClickListener backClickListener;
    private OnMenuClickListener menuClickListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener){
        backClickListener = onBackClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener){
        menuClickListener = onMenuClickListener;
    }

    public interface OnBackClickListener{
        void onBackClick();
    }

    public interface OnMenuClickListener{
        void onMenuClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                if (backClickListener!=null)
                    backClickListener.onBackClick();
                break;
            case R.id.tv_title_menu:
                if (menuClickListener!=null)
                    menuClickListener.onMenuClick();
                break;
            // A tap on the title is handled exactly like a tap on the back button.
            case R.id.tv_title:
                if (backClickListener!=null)
                    backClickListener.onBackClick();
                break;
        }
    }
}
