/*
 * Pages a fixed array of views, reusing the same view instances instead of creating new ones.
 * instantiateItem takes a view by position modulo the array length, attaches it and uses the view
 * itself as the page key.
 */
package com.aldero.main.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BannerPagerAdapter extends PagerAdapter {
    private View[] mViews;
    public static final String TAG = BannerPagerAdapter.class.getSimpleName();


    public static BannerPagerAdapter newInstance(View[] views) {
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
        pagerAdapter.mViews = views;
        return pagerAdapter;
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container.getChildCount() > 3) {
            // Views are only detached once the container holds more than three children; otherwise
            // they stay attached.
            container.removeView(mViews[position % mViews.length]);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews[position % mViews.length];
        // A view can have only one parent, so it is removed from any current parent before
        // addView; otherwise addView would throw.
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            ViewGroup parent = vp;
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

}
