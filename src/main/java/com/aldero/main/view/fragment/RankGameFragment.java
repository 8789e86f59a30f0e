/*
 * Shows a single-column ranked game list from RankGameAdapter, with a loading, empty, error or
 * content state set by RefleshRankGameStatus bus events. While the fragment is resumed or visible,
 * a Timer ticks once a second on its own thread. It sends UPDATE_LIST_ITEM to handler, which calls
 * notifyDataSetChanged on the handler's thread. startRefresh and stopRefresh share the timer and
 * timerTask fields, and each creates or clears both.
 */
package com.aldero.main.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.event.RefleshRankGameStatus;
import com.aldero.main.view.adapter.RankGameAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RankGameFragment extends BaseListFragment {

    @Bind(R.id.re_fragment_top_game)
    RecyclerView mRecyclerView;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;
    @Bind(R.id.ll_search_reload)
    View reload;
    private Timer timer;
    private TimerTask timerTask;
    public static final int UPDATE_LIST_ITEM = 1;
    /**
     * A tick only sends an update when more than 1000 ms have passed since this time.
     */
    private long lastGetViewTimeMillis = 0;
    /**
     * Bound to the looper of the thread that builds the fragment. Timer ticks post here so the
     * adapter is only touched on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_ITEM: {
                    adapter.notifyDataSetChanged();
                    break;
                }
                default: {

                }
            }
        }
    };
    RankGameAdapter adapter;
    private GridLayoutManager manager;

    public static RankGameFragment newInstance() {
        RankGameFragment tabFragment = new RankGameFragment();
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_game, container, false);
        ButterKnife.bind(this, view);
        adapter = new RankGameAdapter(mContext);

        // One column, so the grid behaves as a plain vertical list.
        manager = new GridLayoutManager(mContext, 1);

        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload empties the list and asks the adapter to load it again.
                adapter.clear();
                if (adapter != null) {
                    adapter.loadList();
                }
            }
        };

        reload.setOnClickListener(refListener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mIsPrepared = true;
        // The loading view stays until a bus event switches the state.
        showLoadingView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts ticking each time the fragment resumes. If a timer already runs, startRefresh
        // adds nothing.
        startRefresh();
    }

    public void showLoadingView() {
        mLoadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        mLoadFrameLayout.showEmptyView();
    }

    public void showErrorView() {
        mLoadFrameLayout.showErrorView();
    }

    public void showContentView() {
        mLoadFrameLayout.showContentView();
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopRefresh();
    }


    /**
     * Creates and schedules the tick only when none exists, so repeated calls never start a second
     * one. The first tick comes after 30 ms, then one every 1000 ms.
     */
    void startRefresh() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() > lastGetViewTimeMillis + 1000) {
                        handler.sendEmptyMessage(UPDATE_LIST_ITEM);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }
    }

    /**
     * Both fields are nulled because a cancelled java.util.Timer cannot schedule again, so the
     * next startRefresh must build new ones.
     */
    void stopRefresh() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ticks run only while the fragment is visible to the user, and stop as soon as it is
        // hidden.
        if (getUserVisibleHint()) {
            startRefresh();
        } else {
            stopRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(RefleshRankGameStatus event) {
        if (event == null) {
            return;
        }
        // After onDestroyView unbinds the views, the fragment stays registered until onDestroy,
        // and events in that gap are dropped here.
        if (mLoadFrameLayout == null) {
            return;
        }

        switch (event) {
            case EMPETY:
                showEmptyView();
                break;
            case ERROR:
                showErrorView();

                break;
            case SUCCESS:
                showContentView();

                break;
            case LOADING:
                showLoadingView();
                break;
            default:
                break;
        }
    }


}
