package com.aldero.main.listener;

import android.support.v4.view.ViewPager;

import com.aldero.main.widget.KNoScrollViewPager;
import com.aldero.main.widget.KTabBar;

/**
 * Keeps the main tab bar on the page the main pager shows.
 */
public class TabFrontPagechangelistener extends ViewPager.SimpleOnPageChangeListener {

    private KNoScrollViewPager mPager;

    private KTabBar mTabBar;

    public TabFrontPagechangelistener(KNoScrollViewPager pager, KTabBar tabBar) {
        mPager = pager;
        mTabBar = tabBar;
    }

    @Override
    public void onPageSelected(int position) {
        mTabBar.setCurrentItem(mPager.getCurrentItem());
    }
}
