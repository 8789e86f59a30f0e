/*
 * Shows a paged list of games for the mark passed to newInstance, and each row offers a download,
 * pause, continue, install or open action. GameMarkModel fetches pages and answers in
 * onPlaneResult, which appends or replaces adapter rows and advances pageOffset. The scroll and
 * swipe handlers start a fetch only while isRequesting is false, and each answer that reaches
 * onPlaneResult clears the flag. A row's state comes from getDownloadState, which reads the
 * installed-app manager and the shared download list, and also refreshes the downloadinfos field
 * that convert then searches. While the fragment is visible, a Timer posts to a Handler about once
 * a second, and the Handler rebinds every row so the progress stays current.
 */
package com.aldero.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.model.GameMarkModel;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.adapter.base.BaseAdapterHelper;
import com.aldero.main.view.adapter.base.BaseQuickAdapter;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.main.view.fragment.base.BaseListFragment;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.SpacesItemDecoration;
import com.aldero.main.widget.swipeview.SwipeRefreshLayout;
import com.aldero.main.widget.swipeview.SwipeRefreshLayoutDirection;
import com.aldero.store.R;
import com.calsanor.data.api.Api;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.data.model.SimpleResourceList;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ItemDetailTo;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.Utils;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 游戏标签fragment
 *
 */
public class GameMarkFragment extends BaseListFragment implements GameMarkModel.IPlaneHttpResult {
    public static String TAG = GameMarkFragment.class.getSimpleName();
    public static final int ITEM_TYPE_GAME = 0;
    public static final int ITEM_TYPE_BANNER = 1;
    /**
     * Message code that the timer task sends to handler to ask for a full rebind of the list.
     */
    public static final int UPDATE_LIST_ITEM = 1;

    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.swipe_fresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;

    @Bind(R.id.ll_search_reload)
    View reload;

    /**
     * Created in onCreateView and created again by lazyLoad when it fetches; its page results come
     * back through onPlaneResult.
     */
    private GameMarkModel mgameModel;

    /**
     * Number of games already shown, used as the offset of the next page request. onPlaneResult
     * adds each page's size, and a top refresh or a reload sets it back to 0; after two full pages
     * of 12 it is 24.
     */
    private int pageOffset = 0;
    private int pageSize = 12;

    /**
     * Read from the arguments in onCreate and passed to every getGameList call, so each instance
     * requests only its own mark.
     */
    private int mark;

    //是否首次加载数据
    private boolean mIsFirst = true;

    private QuickAdapter<GameTO> mAdapter;

    private View view;
    /**
     * Overwritten by every getDownloadState call; convert calls that method first, so the loop
     * over this list sees the entries just read.
     */
    private List<Downloadinfo> downloadinfos;
    /**
     * Set before each page request, and cleared only in onPlaneResult, so scroll and swipe cannot
     * stack requests.
     */
    private boolean isRequesting = false;
    /**
     * The timer task sends an update only when the current time is more than 1000 ms past this
     * value.
     */
    private long lastGetViewTimeMillis = 0;
    /**
     * timer and timerTask are created together in startRefresh and discarded together in
     * stopRefresh.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Keyed by resource id: a row bound as running adds an entry, the first FINISH bind sets its
     * flag and the second removes it. Resume, pause and hiding clear it.
     */
    private HashMap<Long, WrapDownloadInfo> mWrapDownloadinfos;

