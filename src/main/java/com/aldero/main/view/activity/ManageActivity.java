/*
 * Builds a tabbed manage screen: each name in the category_manage string array becomes a tab title
 * and gets its own ApplicationManageFragment in a ViewPager, while a SmartTabLayout mirrors the
 * pager. After binding views, init fills the titles, then the pager, then the tabs. That order
 * matters because the fragment count comes from mTitles, and the tab listener wraps the adapter
 * that the pager step creates.
 */
package com.aldero.main.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.listener.CategoryPageChangeListener;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.adapter.CategoryViewPagerAdapter;
import com.aldero.main.view.fragment.ApplicationManageFragment;
import com.aldero.main.widget.DloTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;

import java.util.ArrayList;
import java.util.List;

public class ManageActivity extends BaseActivity {
    private FragmentManager manager;
    @Bind(R.id.fragment_images_tab_smart)
    SmartTabLayout tablayout;
    @Bind(R.id.titlebar)
    DloTitleBar titlebar;
    @Bind(R.id.viewpage)
    ViewPager pager;
    private CategoryViewPagerAdapter categoryViewPagerAdapter;
    private String[] categoryArrayName;
    private List<String> mTitles = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        ButterKnife.bind(this);
        manager = getSupportFragmentManager();
        categoryArrayName = getResources().getStringArray(R.array.category_manage);
        init();
    }

    private void init() {
        // 表头
        initTabColumns();
        // 内容
        initPagerViewer();
        initTabLayout();

    }

    /**
     * 初始化表头
     */
    private void initTabColumns() {
        mTitles.clear();
        // For example, three array entries give three titles here and three fragments in
        // initPagerViewer.
        int count = categoryArrayName.length;
        for (int i = 0; i < count; i++) {
            mTitles.add(categoryArrayName[i]);
        }
    }

    private void initTabLayout() {
        // Reassigns the field ButterKnife already bound, using the same id, so it points to the
        // same view.
        tablayout = (SmartTabLayout) findViewById(R.id.fragment_images_tab_smart);
        tablayout.setViewPager(pager);
        // The listener gets the pager adapter, so initPagerViewer must have run first or it would
        // receive null.
        tablayout.setOnPageChangeListener(new CategoryPageChangeListener(categoryViewPagerAdapter));
    }

    private void initPagerViewer() {
        pager = (ViewPager) findViewById(R.id.viewpage);
        // Clearing first keeps a repeated call from adding duplicate fragments, just as
        // initTabColumns clears mTitles.
        fragments.clear();
        for (int i = 0; i < mTitles.size(); i++) {
            fragments.add(new ApplicationManageFragment());
        }
        categoryViewPagerAdapter = new CategoryViewPagerAdapter(manager, fragments, mTitles);
        pager.setAdapter(categoryViewPagerAdapter);
        pager.setCurrentItem(0);
        // A limit equal to the tab count keeps every page's fragment alive instead of rebuilding
        // pages on swipe.
        pager.setOffscreenPageLimit(categoryArrayName.length);
    }
}
