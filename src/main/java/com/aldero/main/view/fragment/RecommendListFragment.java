/*
 * Shows a grid of recommended panorama, plane and game lists, loaded through RecommendModel into a
 * RecommendAdapter. onCreateView builds the grid, starts all three requests and shows a loading
 * view. RefleshListStatus events from EventBus then switch LoadFrameLayout between loading, empty,
 * error and content. lazyLoad, onResume and the reload view can request the lists again, and
 * mIsFirst limits lazyLoad to one run per created view.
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
import com.aldero.main.model.RecommendModel;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.adapter.RecommendAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.SpacesItemDecorationRecommend;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐菜单列表
 */
public class RecommendListFragment extends BaseListFragment {

    private RecommendAdapter mReAdapter;
    private RecommendModel mRecommdedModel;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout mLoadFrameLayout;

    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_search_reload)
    View reload;
    private View view;
    /**
     * True until lazyLoad has run for the current view; onDestroyView sets it back.
     */
    private boolean mIsFirst = true;

    public static RecommendListFragment newInstance() {
        return new RecommendListFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        view = inflater.inflate(R.layout.fragment_recommend_list, null);
        ButterKnife.bind(this, view);
        GridLayoutManager manager = new GridLayoutManager(mContext, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The grid has six columns. Positions 0, 1, 8 and 15 fill a row, while 16 to 21
                // take two spans each, three per row. Other positions below 22 take three, two per
                // row, and 22 and above fill a row. So positions 2 to 7 form three rows of two.
                boolean imp = position == 8 || position == 15 | position == 0 | position == 1 ;
                if (!imp) {
                    if (position > 15 && position < 22) {
                        return 2;
                    } else if (position < 22) {
                        return 3;
                    }
                }
                return 6;
            }
        });
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the list, then asks for the first page of all three lists again.
                mReAdapter.clear();
                if (mReAdapter != null) {
                    mRecommdedModel.getPanoraList(0);
                    mRecommdedModel.getPlaneList(0);
                    mRecommdedModel.getGameList(0);
                }
            }
        };
        reload.setOnClickListener(refListener);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecorationRecommend(2));
        mReAdapter = new RecommendAdapter(mContext);
        mRecommdedModel = new RecommendModel(mContext, mReAdapter);
        mRecyclerView.setAdapter(mReAdapter);

        // Tells lazyLoad that the view and model now exist.
        mIsPrepared = true;
        showLoadingView();
        mRecommdedModel.getPanoraList(0);
        mRecommdedModel.getPlaneList(0);
        mRecommdedModel.getGameList(0);
        FrontMainActivity act = (FrontMainActivity) getActivity();
        mReAdapter.setFrontMainActivity(act);
        return view;
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            // Only a pull from the top reloads, and only the panorama list.
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mRecommdedModel.getPanoraList(0);
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Runs once per created view, and only while prepared and visible.
        if (mIsPrepared && isVisible && mIsFirst) {
            mRecommdedModel.getPanoraList(0);
            mRecommdedModel.getPlaneList(0);
            mRecommdedModel.getGameList(0);
            mIsFirst = false;
        }
    }

    // 切换回本界面，加载失败，重新加载
    @Override
    public void onResume() {
        super.onResume();
        if (mReAdapter != null) {
            // An empty adapter is retried through lazyLoad, which does nothing once mIsFirst is
            // false.
            if (mReAdapter.getItemCount() == 0) {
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
        mLoadFrameLayout.showContentView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting mIsFirst lets lazyLoad run again for the next created view.
        mIsFirst = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefleshListStatus event) {
        // The subscription lasts until onDestroy but the views are unbound in onDestroyView. So
        // mLoadFrameLayout can be null here, and the event is then dropped.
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
