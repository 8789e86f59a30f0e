/*
 * Builds a tab strip of channels fetched from the server with rt=2 and offset=1, one PlaneFragment
 * page per channel, each titled by the channel name. A successful response is saved to the local
 * channel store. A JSON failure or network error falls back to the type 2 channels already stored.
 * Every path ends in initPagerViewer and then initTabLayout, so the pager has its adapter before
 * the strip binds to it. A MoreButtonEvent, received while registered from create to destroy,
 * moves the pager to the channel whose marks match the event.
 */
package com.aldero.main.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.event.MoreButtonEvent;
import com.aldero.main.listener.CategoryPageChangeListener;
import com.aldero.main.model.ChannelManage;
import com.aldero.main.view.adapter.CategoryViewPagerAdapter;
import com.aldero.main.widget.DloTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.data.model.ChannelItem;
import com.calsanor.db.DBUtil;
import com.calsanor.util.LOG;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMainFragment extends Fragment {

    private Context mContext;
    private View root;
    private DloTitleBar titlebar;
    private SmartTabLayout tablayout;
    private FragmentManager manager;
    private ViewPager pager;
    private CategoryViewPagerAdapter categoryViewPagerAdapter;
    private String[] categoryArrayName;
    /**
     * Set only by the request callbacks and null until one runs; the pager builder and the event
     * handler both check it.
     */
    private List<ChannelItem> mChannelItems;
    private ArrayList<Fragment> fragments;

    public static TabMainFragment newInstance() {
        TabMainFragment fragment = new TabMainFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The child manager is used because the channel pages are nested inside this fragment.
        manager = getChildFragmentManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.app_bar_main, null);
        categoryArrayName = mContext.getResources().getStringArray(R.array.category_list_name);
        init();
        return root;
    }

    private void init() {
        initTabColumn();

    }

    private void initTabColumn() {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("rt", "2");
        pairs.put("offset", "1");
        // The request is asynchronous: onCreateView returns before any pages exist, and the pager
        // has no adapter until a callback runs.
        DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_CHANNEL_ITEM, pairs, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the "rows" field is read; Gson turns it into the channel list.
                    String roms = jsonObject.optString("rows");

                    Gson gson = new Gson();
                    mChannelItems = gson.fromJson(roms, new TypeToken<List<ChannelItem>>() {
                    }.getType());

                    // The flag lives on the app-wide helper and is shared with the panoramic tab.
                    // Only the first successful response in the process, from either tab, wipes
                    // the stored channels. Later responses skip the wipe and only call
                    // saveUserChannel.
                    if (!DloAppHelper.get().channelDeleted) {
                        ChannelManage.getManage(DBUtil.getInstance(mContext).getSqliteHelper()).deleteAllChannel();
                        DloAppHelper.get().channelDeleted = true;
                    }
                    ChannelManage.getManage(DBUtil.getInstance(mContext).getSqliteHelper()).saveUserChannel(mChannelItems);

                    initPagerViewer();
                    initTabLayout();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a network error, showing the stored
                    // channels of type 2 instead.
                    mChannelItems = ChannelManage.getManage(DBUtil.getInstance(mContext).getSqliteHelper()).getUserChannelByType(2);
                    initPagerViewer();
                    initTabLayout();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mChannelItems = ChannelManage.getManage(DBUtil.getInstance(mContext).getSqliteHelper()).getUserChannelByType(2);
                initPagerViewer();
                initTabLayout();

            }
        });


    }

    private void initTabLayout() {
        tablayout = (SmartTabLayout) root.findViewById(R.id.fragment_images_tab_smart);
        tablayout.setViewPager(pager);
        tablayout.setOnPageChangeListener(new CategoryPageChangeListener(categoryViewPagerAdapter));
    }

    private void initPagerViewer() {
        //viewpager 初始化
        if (mChannelItems != null) {
            pager = (ViewPager) root.findViewById(R.id.viewpage);
            fragments = new ArrayList<>();
            List<String> mTitles = new ArrayList<>();
            for (ChannelItem channelItem : mChannelItems) {
                mTitles.add(channelItem.getName().getValue());
                // Each channel's marks must be a decimal integer string, for example "5" gives
                // PlaneFragment.newInstance(5). Otherwise Integer.valueOf throws
                // NumberFormatException, which the JSONException handler does not catch.
                fragments.add(PlaneFragment.newInstance(Integer.valueOf(channelItem.getMarks().getValue())));
            }
            categoryViewPagerAdapter = new CategoryViewPagerAdapter(manager, fragments, mTitles);
            pager.setAdapter(categoryViewPagerAdapter);
            pager.setCurrentItem(0);
            // Keeps up to two pages on each side of the current one alive, instead of the default
            // one.
            pager.setOffscreenPageLimit(2);
        }
    }

    @Subscribe
    public void onMoreButtonEvent(MoreButtonEvent event) {
        // Events that arrive before the channel list and the pager exist are dropped.
        if (mChannelItems == null || pager == null) {
            return;
        }
        String marks = event.marks;
        // Stays 0 when no channel matches, which selects the first tab. For example, marks "7"
        // held by the third channel gives position 2.
        int position = 0;
        for (int i = 0; i < mChannelItems.size(); i++) {
            ChannelItem channelItem = mChannelItems.get(i);
            String title = channelItem.getMarks().getValue();
            // The first match ends the search, so duplicate marks select the earliest channel. A
            // null event mark never matches.
            if (title.equals(marks)) {
                position = i;
                break;
            }
        }
        LOG.pwh("onMoreButtonEvent:" + position);
        pager.setCurrentItem(position);
    }

}
