/*
 * Feeds a fragment ViewPager from a list of fragments, with page titles taken from a parallel
 * category list by the same index. FragmentStatePagerAdapter creates and saves pages from getItem,
 * and getItemPosition makes every page count as changed.
 */
package com.aldero.main.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calsanor.util.FileUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 导航fragment的适配器.
 */
public class CategoryViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * 持有的导航fragment的集合.
     */
    List<Fragment> fragments;
    /**
     * 分类列表.
     */
    List<String> mCategoryList;

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so this constructor's titles
     * cannot be added to or removed.
     */
    public CategoryViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] categoryList) {
        super(fm);
        this.fragments = fragments;
        mCategoryList = Arrays.asList(categoryList);
    }

    public CategoryViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> categoryList) {
        super(fm);
        this.fragments = fragments;
        mCategoryList = categoryList;
    }


    @Override
    public Fragment getItem(int position) {
        // The fragment instance comes from the held list rather than being created here, so the
        // list must hold one fragment per page.
        Fragment fragment = fragments.get(position);

        return fragment;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 实例化页面时捕获异常，记录日志后重新抛出
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object instantiateItem = null;
        try {
            instantiateItem = super.instantiateItem(container, position);
        } catch (Throwable e) {
            FileUtil.logThread("categoryviewpageradapter instantiateitem 53"+e.getMessage());
            throw e;
        }
        return instantiateItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so all pages are rebuilt from the current fragments list.
        return POSITION_NONE;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles share indexes with fragments, so mCategoryList must be at least as long as
        // fragments.
        return mCategoryList.get(position);
    }
}
