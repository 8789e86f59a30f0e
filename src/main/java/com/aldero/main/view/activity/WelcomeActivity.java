/*
 * Runs the launch flow: a ViewPager with a dot indicator shows intro slides and possibly a
 * download page, and onResume skips to FrontMainActivity once the com.aldero.dataprovider package
 * is installed. Which pages appear depends on the firstOpenApk preference and the "exist" intent
 * extra. Two back presses within two seconds finish the activity, broadcast an exit action and end
 * the process.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.fragment.SlideFragment;
import com.aldero.main.view.fragment.WelcomeFragmentDownloadMloader;
import com.aldero.store.R;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.flyco.systembar.SystemBarHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {


    private ViewPager viewPager;


    private FragmentPagerAdapter adapter;

    private List<Fragment> fragmentList;
    private CirclePageIndicator indicator;

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.pwh("welcome oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        SystemBarHelper.immersiveStatusBar(this);
        // Defaults to false when the extra is absent, so the download page is added unless the
        // caller sets it.
        boolean exist = getIntent().getBooleanExtra("exist", false);
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        fragmentList = new ArrayList<>();
        // The preference defaults to true, so a fresh install sees the four slides.
        if (PreferenceUitl.getInstance(this).getBoolean("firstOpenApk", true)) {
            SlideFragment firstFragment = SlideFragment.newInstance(R.layout.fragment_welcome1);
            SlideFragment secondFragment = SlideFragment.newInstance(R.layout.fragment_welcome2);
            SlideFragment thirdFragment = SlideFragment.newInstance(R.layout.fragment_welcome3);
            SlideFragment fourFragment = SlideFragment.newInstance(R.layout.fragment_welcome4);

            fragmentList.add(firstFragment);
            fragmentList.add(secondFragment);
            fragmentList.add(thirdFragment);
            fragmentList.add(fourFragment);
        }


        // Without the exist flag, the four slides are ensured and the download page appended.
        // Cases: exist false gives 5 pages whether or not it is the first open; first open with
        // exist true gives 4; a later open with exist true gives none.
        if (!exist) {
            // The size check keeps a second copy of the slides from being added when the
            // first-open branch already added them.
            if (fragmentList.size() < 4) {
                SlideFragment firstFragment = SlideFragment.newInstance(R.layout.fragment_welcome1);
                SlideFragment secondFragment = SlideFragment.newInstance(R.layout.fragment_welcome2);
                SlideFragment thirdFragment = SlideFragment.newInstance(R.layout.fragment_welcome3);
                SlideFragment fourFragment = SlideFragment.newInstance(R.layout.fragment_welcome4);

                fragmentList.add(firstFragment);
                fragmentList.add(secondFragment);
                fragmentList.add(thirdFragment);
                fragmentList.add(fourFragment);
            }
            WelcomeFragmentDownloadMloader downloadMloaderFragment = new WelcomeFragmentDownloadMloader();
            fragmentList.add(downloadMloaderFragment);
        }


        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        // Keeping every page offscreen means no fragment is torn down while swiping; with 5 pages
        // all 5 stay alive.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        LOG.pwh("welcome onresume");
        super.onResume();
        // Either branch needs the data provider package present, plus either a past first open or
        // the download page's static install flag. Being in onResume, the check repeats each time
        // the screen comes back.
        if (FileUtil.ifApkInstalled(this, "com.aldero.dataprovider") && !PreferenceUitl.getInstance(this).getBoolean("firstOpenApk", true)) {
            LOG.pwh("welcome 1");
            Intent intent = new Intent(this, FrontMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
            finish();
        } else if (FileUtil.ifApkInstalled(this, "com.aldero.dataprovider") && WelcomeFragmentDownloadMloader.install) {
            LOG.pwh("welcome 2");
            Intent intent = new Intent(this, FrontMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
            finish();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, so the second exits; at
            // 10000 and 12500 the gap is 2500, so the toast shows again and the timer resets.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_double_back), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Any receiver registered for com.aldero.finishUnity gets the broadcast before
                // System.exit ends the process.
                Intent intent = new Intent("com.aldero.finishUnity");
                sendBroadcast(intent);
                System.exit(0);
            }
            // Consuming the press stops the default back handling from finishing the activity on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
