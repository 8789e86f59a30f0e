/*
 * Menu row that inflates contactmenu_item into itself, shows a title and subtitle from XML
 * attributes, and reports taps on the subtitle, the row body or the arrow through one listener.
 * Only the two-argument constructor reads the attributes, and it does so before init so the texts
 * are ready when the views are filled; the other constructors leave both texts null.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

/**
 * Row with title and subtitle. Every constructor inflates the layout.
 */
public class ContactMenuItem extends RelativeLayout implements View.OnClickListener {
    String namespace = "http://schemas.android.com/apk/res-auto";

    public ContactMenuItem(Context context) {
        super(context);
        init();
    }

    public ContactMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String mTitle;
    private String mSubtitle;
    private RelativeLayout item;
    private ImageView iv_arrow;
    private TextView subtitle;


    public ContactMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A positive resource id is resolved to its string; otherwise the raw attribute text is
        // used, which is null when the attribute is absent.
        int mTitleId = attrs.getAttributeResourceValue(namespace, "mtitle", -1);
        if (mTitleId <= 0) {
            mTitle = attrs.getAttributeValue(namespace, "mtitle");
        } else
            mTitle = getResources().getString(mTitleId);
        int mSubTitleId = attrs.getAttributeResourceValue(namespace, "msubtitle", -1);
        if (mSubTitleId <= 0) {
            mSubtitle = attrs.getAttributeValue(namespace, "msubtitle");
        } else
            mSubtitle = getResources().getString(mSubTitleId);

        init();

    }

    private void init() {
        inflate(getContext(), R.layout.contactmenu_item, this);
        iv_arrow = (ImageView) findViewById(R.id.arrow);
        TextView title = (TextView) findViewById(R.id.tv_title);
        subtitle = (TextView) findViewById(R.id.tv_subtitle);
        item = (RelativeLayout) findViewById(R.id.item);
        title.setText(mTitle);
        subtitle.setText(mSubtitle);

        // All three views share this listener, so the callback cannot tell which one was tapped.
        subtitle.setOnClickListener(this);
        item.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
    }

    public void setSubtitle(String str) {
        subtitle.setText(str);
    }

    /**
     * setFlags replaces every paint flag with underline alone, clearing anti-alias, which the next
     * line turns back on.
     */
    public void setSubtitleUnderline() {
        subtitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        subtitle.getPaint().setAntiAlias(true);//抗锯齿
    }


    private OnMyMenuClickListener myMenuClickListener;

    public void setOnMyMenuClickListener(OnMyMenuClickListener onMyMenuClickListener) {
        this.myMenuClickListener = onMyMenuClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored.
        if (myMenuClickListener != null)
            myMenuClickListener.onclick();
    }

    public interface OnMyMenuClickListener {
        public void onclick();
    }
}
