/*
 * Shows a topic game list in a six-column grid wrapped in a load-state frame. onCreateView binds
 * the views, builds an adapter and hands it to a TopicGameModel, which fills it; the fragment then
 * shows the loading state and requests the list at once. The model's outcome comes back as
 * RefleshTopicGameStatus events on EventBus, subscribed from onCreate to onDestroy, and each
 * status switches the frame to empty, error, content or loading. lazyLoad and onResume request
 * again only while the adapter is empty and mIsFirst, which is reset whenever the view is
 * destroyed, is still set.
 */
package com.aldero.main.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.event.RefleshTopicGameStatus;
import com.aldero.main.model.TopicGameModel;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.adapter.TopicGameAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.SpacesItemDecorationTopicGame;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicGameFragment extends BaseListFragment {

    @Bind(R.id.re_fragment_top_game)
    RecyclerView mRecyclerView;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;
    @Bind(R.id.ll_search_reload)
    View reload;
    private View view;
    /**
     * Shared with the model, which writes fetched items into it; the span lookup also queries it
     * by position.
     */
    private TopicGameAdapter mTopGameAdapter;
    /**
     * 逻辑处理层
     */
    private TopicGameModel mTopGameModel;
    /**
     * Kept in a field so showContentView can install the span lookup after data arrives.
     */
    private GridLayoutManager manager;
    /**
     * Only a pull from the top triggers a new list request; other directions are ignored.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mTopGameModel.getTopicList();
            }
        }
    };

    public static TopicGameFragment newInstance() {
        TopicGameFragment fragment = new TopicGameFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_topic_game, null);
        ButterKnife.bind(this, view);
        manager = new GridLayoutManager(mContext, 6);
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload empties the grid first, so the adapter stays empty while the new request
                // runs.
                mTopGameAdapter.clear();
                if (mTopGameAdapter != null) {
                    mTopGameModel.getTopicList();
                }
            }
        };
        reload.setOnClickListener(refListener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopGameAdapter = new TopicGameAdapter(mContext);
        mTopGameModel = new TopicGameModel(mContext, mTopGameAdapter);
        mRecyclerView.setAdapter(mTopGameAdapter);
        int spacingInPixels = 1;
        mRecyclerView.addItemDecoration(new SpacesItemDecorationTopicGame(spacingInPixels, mTopGameAdapter));
        // One of the three conditions lazyLoad checks; the other two are isVisible and mIsFirst.
        mIsPrepared = true;
        showLoadingView();
        // mIsFirst stays true after this request, so a later lazyLoad while visible requests the
        // list once more.
        mTopGameModel.getTopicList();
        // Requires the host activity to be FrontMainActivity; any other host throws
        // ClassCastException here.
        FrontMainActivity act = (FrontMainActivity) getActivity();
        mTopGameAdapter.setFrontMainActivity(act);
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (mIsPrepared && isVisible && mIsFirst) {
            mTopGameModel.getTopicList();
            mIsFirst = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopGameAdapter != null) {
            // Only an empty adapter triggers a fetch on resume, so returning to a filled list
            // keeps what it shows.
            if (mTopGameAdapter.getItemCount() == 0) {
                lazyLoad();
            }
        }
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
        // The grid has 6 spans per row: position 0, title rows and end rows take all 6, and every
        // other item takes 2, so three ordinary items sit side by side.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || mTopGameAdapter.isTitleType(position) || mTopGameAdapter.isEndType(position)) {
                    return 6;
                } else {
                    return 2;
                }
            }
        });
        mLoadFrameLayout.showContentView();
    }

    /**
     * 是否第一次加载数据
     */
    private boolean mIsFirst = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view lets lazyLoad fetch again.
        mIsFirst = true;
        // Nulls the bound fields, so events posted after this fail the mLoadFrameLayout check and
        // are dropped.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefleshTopicGameStatus event) {
        // A null event, or one arriving while no view is bound, is ignored. Each status maps to
        // exactly one LoadFrameLayout state.
        if (event != null && mLoadFrameLayout != null) {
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
            }
        }
    }
}
