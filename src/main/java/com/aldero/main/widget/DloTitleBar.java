/*
 * Configurable title bar: init inflates dlo_titlebar, finds the back arrow, back text, middle
 * title and more button, fills them from attributes read beforehand, then applies one of five
 * visibility presets chosen by mStyle. With mNeedFinish set, back taps close the hosting Activity;
 * setBackClickListener replaces that behaviour. The public style and text setters can also be
 * called later to change the bar at run time.
 */
package com.aldero.main.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

public class DloTitleBar extends ComponentRelativeLayout {

    private String namespace = "http://schemas.android.com/apk/res-auto";
    private String backTitle;
    private String middleTitle;
    private TextView tvBackTitle, tvMiddleTitle;
    private ImageView ivTitleBack;
    private Button moreBtn;

    private boolean mNeedFinish = false;//标记点返回按钮是否退出
    /**
     * Preset number from mStyle; 0 or any value outside 1 to 5 leaves every view as inflated.
     */
    private int style;

    RelativeLayout root_layout;

    public DloTitleBar(Context context) {
        super(context);

        init();

        // AbsListView params let the bar be added directly to a ListView, for example as a header,
        // at full width and its own height.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DloTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positive resource ids are resolved to strings, otherwise the literal attribute text is
        // taken; all reads come before init so it can use them.
        int mTitleId = attrs.getAttributeResourceValue(namespace, "mBarTitle", -1);
        if (mTitleId <= 0) {
            backTitle = attrs.getAttributeValue(namespace, "mBarTitle");
        } else
            backTitle = getResources().getString(mTitleId);

        int middleTitleId = attrs.getAttributeResourceValue(namespace, "mMiddleTitle", -1);
        if (middleTitleId <= 0) {
            middleTitle = attrs.getAttributeValue(namespace, "mMiddleTitle");
        } else
            middleTitle = getResources().getString(middleTitleId);

        mNeedFinish = attrs.getAttributeBooleanValue(namespace, "mNeedFinish", false);
        style = attrs.getAttributeIntValue(namespace, "mStyle", 0);
        init();
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DloTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor reads no attributes, so titles stay null, mNeedFinish false and style
        // 0.
        init();
    }


    private void init() {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the root's layout_ attributes; addView then gives
        // it this RelativeLayout's default params.
        View v = li.inflate(R.layout.dlo_titlebar, null);
        addView(v);

        root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
        tvBackTitle = (TextView) v.findViewById(R.id.zds_titlebar_back_btn);
        tvMiddleTitle = (TextView) v.findViewById(R.id.zds_titlebar_title_textview);
        moreBtn = (Button) v.findViewById(R.id.zds_titlebar_more_btn);
        ivTitleBack = (ImageView) v.findViewById(R.id.iv_title_back);
        tvBackTitle.setText(backTitle);
        // An empty or missing middle title leaves the layout's own text in place, unlike the back
        // title, which is always set.
        if (middleTitle != null && !middleTitle.equals("")) {
            tvMiddleTitle.setText(middleTitle);
        }

        if (mNeedFinish) {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Context con = getContext();
                    // finish only happens when the bar was created with an Activity context;
                    // otherwise the tap does nothing.
                    if (con instanceof Activity)
                        ((Activity) con).finish();
                }
            };

            ivTitleBack.setOnClickListener(listener);
            tvBackTitle.setOnClickListener(listener);
        }

        // Presets: 1 hides back arrow and text; 2 hides more button and back text; 3 hides more
        // button and middle title and clears back text; 4 is 3 but keeps back text; 5 hides more
        // button, shows middle title, clears back text. INVISIBLE keeps each view's space.
        switch (style) {
            case 1:
                setOnlyTitleStyle();
                break;
            case 2:
                setTitleAndFuncionStyle();
                break;
            case 3:
                setOnlyBackStyle();
                break;
            case 4:
                setOnlyBackStyleWithAttr();
                break;
            case 5:
                setBackArrowAndCenterTitleStyle();
                break;
        }
    }


    @SuppressWarnings("deprecation")
    public void setAlpha(int val) {
        // mutate gives this view its own drawable state, so the alpha, 0 to 255, does not spill
        // into other views sharing the same background resource. This overloads
        // View.setAlpha(float) rather than replacing it.
        root_layout.getBackground().mutate().setAlpha(val);
    }

    public void setBackClickListener(OnClickListener listener) {
        // Replaces, on both back views, any finish listener installed by mNeedFinish.
        tvBackTitle.setOnClickListener(listener);
        ivTitleBack.setOnClickListener(listener);
    }

    public void setMoreClickListener(OnClickListener listener) {
        moreBtn.setOnClickListener(listener);
    }

    public void setOnlyTitleStyle() {
        tvBackTitle.setVisibility(INVISIBLE);
        ivTitleBack.setVisibility(INVISIBLE);
    }

    public void setTitleAndFuncionStyle() {
        moreBtn.setVisibility(INVISIBLE);
        tvBackTitle.setVisibility(INVISIBLE);
    }

    public void setOnlyBackStyle() {
        moreBtn.setVisibility(INVISIBLE);
        tvMiddleTitle.setVisibility(INVISIBLE);
        tvBackTitle.setText("");
    }

    public void setOnlyBackStyleWithAttr() {
        moreBtn.setVisibility(INVISIBLE);
        tvMiddleTitle.setVisibility(INVISIBLE);
    }

    public void setBackArrowAndCenterTitleStyle() {
        moreBtn.setVisibility(INVISIBLE);
        tvMiddleTitle.setVisibility(VISIBLE);
        tvBackTitle.setText("");
    }

    /**
     * Null is ignored so the previous text stays; an empty string still clears it.
     */
    public void setBackTitle(String str) {
        if (str != null)
            tvBackTitle.setText(str);
    }

    public void setMiddleTitle(String con) {
        if (con != null)
            tvMiddleTitle.setText(con);
    }
}
