package com.aldero.main.listener;

import android.support.v4.view.ViewPager;

import com.aldero.main.view.adapter.CategoryViewPagerAdapter;
import com.bumptech.glide.Glide;
import com.calsanor.util.LOG;
import com.alsabex.callbacks.DloAppHelper;

/**
 * Page listener of the category pagers: on each page change it logs the category shown and clears
 * Glide's memory cache, as the main pager does.
 */
public class CategoryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private CategoryViewPagerAdapter mAdapter;

    public CategoryPageChangeListener(CategoryViewPagerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        LOG.pwh("category page: " + mAdapter.getPageTitle(position));
        Glide.get(DloAppHelper.get().getmContext()).clearMemory();
    }
}
