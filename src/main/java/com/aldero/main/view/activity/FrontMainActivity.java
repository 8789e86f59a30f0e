/*
 * Home screen that hosts five tab fragments in a pager with swiping turned off, kept in step with
 * a tab bar, and starts ZdsService on creation. init must run setContentView and find the views
 * before it builds the fragment list, the adapter and the tabs, because initcontroller uses
 * container and tabBar. The title bar button sends the user to DevicesActivity until a device is
 * set, and opens the Unity player after that. EventBus install events are reposted through handler
 * to ProviderHelper.installApk. Pressing back twice within two seconds ends the process.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.listener.TabFrontPagechangelistener;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.adapter.TabAdapter;
import com.aldero.main.view.fragment.MyFragment;
import com.aldero.main.view.fragment.TabGameFragment;
import com.aldero.main.view.fragment.TabMainFragment;
import com.aldero.main.view.fragment.TabPanoramicFragment;
import com.aldero.main.view.fragment.TopicListFragment;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.KNoScrollViewPager;
import com.aldero.main.widget.KTabBar;
import com.aldero.store.R;
import com.calsanor.data.to.InstallEvent;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * App首页
 */
public class FrontMainActivity extends BaseActivity {

    private KNoScrollViewPager container;

    // TAB视图
    private KTabBar tabBar;
    // TAB适配器
    private TabAdapter tabAdapter;

    /**
     * The message code for handler that marks an install request whose obj is an InstallEvent.
     */
    public static final int INSTALL = 2;

    public KNoScrollViewPager getContainer() {
        return container;
    }

    public KTabBar getTabBar() {
        return tabBar;
    }

    // 正在显示的Fragment 集合
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private DloTitleBar titlebar;

    private TextView tvTitleJump;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * installApk runs there whatever thread posted the event.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INSTALL:
                    InstallEvent event=(InstallEvent)msg.obj;
                    ProviderHelper.installApk(FrontMainActivity.this, event.signutres, event.path);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.lugaojun("----frontmain：oncreat");
        // Called before setContentView, which runs inside init, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
        AdapterSessionUtils.init(FrontMainActivity.this);
        Intent intent1 = new Intent(this, ZdsService.class);
        // Runs on every onCreate; a start request for a service that is already running only
        // delivers another start command to it.
        this.startService(intent1);