    /**
     * Stores mark in the arguments bundle so it is kept when the system re-creates the fragment;
     * onCreate reads it back.
     */
    public static GameMarkFragment newInstance(int mark) {
        GameMarkFragment fragment = new GameMarkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mark", mark);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so posted RefleshEvents reach onEventMainThread for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);

        mark = getArguments().getInt("mark");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        ButterKnife.bind(this, view);

        // A spacing of 0 means the decoration adds no gap between rows.
        final int spacingInPixels = 0;

        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 lays the rows out as a single column.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fetches the next page only when scrolling stops with the last item visible. With
                // 12 items, the last visible position 11 meets 11 >= 12 - 1, and the request
                // starts at pageOffset 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();

                    if (lastVisiblePosition >= manager.getItemCount() - 1) {
                        if (!isRequesting) {

                            LOG.pwh("now idle ,can request");

                            isRequesting = true;
                            // false asks for an append, so onPlaneResult adds these games after
                            // the existing rows.
                            mgameModel.getGameList(pageOffset, pageSize, false, mark);
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // Must exist before the adapter binds any row, because convert writes to it.
        mWrapDownloadinfos = new HashMap<>();

        mgameModel = new GameMarkModel(mContext, this);

        // Binds each GameTO row. The download widgets are chosen by the item's current download
        // state, and a click on the button area acts on the state seen at bind time.
        mAdapter = new QuickAdapter<GameTO>(mContext, R.layout.item_fragment_game) {
            /*图标 标题 描述 下载进度*/
            @Override
            protected void convert(BaseAdapterHelper helper, final GameTO item) {
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_desc, item.getDescription());
                helper.setText(R.id.tv_platform, item.getPlatform());
                final ColorfulRingProgressView pb = helper.getView(R.id.crpv);

                final FrameLayout fl = helper.getView(R.id.fl);
                final FrameLayout fl_downloading = helper.getView(R.id.fl_downloading);
                final FrameLayout fl_operation = helper.getView(R.id.fl_operation);

                final ImageView iv_fl_inside = helper.getImageView(R.id.iv_fl_inside);
                final ImageView iv_operation = helper.getImageView(R.id.iv_operation);
                final TextView tv_op = helper.getTextView(R.id.tvPercent);

                // The icon URL gets a size-style suffix appended before it is loaded.
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                ViewUtils.bindIcon(GameMarkFragment.this, helper.getImageView(R.id.iv_icon), item.getIconUrl() + style);

                // The result is "" when the game is neither installed nor in the download list,
                // and that case falls through to the final else, which shows the download button.
                final String status = getDownloadState(Long.valueOf(item.getId()), Long.valueOf(item.getResourceType()), item.packageName);

                Downloadinfo info = null;
                // The loop does not break, so the last matching entry wins. info stays null when
                // nothing matches, but the RUNNING, WAITING, FINISH and PAUSE branches are reached
                // only when getDownloadState found a match in this same list.
                for (Downloadinfo downloadinfo : downloadinfos) {
                    if (downloadinfo.getResourceId() == Long.valueOf(item.getId()) && downloadinfo.getResourceTypeId() == Long.valueOf(item.getResourceType())) {
                        info = downloadinfo;
                    }
                }
                // A final copy lets the click listener below capture the entry.
                final Downloadinfo finalInfo = info;


                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);

                    // Float math gives a whole percent: 30 MB of 120 MB gives 30 * 100 / 120 = 25,
                    // shown as "25%".
                    int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, percent + "%");

                    // Marks that this resource was seen running on screen, so the FINISH branch
                    // can tell a download that just completed here.
                    WrapDownloadInfo wrapDownloadInfo = new WrapDownloadInfo();

                    mWrapDownloadinfos.put(info.getResourceId(), wrapDownloadInfo);

                } else if (Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);

                    int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, percent + "%");


                } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_install));

                    // The first FINISH bind after a running one sets the flag. The next FINISH
                    // bind drops the entry. Both go on to attach the click listener.
                    WrapDownloadInfo wrapInfo = mWrapDownloadinfos.get(info.getResourceId());
                    if (wrapInfo != null) {
                        if (!wrapInfo.isAutoInstall) {
                            wrapInfo.isAutoInstall = true;
                        } else {
                            mWrapDownloadinfos.remove(info.getResourceId());

                        }
                    }

                } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {

                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_open);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_start));

                } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_play_nor);

                    int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
                    pb.setPercent(percent);
                    // A paused row keeps its ring at the current progress but shows the continue
                    // label instead of a percent.
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_continue));


                } else if (Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {
                    // 还未开始下载， 或者下载中断，请重新下载
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);

                    pb.setPercent(0.0f);
                    helper.setText(R.id.tvPercent, "0%");

                } else {
                    // Covers "" and any other state name: the row shows the download button.
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_download));
                }

                // The listener keeps the status from this bind; the timer's rebind each second
                // replaces it, so a click acts on a state at most about a second old.
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                            // Pauses the task by its URL; the pause label is set at once, and the
                            // next rebind shows the state read from the download list.
                            DatabaseUtil.getInstance().pauseTask(finalInfo.getUrl());
                            tv_op.setText(getResources().getString(R.string.resource_pause));
                        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                            // The APK location is the entry's path and file name joined with no
                            // separator added.
                            ProviderHelper.installApk(mContext, finalInfo.getSignaturesStr(), finalInfo.getPath() + finalInfo.getName());
                        } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                            ProviderHelper.startApp(item.getPackageName());
                        } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                            // Resumes by URL and shows progress right away instead of waiting for
                            // the next rebind.
                            ProviderHelper.download(finalInfo.getUrl());
                            fl_downloading.setVisibility(View.VISIBLE);
                            fl_operation.setVisibility(View.INVISIBLE);
                            iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);

                            int percent = (int) (finalInfo.getDownloadSize() * 100f / finalInfo.getFileSize());
                            pb.setPercent(percent);
                            helper.setText(R.id.tvPercent, percent + "%");
                        } else {
                            // With no network, or when not on Wi-Fi and "allowNotInWifi" is false
                            // (its default), the row only shows a toast and nothing starts.
                            if (!DloAppHelper.get().hasConnectedNetwork()) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                            } else {
                                if (!Utils.isWifiAvailable(mContext) && !PreferenceUitl.getInstance(mContext).getBoolean("allowNotInWifi", false)) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.not_wifi_alert), Toast.LENGTH_SHORT).show();
                                } else {
                                    // An existing entry, such as an INIT or ABORT task, restarts
                                    // by its URL; with no entry, a new task is built from the
                                    // GameTO fields.
                                    if (finalInfo != null) {
                                        ProviderHelper.download(finalInfo.getUrl());
                                    } else {

                                        // Long.parseLong throws NumberFormatException if the type,
                                        // id or size string is not numeric.
                                        ProviderHelper.download(DloAppHelper.get().getmContext(), item.getDownUrl(),
                                                Long.parseLong(item.getResourceType()),
                                                Long.parseLong(item.getId()),
                                                755l, item.getName(), item.getIconUrl(), item.getPackageName(), Long.parseLong(item.getFileSize()),
                                                item.getVersionName() + item.getId(),
                                                20, "2015929", item.getDescription(), 100l, 100l, item.getName(), item.getSignutres());
                                    }

                                    // Switches the row to the progress view at 0% at once; later
                                    // rebinds show the real progress.
                                    fl_downloading.setVisibility(View.VISIBLE);
                                    fl_operation.setVisibility(View.INVISIBLE);
                                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                                    pb.setPercent(0.0f);
                                    helper.setText(R.id.tvPercent, "0%");
                                }
                            }

                        }
                    }
                });
            }
        };

        // Opens DetailGameActivity with the tapped GameTO parcelled under the "item" key.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", mAdapter.getItem(position));
                intent.putExtras(bundle);
                intent.setClass(mContext, DetailGameActivity.class);
                startActivity(intent);
            }
        });

        // Acts only when the list is empty: it resets the offset, asks for the first page as a
        // replacement, and starts the refresh animation.
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    pageOffset = 0;
                    mgameModel.getGameList(0, pageSize, true, mark);
                    mSwipeRefreshLayout.autoRefresh();
                }
            }
        };

        reload.setOnClickListener(refListener);

        mRecyclerView.setAdapter(mAdapter);
        // Flag from BaseListFragment, set once the views, model and adapter all exist.
        mIsPrepared = true;

        lazyLoad();

        return view;
    }


    /**
     * Loads the game's details by id, then starts a download built from those details. The
     * signature string comes from the passed GameTO, not from the detail result.
     */
    public void gameDownload(final GameTO item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getId());

        String uri = Api.URL_GAME_DETAILS;

        final SimpleResourceList mode = new SimpleResourceList(
                uri, DloAppHelper.get().getDfeApi(), params, null);

        mode.addDataChangedListener(new OnDataChangedListener() {
            @Override
            public void onDataChanged() {

                List<ResourceTO> result = mode.getItems();
                // Expects the result list to hold at least one item, and expects the first one to
                // be an ItemDetailTo.
                ItemDetailTo Detail = (ItemDetailTo) result.get(0);

                LOG.cjh("result :" + result.toString() + "fileSize" + Detail.getFileSize());

                String url = Detail.getDownUrl();
                Long rid = Long.parseLong(Detail.getResourceType());
                Long id = Long.parseLong(Detail.getId());
                String name = Detail.getName();
                String icon = Detail.getIconUrl();
                String packageName = Detail.getPackageName();
                Long fileSize = Long.parseLong(Detail.getFileSize());
                // The download call below appends the id again, so id 42 gives the string
                // "versionname4242".
                String versionname = "versionname" + Detail.getId();
                String desc = Detail.getDescription();
                String title = Detail.getName();

                String signatures = item.getSignutres();

                ProviderHelper.download(DloAppHelper.get().getmContext(), url, rid, id,
                        755l, name, icon, packageName, fileSize,
                        versionname + id, 20, "2015929", desc, 100l, 100l, title, signatures);
            }

        });

        mode.addErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // On error the failure is only logged and no download starts.
                LOG.cjh("detailactivity volleyerror " + volleyerror.getMessage());

            }
        });

        // Both listeners are added before the load starts, so they are in place for the result.
        mode.startLoad();
    }

    /**
     * A pull from the top reloads the first page as a replacement and resets the offset; the other
     * direction appends the page at pageOffset. Both are ignored while a request is pending.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            if (!isRequesting) {
                isRequesting = true;

                if (direction == SwipeRefreshLayoutDirection.TOP) {
                    mgameModel.getGameList(0, pageSize, true, mark);
                    pageOffset = 0;
                } else {
                    mgameModel.getGameList(pageOffset, pageSize, false, mark);
                }
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Fetches only when the list is empty and mIsFirst is set; onStop and onDestroyView set
        // mIsFirst again, so a later visit can reload.
        if ((mAdapter == null || mAdapter.getItemCount() <= 0) && mIsFirst) {
            pageOffset = 0;
            showLoadingView();
            mgameModel = new GameMarkModel(mContext, this);
            isRequesting = true;
            mgameModel.getGameList(pageOffset, pageSize, true, mark);
            mIsFirst = false;
            // Starts the once-a-second rebind ticks together with the first fetch.
            startRefresh();
        }
    }

    @Override
    public void onPlaneResult(ReGame reGame, boolean isTop) {

        if (reGame != null && reGame.getGames() != null && reGame.getGames().size() > 0) {
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
            showContentView();

        } else {
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
            // An empty page leaves the existing rows visible; the empty view shows only when
            // nothing is listed yet.
            if (mAdapter.getItemCount() == 0) {
                showEmptyView();
            }
        }
        // A null result stops the spinner and clears the flag, and leaves the rows and the offset
        // unchanged.
        if (reGame == null || reGame.getGames() == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
            return;
        }

        // isTop true means a top refresh, so the old rows are dropped first; false appends a
        // further page.
        if (!isTop) {//添加几个
            mAdapter.addAll(reGame.getGames());
        } else {//替换
            mAdapter.clear();
            mAdapter.addAll(reGame.getGames());
        }

        // Advances by the number received: from 12, a page of 7 gives 19, and an empty page leaves
        // it unchanged.
        pageOffset += reGame.getGames().size();

        mSwipeRefreshLayout.setRefreshing(false);

        // Cleared last, so the next scroll or swipe can request again.
        isRequesting = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a re-created view loads again from the first page with the default page
        // size of 12.
        mIsFirst = true;
        pageOffset = 0;
        pageSize = 12;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ticks while the fragment is not on screen, and sets mIsFirst so the next
        // lazyLoad can fetch.
        stopRefresh();
        mIsFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when the list is still empty.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            lazyLoad();
        }
        startRefresh();
        LOG.cjh("gamefragment onresume");

        // Drops the auto-install markers; the null check covers a call made before onCreateView
        // has built the map.
        if (mWrapDownloadinfos != null) {
            mWrapDownloadinfos.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.cjh("gamefragment onpause");
        // No null check here, so this relies on onCreateView having created the map.
        mWrapDownloadinfos.clear();
    }

    /**
     * Built without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment. The rebind must run there, not on the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_ITEM:

                    // Rebinding every row re-runs convert, which reads the download states again.
                    mAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    /**
     * Safe to call repeatedly: it reuses an existing timer and task, and schedules a new task only
     * when none exists. The first tick comes after 30 ms, then one every 1000 ms.
     */
    void startRefresh() {
        if (timer == null) {
            timer = new Timer();

        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts a message and leaves the adapter
                    // to handler.
                    if (System.currentTimeMillis() > lastGetViewTimeMillis + 1000) {
                        handler.sendEmptyMessage(UPDATE_LIST_ITEM);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }
    }

    /**
     * Both are nulled because a cancelled java.util.Timer cannot schedule again, so startRefresh
     * must build a new one.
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
        // Visible starts the ticks; hidden stops them and drops the auto-install markers.
        if (getUserVisibleHint()) {
            startRefresh();
        } else {
            stopRefresh();
            // This can be called before onCreateView has created the map, hence the null check.
            if (mWrapDownloadinfos != null) {
                mWrapDownloadinfos.clear();
            }
        }
    }

    /**
     * An installed package takes priority over any download entry. For a game not installed, the
     * first entry matching both resource id and type gives the state name, and no match gives "".
     */
    public String getDownloadState(long resouceId, long resouceTypeId, String packagName) {
        // 在下载列表里，返回该任务的下载状态
        // 在AM list 里，代表已安装
        downloadinfos = DownloadModel.getInstance().getGameDownloadInfos();

        // Installed status is looked up by package name only.
        ManagedItem item = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packagName);
        if (item == null) {
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
                    return downloadinfo.getDownloadState().name();
                }
            }
        } else {
            return Downloadstate.DOWNLOAD_INSTALLED.name();
        }

        return "";

    }

    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();

    }

    public void showErrorView() {
        // Besides showing the error layout, this empties the list and stops the refresh spinner.
        mAdapter.clear();
        mSwipeRefreshLayout.clearAnimation();
        mSwipeRefreshLayout.setRefreshing(false);
        loadFrameLayout.showErrorView();
    }

    public void showContentView() {
        loadFrameLayout.showContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefleshEvent event) {
        if (event != null) {

            // Maps each list status to its matching layout; any other status value changes
            // nothing.
            switch (event.status) {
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

    /**
     * Payload posted on EventBus to switch this fragment's layout; only status is read here.
     */
    public static class RefleshEvent {
        public RefleshListStatus status;
        public int isOther;
    }

    /**
     * Per-resource marker kept in mWrapDownloadinfos; only isAutoInstall is read and set, by the
     * FINISH branch of convert.
     */
    public class WrapDownloadInfo {
        Downloadinfo info;
        boolean isAutoInstall;
    }
}
