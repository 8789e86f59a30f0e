/*
 * Coupon center screen with two tabs, recharge and exchange, shown as fragments in a pager linked
 * to a tab strip. onCreate sets the layout, binds views, loads the tab titles, then sets up the
 * title bar, the pager adapter and finally the tabs. A payment result, marked by
 * REQUEST_CODE_PAYMENT, is forwarded to the recharge fragment at page 0.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.fragment.ExchangeFragment;
import com.aldero.main.view.fragment.RechargeFragment;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.FixViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterActivity
        extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.coupon_dlo_titlebar)
    DloTitleBar titlebar;

    @Bind(R.id.coupon_fragment_images_tab_smart)
    SmartTabLayout tablayout;

    @Bind(R.id.coupon_viewpage)
    FixViewPager pager;

    /**
     * Loaded before the adapter exists; getPageTitle indexes it by position, so it needs at least
     * two entries.
     */
    private String [] tabArrayName;
    /**
     * Checked in onActivityResult; results with other request codes go only to super.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    RechargeFragment rechargeFragment;
    ExchangeFragment exchangeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_v2);
        ButterKnife.bind(this);
        tabArrayName = getResources().getStringArray(R.array.tab_coupon_list_name);
        initTitleView();
        // Runs before initTabLayout, because setViewPager reads the pager's adapter to build its
        // tabs.
        initPagerViewer();
        initTabLayout();
    }

    private void initTabLayout() {
        tablayout.setViewPager(pager);
        // Page events reach this activity through the tab layout, and the page callbacks below do
        // nothing.
        tablayout.setOnPageChangeListener(this);
    }

    private void initPagerViewer() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        rechargeFragment = new RechargeFragment();
        exchangeFragment = new ExchangeFragment();
        fragments.add(rechargeFragment);
        fragments.add(exchangeFragment);
        // Position 0 holds RechargeFragment and 1 ExchangeFragment; onActivityResult relies on
        // index 0 being the recharge page.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(0);
    }

    private void initTitleView() {
        titlebar.setOnlyBackStyle();
        titlebar.setBackTitle(getString(R.string.tab_user_pay));
        titlebar.setBackClickListener(this);
        setStatusBarPadding(titlebar);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("cjh","couponcentractivity onactivityresult");
        if(requestCode == REQUEST_CODE_PAYMENT){
            Log.e("cjh","couponcentractivity onactivityresult REQUEST_CODE_PAYMENT");
            // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>. This
            // lookup finds the recharge fragment the manager actually holds, which after
            // recreation can differ from the instance made in initPagerViewer.
            Fragment shown = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
            if (shown instanceof RechargeFragment) {
                rechargeFragment = (RechargeFragment) shown;
            }
            // If no tagged RechargeFragment is found, the instance from initPagerViewer receives
            // the result instead.
            rechargeFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View view) {
        // In this class only the title bar's back control registers this listener, so any click
        // closes the screen.
        finish();
    }

    /**
     * An inner class, so getPageTitle can read the activity's tabArrayName.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {

            super(fm);

            this.fragments = fragments;

        }

        @Override

        public Fragment getItem(int position) {

            return fragments.get(position);

        }

        @Override

        public int getCount() {

            return fragments.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabArrayName[position];
        }

    }

}
