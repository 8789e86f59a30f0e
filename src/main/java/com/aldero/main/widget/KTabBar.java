/*
 * A horizontal bar that builds one equally weighted TextView per addTab call, with the icon drawn
 * above the label. Tabs are kept in insertion order, so a tab's index is its position in both the
 * list and the layout. Clicking a tab sets currentItem, restyles every tab, and then notifies the
 * optional listener with that index.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: each tab is an icon over a label; the current tab shows its highlight icon and
 * colour.
 */
public class KTabBar extends LinearLayout {

    public enum TabStyle {
        STYLE_NORMAL, STYLE_GRADUAL
    }

    public interface OnTabClickListener {
        void onClick(int index);
    }

    private List<Tab> tabs = new ArrayList<>();
    /**
     * Index of the highlighted tab. It defaults to 0, so the first tab added shows its highlight.
     * It is not range-checked, so a value beyond the tab count leaves every tab unhighlighted.
     */
    private int currentItem = 0;
    private OnTabClickListener onTabClickListener;

    public KTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public KTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void addTab(int imgId, int highlightImgId, String text, int fontColor, int highlightFontColor) {
        final Tab tab = new Tab();
        tab.imgId = imgId;
        tab.highlightImgId = highlightImgId;
        tab.fontColor = fontColor;
        tab.highlightFontColor = highlightFontColor;
        tab.view = new TextView(getContext());
        tab.view.setText(text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Read before the add below, so the first tab gets 0, the second 1, and so on; the click
        // handler keeps this fixed index.
        final int index = tabs.size();
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar restyles itself before the listener runs, so the listener sees the new
                // selection already shown.
                setCurrentItem(index);
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(index);
                }
            }
        });
        tabs.add(tab);
        // Width 0 with weight 1 splits the bar evenly, so four tabs each get a quarter.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Styles only the new tab, because the earlier tabs already reflect currentItem.
        showTab(index);
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        for (int i = 0; i < tabs.size(); i++) {
            showTab(i);
        }
    }

    private void showTab(int index) {
        Tab tab = tabs.get(index);
        boolean current = index == currentItem;
        // Passing the drawable in the top slot places the icon above the label.
        tab.view.setCompoundDrawablesWithIntrinsicBounds(0, current ? tab.highlightImgId : tab.imgId, 0, 0);
        tab.view.setTextColor(current ? tab.highlightFontColor : tab.fontColor);
    }

    private static class Tab {
        TextView view;
        int imgId;
        int highlightImgId;
        int fontColor;
        int highlightFontColor;
    }
}
