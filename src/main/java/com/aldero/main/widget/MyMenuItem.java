/*
 * Builds a clickable menu row from an inflated layout with an icon, a title and a subtitle. The
 * two-argument constructor reads the title and subtitle from custom XML attributes, each either a
 * string resource reference or literal text, plus an icon resource id; init then inflates the
 * layout and applies them. The other constructors leave the texts null and the icon at 0. Clicks
 * on the inner row view go to one optional listener, and setSubtitle can replace the subtitle text
 * later.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

public class MyMenuItem extends RelativeLayout implements View.OnClickListener {
    /**
     * The namespace under which the custom mtitle, msubtitle and micon attributes are looked up.
     */
    String namespace = "http://schemas.android.com/apk/res-auto";
    private String mTitle, mSubtitle;
    private int iv_src;
    private TextView subtitle;


    public MyMenuItem(Context context) {
        super(context);
        init();
    }

    public MyMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultValue = -1;
        int stringId = attrs.getAttributeResourceValue(namespace, "mtitle",
                defaultValue);

        // The lookup returns -1 when the attribute is absent or not a reference, so the raw value
        // (null if absent) is used; a positive id is resolved to its string.
        if (stringId <= 0) {
            mTitle = attrs.getAttributeValue(namespace, "mtitle");
        } else {
            mTitle = this.getResources().getString(stringId);
        }


         stringId = attrs.getAttributeResourceValue(namespace, "msubtitle",
                defaultValue);

        if (stringId <= 0) {
            mSubtitle = attrs.getAttributeValue(namespace, "msubtitle");
        } else {
            mSubtitle = this.getResources().getString(stringId);
        }

         // micon is read only as a resource id and stays 0 (no background) when absent.
         iv_src = attrs.getAttributeResourceValue(namespace, "micon",
                0);

        // Every constructor inflates the layout and binds the views that setSubtitle uses.
        init();
    }

    public MyMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(),R.layout.mymenu_item,this);

        ImageView iv = (ImageView) findViewById(R.id.iv);
        TextView title = (TextView) findViewById(R.id.tv_title);
        subtitle = (TextView) findViewById(R.id.tv_subtitle);
        RelativeLayout rl_item = (RelativeLayout) findViewById(R.id.item);

        // The texts must be read before init runs, because init copies them into the views only
        // once.
        title.setText(mTitle);
        subtitle.setText(mSubtitle);
        // With iv_src 0 this sets no background image.
        iv.setBackgroundResource(iv_src);
        rl_item.setOnClickListener(this);
    }

    public void setSubtitle(String s){
        subtitle.setText(s);
    }

    public void setOnMyMenuClickListener(OnMyMenuClickListener onMyMenuClickListener){
        myMenuClickListener = onMyMenuClickListener;
    }

    private OnMyMenuClickListener myMenuClickListener;

    public interface  OnMyMenuClickListener{
        void onclick();
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored.
        if (myMenuClickListener!=null)
            myMenuClickListener.onclick();
    }
}
