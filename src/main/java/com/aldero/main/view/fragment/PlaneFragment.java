/*
 * Shows one category of videos, picked by subMark, as a two-column grid of cards that are fetched
 * page by page through PlaneModel. PlaneModel answers in onPlaneResult. That method either
 * replaces the list (top load) or appends to it (later page), then advances pageOffset by the
 * number of rows received. isRequesting and mIsCompleteLoad are shared by the scroll listener, the
 * refresh listener and onPlaneResult, and they keep a second page request from going out before
 * the first one is answered. LoadFrameLayout switches between loading, empty, error and content.
 * It is driven by the results and by WrapRefleshEvent bus events that carry a matching subMark.
 * newInstance must supply the arguments before onCreate, and onCreateView must build the model and
 * adapter before lazyLoad can load anything.
 */
package com.aldero.main.view.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.aldero.application.DloAppcation;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.PlaneModel;
import com.aldero.main.model.bean.RePanora;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.main.view.adapter.base.BaseAdapterHelper;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.SpacesItemDecoration;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;
import com.calsanor.data.to.VideoTo;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.alsabex.callbacks.DloAppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaneFragment extends BaseListFragment implements PlaneModel.IPlaneHttpResult {

    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_fresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;
    @Bind(R.id.ll_search_reload)
    View reload;
    private QuickAdapter<VideoTo> mAdapter;

    /**
     * Item offset of the next page to request. Top loads reset it to 0, and every result adds its
     * row count. For example, two full pages of 12 give 24.
     */
    private int pageOffset = 0;
    private int pageSize = 12;

    private PlaneModel mPlaneModel;
    private View view;
    /**
     * Key under which newInstance stores subMark. onCreate reads it back, so it needs the
     * arguments bundle that newInstance sets.
     */
    public static final String SUBMARK = "mark";
    /**
     * Passed to PlaneModel and compared with each WrapRefleshEvent, so only events for this
     * category reach this fragment.
     */
    private int subMark = -1;
    /**
     * Lets lazyLoad fire once per view. onDestroyView sets it back to true so a recreated view
     * loads again.
     */
    private boolean mIsFirst = true;

    /**
     * onPlaneResult sets it to true. The scroll listener only asks for another page while it is
     * true and clears it when it does, so at most one scroll-triggered request is waiting for an
     * answer.
     */
    private boolean mIsCompleteLoad = false;// 主要用于  判断加载是否完成

    /**
     * Set by the scroll and refresh listeners and cleared at the end of onPlaneResult. While it is
     * true, pull-to-refresh and scroll paging do nothing.
     */
    private boolean isRequesting = false;//是否已经发出请求

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Stores subMark in the arguments so that it survives fragment re-creation and is read back in
     * onCreate.
     */
    public static PlaneFragment newInstance(int subMark) {
        PlaneFragment tabFragment = new PlaneFragment();
        Bundle args = new Bundle();
        args.putInt(SUBMARK, subMark);
        tabFragment.setArguments(args);
        return tabFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, across any number of view re-creations.
        EventBus.getDefault().register(this);
        subMark = getArguments().getInt(SUBMARK);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        LOG.pwh("PlaneFragment onCreateView " + subMark);
        view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        ButterKnife.bind(this, view);

        /**重新加载**/
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload only acts on an empty list. It restarts from offset 0 as a top load and
                // shows the refresh spinner.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    pageOffset = 0;
                    mPlaneModel.getPlaneList(pageOffset, pageSize, true);
                    mSwipeRefreshLayout.autoRefresh();
                }
            }
        };

        reload.setOnClickListener(refListener);

        mRecyclerView.setHasFixedSize(true);
        // Two columns, so each card takes half the screen width.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = 2;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();//最后一个可见item 位置
                    // Counts as the bottom when the last visible position is at or past the final
                    // index. For example, with 12 items a visible position of 11 requests the next
                    // page at pageOffset 12.
                    if (lastVisiblePosition >= manager.getItemCount() - 1 && !isRequesting) { //到达底部
                        if (mIsCompleteLoad) { //加载完成
                            isRequesting = true;
                            mPlaneModel.getPlaneList(pageOffset, pageSize, false);
                            mIsCompleteLoad = false;
                        }
                    }
                }
            }

        });

        // The model and adapter must exist before lazyLoad below, which uses both.
        mPlaneModel = new PlaneModel(mContext, this, subMark);
        mAdapter = new QuickAdapter<VideoTo>(mContext, R.layout.re_cardview_vertical_with_subtitle) {
            @Override
            protected void convert(BaseAdapterHelper helper, final VideoTo item) {

                final View convertView = helper.getConvertView();
                DloAppcation.getInstance();
                // Each card is half the screen wide, for example 540 for a 1080-pixel screen.
                // PicFitUtil derives the height from that width at 16:9.
                final int width = DloAppcation.SCREEN_WIDTH / 2;
                final int height = PicFitUtil.getHeightByWidth(width, 16, 9);

                FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(width, height);
                convertView.setLayoutParams(par);

                helper.setText(R.id.re_card_view_tv_1, item.getName());
                helper.setText(R.id.re_card_view_tv_2, item.getDescription());
                // The HD badge shows only when the item has a non-null, non-empty HD download URL.
                if (item.getDownUrlHD() == null || item.getDownUrlHD().equals("")) {
                    helper.setVisible(R.id.tv_hd, false);
                } else {
                    helper.setVisible(R.id.tv_hd, true);

                }
                ImageView imageview = helper.getImageView(R.id.re_card_view_img);
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_MIDDLE);
                // The image URL is the item's icon URL with the middle-size style suffix appended.
                ViewUtils.bindIcon(PlaneFragment.this, imageview, item.getIconUrl() + style);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The tapped item is passed as a Parcelable under the key "item" to
                        // DetailVideoActivity.
                        bundle.putParcelable("item", item);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, DetailVideoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // mIsPrepared must be set before the lazyLoad call, or its guard returns at once.
        mIsPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is built and visible, it is the first load for this view, and
        // the adapter holds no items. Otherwise it returns without any request.
        if (!mIsPrepared || !isVisible || !mIsFirst || mAdapter == null || mAdapter.getItemCount() != 0) {
            return;
        }
        //刷新
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        pageOffset = 0;
        showLoadingView();
        mPlaneModel.getPlaneList(pageOffset, pageSize, true);
        mIsFirst = false;
        LOG.cjh("PlaneFragment lazyload " + " submark ; " + subMark);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();
    }

    /**
     * Unlike the other state views, it also empties the list and stops the refresh spinner.
     */
    public void showErrorView() {
        mAdapter.clear();
        mSwipeRefreshLayout.clearAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        loadFrameLayout.showErrorView();
    }

    public void showContentView() {
        loadFrameLayout.showContentView();
    }

    /**
     * 底层返回
     */
    @Override
    public void onPlaneResult(RePanora planes, boolean isTop) {
        // Set first, so even an empty or null result lets scroll paging ask again.
        mIsCompleteLoad = true;
        if (planes != null && planes.getVideos() != null && planes.getVideos().size() > 0) {
            showContentView();
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
        } else {
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
            // An empty page shows the empty view when nothing was loaded before or when it is a
            // top page that replaces the list. An empty later page keeps the existing items.
            if (isTop || mAdapter.getItemCount() == 0) {
                showEmptyView();
            }
        }
        // A null result (an answer without rows) changes no list.
        if (planes == null || planes.getVideos() == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
            return;
        }
        // A later page is appended to the current items, while a top load replaces them.
        if (!isTop) { //分页加载
            mAdapter.addAll(planes.getVideos());
        } else {
            mAdapter.clear();
            mAdapter.addAll(planes.getVideos());
        }
        // For example, a top load of 12 sets it to 12, and a following page of 5 makes it 17. An
        // empty page leaves it unchanged.
        pageOffset += planes.getVideos().size();
        mSwipeRefreshLayout.setRefreshing(false);
        isRequesting = false;
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {//刷新
            // A pull that arrives while a request is waiting is ignored. TOP restarts from offset
            // 0, and any other direction continues from pageOffset.
            if (isRequesting) return;
            isRequesting = true;
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mPlaneModel.getPlaneList(0, pageSize, true);
                pageOffset = 0;
            } else {
                mPlaneModel.getPlaneList(pageOffset, pageSize, false);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Leaving the visible state clears Glide's memory cache to free the loaded card
            // images.
            Glide.get(DloAppHelper.get().getmContext()).clearMemory();
            LOG.lugaojun("PlaneFragment清理glide缓存");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LOG.cjh("PlaneFragment onDestroyView " + " submark ; " + subMark);
        // Resets the paging state so that the next view starts again from the first page through
        // lazyLoad.
        mIsFirst = true;
        pageOffset = 0;
        pageSize = 12;
        mAdapter.clear();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The four load states that onEventMainThread maps onto LoadFrameLayout.
     */
    public enum RefleshEvent {
        EMPETY, ERROR, LOADING, SUCCESS
    }

    /**
     * Pairs a load state with the subMark of the fragment it targets.
     */
    public static class WrapRefleshEvent {
        public RefleshEvent refleshEvent;
        public int subMark;
    }

    @Subscribe
    public void onEventMainThread(WrapRefleshEvent event) {
        if (event == null) {
            return;
        }
        // Several PlaneFragments with different subMarks can share the bus, and each one reacts
        // only to its own events.
        if (event.subMark != subMark) {
            return;
        }

        switch (event.refleshEvent) {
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
