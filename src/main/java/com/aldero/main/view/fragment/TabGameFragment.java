/*
 * Hosts a two-page game screen: a topic page and a download-manager page in a ViewPager, with a
 * SmartTabLayout strip above them. onCreateView loads the category names. init then fills the
 * titles, builds the pager and binds the strip, in that order, because the strip needs both the
 * pager and the adapter. A "tabhomeviewpagerchange" broadcast can switch the page; its receiver is
 * registered from attach to detach. A DeviceChangeEvent from the EventBus, registered from create
 * to destroy, rebuilds the whole set-up.
 */
package com.aldero.main.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.event.DeviceChangeEvent;
import com.aldero.main.listener.CategoryPageChangeListener;
import com.aldero.main.view.adapter.CategoryViewPagerAdapter;
import com.aldero.main.widget.DloTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;
import com.calsanor.data.model.DevicesModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabGameFragment extends Fragment {

    private Context mContext;
    private View root;
    private DloTitleBar titlebar;
    private SmartTabLayout tablayout;
    private FragmentManager manager;
    private ViewPager pager;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place on
     * every init.
     */
    private List<String> mTitles = new ArrayList<>();
    private CategoryViewPagerAdapter categoryViewPagerAdapter;

    /**
     * Cleared and refilled by each initPagerViewer call, so a rebuild never keeps old pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] categoryArrayName;

    public static TabGameFragment newInstance() {
        TabGameFragment fragment = new TabGameFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        IntentFilter filter = new IntentFilter("tabhomeviewpagerchange");
        mContext.registerReceiver(tabReceiver, filter);
        // The child manager is used because the pages are nested inside this fragment.
        manager = getChildFragmentManager();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mContext.unregisterReceiver(tabReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not resolved against the
        // container.
        root = inflater.inflate(R.layout.app_bar_main_average, null);
        categoryArrayName = mContext.getResources().getStringArray(R.array.category_game_list_name);
        init();
        return root;
    }

    private void init() {
        initTabColumns();
        initPagerViewer();
        initTabLayout();
    }

    private void initTabColumns() {
        DevicesModel.loadDevice(mContext);
        mTitles.clear();
        // Takes entries 0 and 2 only, so the string array must hold at least three names. These
        // two titles line up with the two pages built in initPagerViewer.
        mTitles.add(categoryArrayName[0]);
        mTitles.add(categoryArrayName[2]);
    }

    private void initTabLayout() {
        tablayout = (SmartTabLayout) root.findViewById(R.id.fragment_images_tab_smart);
        tablayout.setViewPager(pager);
        tablayout.setOnPageChangeListener(new CategoryPageChangeListener(categoryViewPagerAdapter));
    }

    private void initPagerViewer() {
        //viewpager 初始化

        pager = (ViewPager) root.findViewById(R.id.viewpage);

        fragments.clear();
        fragments.add(TopicGameFragment.newInstance());

        fragments.add(DownloadManagerListFragment.newInstance(103));

        categoryViewPagerAdapter = new CategoryViewPagerAdapter(manager, fragments, mTitles);
        pager.setAdapter(categoryViewPagerAdapter);
        pager.setCurrentItem(0);
        // The limit is the array length, at least three, which exceeds the two pages. Neither page
        // is destroyed when swiped off screen.
        pager.setOffscreenPageLimit(categoryArrayName.length);
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tabhomeviewpagerchange".equals(intent.getAction())) {
                // A broadcast without the extra selects page 0.
                int position = intent.getIntExtra("position", 0);
                pager.setCurrentItem(position);
            }
        }
    };

    /**
     * 设备变更
     *
     * @param event
     */
    @Subscribe
    public void onDeviceChangeEvent(DeviceChangeEvent event) {
        // Runs the full init again, which builds a fresh page list and adapter over the views
        // already inflated.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
