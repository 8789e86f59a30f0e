/*
 * Presents a topic list in a six-column grid behind a load-state frame. On view creation it binds
 * the views, creates a TopicAdapter, hands it to a TopicModel that fills it, shows the loading
 * state and requests the list straight away. Results arrive as RefleshListStatus events over
 * EventBus, registered between onCreate and onDestroy, and each one switches the frame; success
 * also installs span rules that mix narrow game tiles with wider items. lazyLoad and onResume
 * fetch again only while the adapter is empty and mIsFirst, reset on view destruction, is still
 * set.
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

import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.TopicModel;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.adapter.TopicAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.SpacesItemDecorationTopic;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends BaseListFragment {

    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;
    @Bind(R.id.ll_search_reload)
    View reload;
    private View view;
    /**
     * Handed to the model, which fills it; the span lookup asks it what kind of row each position
     * holds.
     */
    private TopicAdapter mTopicAdapter;
    /**
     * 逻辑处理层
     */
    private TopicModel mTopicModel;
    /**
     * Held so showContentView can set the span lookup once data has loaded.
     */
    private GridLayoutManager manager;
    /**
     * Reacts only to a pull from the top, which asks the model for the list again.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mTopicModel.getTopicList();
            }
        }
    };

    public static TopicListFragment newInstance() {
        TopicListFragment fragment = new TopicListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend_list, null);
        ButterKnife.bind(this, view);
        manager = new GridLayoutManager(mContext, 6);
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves the list empty while the reload request is in flight.
                mTopicAdapter.clear();
                if (mTopicAdapter != null) {
                    mTopicModel.getTopicList();
                }
            }
        };
        reload.setOnClickListener(refListener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopicAdapter = new TopicAdapter(mContext);
        mTopicModel = new TopicModel(mContext, mTopicAdapter);
        mRecyclerView.setAdapter(mTopicAdapter);
        int spacingInPixels = 1;
        mRecyclerView.addItemDecoration(new SpacesItemDecorationTopic(spacingInPixels, mTopicAdapter));
        // Marks the view as ready, one of the three conditions lazyLoad requires.
        mIsPrepared = true;
        showLoadingView();
        // mIsFirst is not cleared by this request, so lazyLoad may still fetch once more when the
        // fragment becomes visible.
        mTopicModel.getTopicList();
        // The host must be a FrontMainActivity, or this cast throws ClassCastException.
        FrontMainActivity act = (FrontMainActivity) getActivity();
        mTopicAdapter.setFrontMainActivity(act);
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (mIsPrepared && isVisible && mIsFirst) {
            mTopicModel.getTopicList();
            mIsFirst = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopicAdapter != null) {
            // A resume triggers a fetch only when nothing has been loaded, leaving a filled list
            // untouched.
            if (mTopicAdapter.getItemCount() == 0) {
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
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Checks run in order: position 0 and title rows span all 6 columns, game items
                // take 2 (three per row), end rows take 6, and anything else takes 3 (two per
                // row); e.g. an item at position 4 that is none of these returns 3.
                if (position == 0 || mTopicAdapter.isTitleType(position)) {
                    return 6;
                } else if (mTopicAdapter.isGameType(position)) {
                    return 2;
                } else if (mTopicAdapter.isEndType(position)) {
                    return 6;
                }
                return 3;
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
        // Lets lazyLoad fetch again once a new view is created.
        mIsFirst = true;
        // Clears the bound fields; later events then fail the mLoadFrameLayout check and change
        // nothing.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefleshListStatus event) {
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