        LOG.cjh("frontmainactivity oncreate");
        PreferenceUitl.getInstance(this).saveBoolean("firstOpenApk",false);
    }

    private void init() {
        initview();
        // getFragmentList appends to the existing fragmentList and returns that same list, so
        // calling it a second time would add five more fragments.
        fragmentList = getFragmentList();
        if (fragmentList == null || fragmentList.size() == 0) {
            Log.e("cjh", "未得到要显示的Fragment 列表");
        } else {
            initdata();
            initcontroller();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the intent
        // that first launched the activity.
        setIntent(intent);
        if (intent != null && "com.aldero.action.main".equals(intent.getAction())) {
            // Page 3 is TabGameFragment in the order set by getFragmentList: 0 topic list, 1 main,
            // 2 panoramic, 3 game, 4 mine.
            container.setCurrentItem(3);
            Intent tointent = new Intent();
            tointent.setAction("tabhomeviewpagerchange");
            tointent.putExtra("position", 1);
            // Asks receivers of the tabhomeviewpagerchange action to move to position 1.
            sendBroadcast(tointent);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.cjh("----frontmainactivity ondestory");
    }
    @Override
    protected void onStop() {
        super.onStop();
        LOG.lugaojun("----frontmain：onStop");
    }
    private void initdata() {
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
    }

    private void initview() {
        setContentView(R.layout.activity_frontmain);
        container = (KNoScrollViewPager) findViewById(R.id.frontmain_viewpager);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With five fragments, the last index is 4 (MyFragment), so only the mine tab
                // hides the title bar.
                if(position==fragmentList.size()-1){
                    setTitleBarVisibility(false);
                }else{
                    setTitleBarVisibility(true);
                }
                tabBar.setCurrentItem(position);
                // Glide's memory cache is cleared on every page change, so images on the new page
                // are loaded again rather than taken from memory.
                Glide.get(DloAppHelper.get().getmContext()).clearMemory();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabBar = (KTabBar) findViewById(R.id.frontmain_tabbar);

        initTitleView();
    }

    private void initTitleView() {
        titlebar = (DloTitleBar) findViewById(R.id.dlo_titlebar);
        titlebar.setOnlyTitleStyle();
        tvTitleJump = (TextView) titlebar.findViewById(R.id.zds_titlebar_more_btn);
        tvTitleJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a device is set, the button opens DevicesActivity with request code 1;
                // onActivityResult then opens Unity if the result code is 1.
                boolean haveSetDevice = PreferenceUitl.getInstance(FrontMainActivity.this).getBoolean("haveSetDevice",false);
                if(!haveSetDevice){
                    Intent intent = new Intent();
                    intent.setClass(FrontMainActivity.this,DevicesActivity.class);
                    startActivityForResult(intent,1);
                }else{
                    openUnity();
                }
            }
        });
    }

    /**
     * Always returns STYLE_NORMAL here, so initcontroller turns off swiping and tab clicks take
     * the first branch.
     */
    public KTabBar.TabStyle getTabStyle(){
        return KTabBar.TabStyle.STYLE_NORMAL;
    }


    /**
     * 初始化控制器
     */
    private void initcontroller() {
        container.setAdapter(tabAdapter);
        // Setting the offscreen limit to the fragment count (5) keeps every fragment alive once it
        // has been created.
        container.setOffscreenPageLimit(fragmentList.size());
        // A second page listener, besides the one added in initview; TabFrontPagechangelistener is
        // given both the pager and the tab bar.
        container.addOnPageChangeListener(new TabFrontPagechangelistener(container,tabBar));

        tabBar.setOnTabClickListener(new KTabBar.OnTabClickListener() {
            @Override
            public void onClick(int index) {
                if(getTabStyle()==KTabBar.TabStyle.STYLE_NORMAL){
                    // Passing false switches pages without the scroll animation.
                    container.setCurrentItem(index,false);
                }else if(getTabStyle()==KTabBar.TabStyle.STYLE_GRADUAL){
                    container.setCurrentItem(index,false);
                }


            }
        });
        if(getTabStyle()==KTabBar.TabStyle.STYLE_NORMAL){
            container.setNoScroll(true);
        }
        // Tabs must be added in the same order as the fragments in getFragmentList, since a tab's
        // index is used directly as the page index.
        addTab(R.drawable.choi, R.drawable.choi_selected, getString(R.string.tab_home_hot), Color.GRAY, Color.parseColor("#0090ff"));
        addTab(R.drawable.resources, R.drawable.resources_40, getString(R.string.tab_home_3dfilm), Color.GRAY, Color.parseColor("#0090ff"));
        addTab(R.drawable.panoramic, R.drawable.panoramic_selected, getString(R.string.tab_home_panoramic), Color.GRAY, Color.parseColor("#0090ff"));
        addTab(R.drawable.gam, R.drawable.gam_selected, getString(R.string.tab_home_game), Color.GRAY, Color.parseColor("#0090ff"));
        addTab(R.drawable.my, R.drawable.my_selected, getString(R.string.tab_home_mine), Color.GRAY, Color.parseColor("#0090ff"));
    }

    public void addTab(int imgId, int highlightImgId, String text, int fontColor, int highlightFontColor) {
        // The tab is skipped and an error is logged when no fragments were built, so tabs never
        // outnumber pages.
        if (fragmentList == null || fragmentList.size() == 0) {
            Log.e("cjh", "未得到要显示的Fragment 列表,无法添加 Tab");
        } else {
            tabBar.addTab(imgId, highlightImgId, text, fontColor, highlightFontColor);
        }
    }

    /**
     * Assigned in getFragmentList so that onActivityResult can forward results to it.
     */
    private MyFragment myFragment;
    public List<Fragment> getFragmentList() {
        fragmentList.add(TopicListFragment.newInstance());
        fragmentList.add(TabMainFragment.newInstance());
        fragmentList.add(TabPanoramicFragment.newInstance());
        fragmentList.add(TabGameFragment.newInstance());
        myFragment = new MyFragment();
        fragmentList.add(myFragment);
        return fragmentList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1 opens Unity whatever the request code was; every other result is
        // forwarded to myFragment.
        if(resultCode==1){
            openUnity();
        }else{
            myFragment.onActivityResult(requestCode,resultCode,data);
        }

    }


    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the toast shows at t = 5000 ms; a press at 6500 ms gives 1500, which is at
            // most 2000, so the app exits; a press at 7500 ms gives 2500, so the toast shows again
            // and the timer restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_double_back),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // The broadcast is sent before System.exit ends the process, so the Unity side can
                // receive it.
                sendBroadcast(new Intent("com.aldero.finishUnity"));
                System.exit(0);
            }
            // Returning true consumes the back key, so the first press does not close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTitleBarVisibility(boolean flag) {
        // Does nothing if initTitleView has not yet set titlebar.
        if(titlebar!=null){
            if(flag){
                titlebar.setVisibility(View.VISIBLE);
            }else{
                titlebar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Launches DvrMainUnityActivity only when a current adapter exists and TryRestore returns
     * true; otherwise it returns without any message to the user.
     */
    private void openUnity() {
        AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
        AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
        if (appStoreAdapter != null) {
            if (appStoreAdapter.TryRestore()) {
                Bundle bundle = new Bundle();
                bundle.putString("file_path", "");
                bundle.putLong("resourceType", 34L);
                bundle.putString("resourceId","0");
                bundle.putBoolean("isJumpToPlayVideo",false);
                bundle.putBoolean("isLocalResources", false);
                DvrMainUnityActivity.startIntent(bundle, this);
            }
        }
    }
    @Subscribe
    public void onEventMainThread(InstallEvent event) {
        Message message=handler.obtainMessage();
        message.what=INSTALL;
        message.obj=event;
        handler.sendMessage(message);
    }
}
