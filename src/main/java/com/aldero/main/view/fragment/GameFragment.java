/*
 * Shows a paged, pull-to-refresh list of games, where each row has a download button that reflects
 * the game's download or install state. GameModel fetches pages and answers through onPlaneResult,
 * which fills the adapter and advances pageOffset. Scrolling to the end, swiping, clicking reload
 * and lazyLoad all start requests, guarded by isRequesting. While the fragment is visible, a Timer
 * ticks each second and posts to the handler, which redraws all rows so that each bind rereads the
 * download state through getDownloadState. EventBus events with a matching isOther switch between
 * the loading, empty, error and content views.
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
import com.aldero.main.model.GameModel;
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
 * 游戏页面
 */
public class GameFragment extends BaseListFragment implements GameModel.IPlaneHttpResult {



    public static String TAG = GameFragment.class.getSimpleName();
    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipe_fresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;

    @Bind(R.id.ll_search_reload)
    View reload;

    /**
     * Row adapter. Its item count being zero is the test that lazyLoad, onResume and the reload
     * click use to decide that the list still needs its first page.
     */
    private QuickAdapter<GameTO> mAdapter;
    private GameModel mgameModel;
    /**
     * Offset of the next page to request. It grows by the number of rows each answer adds: for
     * example 0, then 12 after a full first page, so the next request asks for rows from 12 on.
     */
    private int pageOffset = 0;
    private int pageSize = 12;
    /**
     * Lets lazyLoad send its first-page request once. onStop and onDestroyView set it back to
     * true, so a later lazyLoad can load again if the list is empty.
     */
    private boolean mIsFirst = true;
    /**
     * Guard that stops scroll, swipe and lazyLoad from sending a second page request while one is
     * pending.
     */
    private boolean isRequesting = false;
    private View view;
    private Timer timer;
    /**
     * Compared against the clock on each timer tick. Nothing in this class assigns it, so it stays
     * 0 and the tick's time check passes.
     */
    private long lastGetViewTimeMillis = 0;
    private TimerTask timerTask;
    public static final int UPDATE_LIST_ITEM = 1;
    public static final int ITEM_TYPE_GAME = 0;
    public static final int ITEM_TYPE_BANNER = 1;
    /**
     * Tab selector read from the arguments in onCreate. It is passed to each GameModel request and
     * matched against RefleshEvent.isOther.
     */
    private int isOther;

    /**
     * Snapshot of game download records. Each getDownloadState call refreshes it, and the row
     * binder then scans it.
     */
    private List<Downloadinfo> downloadinfos;
    /**
     * Install markers keyed by resource id. One is added when a row binds as running and read when
     * that row binds as finished. The map is cleared on resume, on pause and when the fragment is
     * hidden.
     */
    private HashMap<Long,WrapDownloadInfo > mWrapDownloadinfos;

    /**
     * Stores isOther in the arguments bundle that onCreate reads, so the fragment should be
     * created through this method.
     */
    public static GameFragment newInstance(int isOther) {
        GameFragment fragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isOther", isOther);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RefleshEvents reach the fragment for
        // its whole life.
        EventBus.getDefault().register(this);
        isOther = getArguments().getInt("isOther");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setHasFixedSize(true);
        // A grid with one column, so the rows stack as a plain list.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = 0;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops with the last row in view. For
                // example, with 12 rows and last visible position 11, the test 11 >= 12 - 1
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= manager.getItemCount() - 1 && !isRequesting) {
                        LOG.pwh("now idle ,can request");
                        isRequesting = true;
                        // Sends the current pageOffset with isTop false, so onPlaneResult appends
                        // the rows instead of replacing the list.
                        mgameModel.getGameList(pageOffset, pageSize, false, isOther);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Created before the adapter, so the binder can put and get markers from the very first
        // bind.
        mWrapDownloadinfos = new HashMap<>();
        mgameModel = new GameModel(mContext, this);
        mAdapter = new QuickAdapter<GameTO>(mContext, R.layout.item_fragment_game) {
            @Override
            protected void convert(BaseAdapterHelper helper, GameTO item) {
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_desc, item.getDescription());
                helper.setText(R.id.tv_platform, item.getPlatform());
                ColorfulRingProgressView pb = (ColorfulRingProgressView) helper.getView(R.id.crpv);
                FrameLayout fl = (FrameLayout) helper.getView(R.id.fl);
                FrameLayout fl_downloading = (FrameLayout) helper.getView(R.id.fl_downloading);
                FrameLayout fl_operation = (FrameLayout) helper.getView(R.id.fl_operation);
                ImageView iv_fl_inside = helper.getImageView(R.id.iv_fl_inside);
                ImageView iv_operation = helper.getImageView(R.id.iv_operation);
                TextView tv_op = helper.getTextView(R.id.tvPercent);
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                ViewUtils.bindIcon(GameFragment.this, helper.getImageView(R.id.iv_icon), item.getIconUrl() + style);
                // Must run before the loop below, because getDownloadState also reloads
                // downloadinfos, which the loop scans.
                final String status = getDownloadState(Long.valueOf(item.getId()), Long.valueOf(item.getResourceType()), item.packageName);
                Downloadinfo info = null;
                // Finds this game's download record by resource id and type. If several records
                // match, the last one wins; if none match, info stays null.
                for (Downloadinfo downloadinfo : downloadinfos) {
                    if (downloadinfo.getResourceId() == Long.valueOf(item.getId()) && downloadinfo.getResourceTypeId() == Long.valueOf(item.getResourceType())) {
                        info = downloadinfo;
                    }
                }
                final Downloadinfo finalInfo = info;
                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    // Progress as a whole percent. For example, 3,000,000 of 12,000,000 bytes
                    // gives 25; the float product keeps the fraction until the cast to int
                    // truncates it.
                    int percent = (int) (info.getDownloadSize() * 100.0f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, percent + "%");
                    // Replaces any earlier marker for this resource with a new one whose
                    // isAutoInstall is false.
                    WrapDownloadInfo wrapDownloadInfo = new WrapDownloadInfo();
                    mWrapDownloadinfos.put(info.getResourceId(),wrapDownloadInfo);
                } else if (Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    int percent = (int) (info.getDownloadSize() * 100.0f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, percent + "%");
                } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_install));
                    // An entry exists only if this row was bound as running since the map was last
                    // cleared. The first finished bind flips the flag, clears the row's click
                    // listener and returns, which skips attaching the click listener below. The
                    // second finished bind removes the entry.
                    WrapDownloadInfo wrapInfo = mWrapDownloadinfos.get(info.getResourceId());
                    if(wrapInfo != null) {
                        if (!wrapInfo.isAutoInstall) {
                            wrapInfo.isAutoInstall = true;
                            fl.setOnClickListener(null);
                            return;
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
                    int percent = (int) (info.getDownloadSize() * 100.0f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_continue));
                } else if (Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    helper.setText(R.id.tvPercent, "0%");
                } else {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                    helper.setText(R.id.tvPercent, getResources().getString(R.string.resource_download));
                }
                // The listener keeps the status seen at bind time. The timer's redraw each second
                // rebinds the row, so the action follows the current state within about a second.
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Running or waiting: pause the task by its URL and show the pause label
                        // until the next redraw.
                        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                            DatabaseUtil.getInstance().pauseTask(finalInfo.getUrl());
                            tv_op.setText(getResources().getString(R.string.resource_pause));
                        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                            ProviderHelper.installApk(mContext, finalInfo.getSignaturesStr(), finalInfo.getPath() + finalInfo.getName());
                        } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                            ProviderHelper.startApp(item.getPackageName());
                        } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                            // Resumes the paused download and shows its last progress at once,
                            // without waiting for a redraw.
                            ProviderHelper.download(finalInfo.getUrl());
                            fl_downloading.setVisibility(View.VISIBLE);
                            fl_operation.setVisibility(View.INVISIBLE);
                            iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                            int percent = (int) (finalInfo.getDownloadSize() * 100.0f / finalInfo.getFileSize());
                            pb.setPercent(percent);
                            helper.setText(R.id.tvPercent, percent + "%");
                        } else {
                            // Starting a fresh download needs a network connection, and Wi-Fi
                            // unless the allowNotInWifi preference is set. If either is missing, a
                            // toast is shown and the click stops here.
                            if (!DloAppHelper.get().hasConnectedNetwork()) {
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.no_net),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(!Utils.isWifiAvailable(mContext) && !PreferenceUitl.getInstance(mContext).getBoolean("allowNotInWifi",false)) {
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.not_wifi_alert),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // An existing record, such as an initial or aborted one, is restarted
                            // by its URL. With no record, a new download is built from the row's
                            // own fields.
                            if (finalInfo != null) {
                                ProviderHelper.download(finalInfo.getUrl());
                            } else {
                                //安装包下载
                                ProviderHelper.download(DloAppHelper.get().getmContext(), item.getDownUrl(), Long.parseLong(item.getResourceType()), Long.parseLong(item.getId()), 755, item.getName(), item.getIconUrl(), item.getPackageName(), Long.parseLong(item.getFileSize()), item.getVersionName() + item.getId(), 20, "2015929", item.getDescription(), 100L, 100L, item.getName(), item.getSignutres());
                            }
                            // Shows a 0% ring at once; the real state appears on the next rebind.
                            fl_downloading.setVisibility(View.VISIBLE);
                            fl_operation.setVisibility(View.INVISIBLE);
                            iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                            pb.setPercent(0);
                            helper.setText(R.id.tvPercent, "0%");
                        }
                    }
                });
            }
        };

        // Tapping a row opens the detail screen, passing that game as a Parcelable under the key
        // item.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", (Parcelable) mAdapter.getItem(position));
                intent.putExtras(bundle);
                intent.setClass(mContext, DetailGameActivity.class);
                startActivity(intent);
            }
        });
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the list is empty, as after an error. It restarts from offset 0
                // as a top request and shows the refresh spinner.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    pageOffset = 0;
                    mgameModel.getGameList(0, pageSize, true, isOther);
                    mSwipeRefreshLayout.autoRefresh();
                }
            }
        };
        reload.setOnClickListener(refListener);
        mRecyclerView.setAdapter(mAdapter);
        mIsPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Loads one game's details by id and, once data arrives, starts a download from the first
     * returned item, cast to ItemDetailTo. The signature string comes from the passed item, not
     * from the details. Load errors are only logged.
     */
    public void gameDownload(final GameTO item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getId());

        String uri = Api.URL_GAME_DETAILS;

        final SimpleResourceList mode = new SimpleResourceList(uri, DloAppHelper.get().getDfeApi(), params, null);

        mode.addDataChangedListener(new OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                List<ResourceTO> result = mode.getItems();
                ItemDetailTo Detail = (ItemDetailTo) result.get(0);
                LOG.cjh("result :" + result.toString() + "fileSize" + Detail.getFileSize());
                String url = Detail.getDownUrl();
                Long rid = Long.parseLong(Detail.getResourceType());
                Long id = Long.parseLong(Detail.getId());
                String name = Detail.getName();
                String icon = Detail.getIconUrl();
                String packageName = Detail.getPackageName();
                Long fileSize = Long.parseLong(Detail.getFileSize());
                String versionname = "versionname" + Detail.getId();
                String desc = Detail.getDescription();
                String title = Detail.getName();
                String signatures = item.getSignutres();
                ProviderHelper.download(DloAppHelper.get().getmContext(), url, rid, id, 755, name,
                        icon, packageName, fileSize, versionname + id, 20, "2015929",
                        desc, 100L,
                        100L, title, signatures);
            }
        });

        mode.addErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                LOG.cjh("detailactivity volleyerror " + volleyerror.getMessage());
            }
        });

        mode.startLoad();
    }

    @Override
    protected void lazyLoad() {
        if ((mAdapter == null || mAdapter.getItemCount() <= 0) && mIsFirst) {
            pageOffset = 0;
            showLoadingView();
            // Replaces the model built in onCreateView with a new one bound to this fragment.
            mgameModel = new GameModel(mContext, this);
            isRequesting = true;
            mgameModel.getGameList(pageOffset, pageSize, true, isOther);
            mIsFirst = false;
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
            // An empty answer shows the empty view only if no rows are on screen, so a last page
            // with no rows leaves the list visible.
            if (mAdapter.getItemCount() == 0) {
                showEmptyView();
            }
        }
        // A null result (an answer without rows) changes no list.
        if (reGame == null || reGame.getGames() == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting = false;
            return;
        }

        if (!isTop) {
            mAdapter.addAll(reGame.getGames());
        } else {
            // A top answer replaces the list. If it carries an empty list, the adapter ends up
            // empty.
            mAdapter.clear();
            mAdapter.addAll(reGame.getGames());
        }
        // Counts the rows received. Top requests reset the offset to 0 when they are sent, so a
        // top answer of 12 rows leaves 12, and a following append of 5 moves it to 17.
        pageOffset += reGame.getGames().size();
        mSwipeRefreshLayout.setRefreshing(false);
        // The only method in this class where the request guard is released.
        isRequesting = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirst = true;
        pageOffset = 0;
        pageSize = 12;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
        mIsFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            lazyLoad();
        }
        startRefresh();
        LOG.cjh("gamefragment onresume");
        if(mWrapDownloadinfos != null)
            mWrapDownloadinfos.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.cjh("gamefragment onpause");
        mWrapDownloadinfos.clear();
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment. The
     * timer thread posts UPDATE_LIST_ITEM here, so the redraw happens on that thread and not on
     * the timer's.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_ITEM:
                    // Rebinds every row, which rereads each download state and refreshes the
                    // buttons and progress.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            // Ignored while a request is pending. TOP reloads from offset 0 and replaces the list;
            // any other direction fetches the next page.
            if (!isRequesting) {
                isRequesting = true;
                if (direction == SwipeRefreshLayoutDirection.TOP) {
                    mgameModel.getGameList(0, pageSize, true, isOther);
                    pageOffset = 0;
                } else {
                    mgameModel.getGameList(pageOffset, pageSize, false, isOther);
                }
            }
        }
    };

    void startRefresh() {
        // Creates the timer and task only when they are absent, so repeated calls from onResume,
        // lazyLoad and setUserVisibleHint schedule a single task.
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
            // First tick after 30 ms, then one every 1000 ms.
            timer.schedule(timerTask, 30, 1000);
        }
    }

    void stopRefresh() {
        // A cancelled Timer cannot accept new tasks, so both fields are dropped and startRefresh
        // builds fresh ones.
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
        if (getUserVisibleHint()) {
            startRefresh();
        } else {
            stopRefresh();
            if (mWrapDownloadinfos != null) {
                mWrapDownloadinfos.clear();
            }
        }
    }

    public String getDownloadState(long resouceId, long resouceTypeId, String packagName) {
        // Reloads the shared download list on each call. An installed package takes precedence
        // over any download record.
        downloadinfos = DownloadModel.getInstance().getGameDownloadInfos();
        ManagedItem item = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packagName);
        if (item == null) {
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
                    return downloadinfo.getDownloadState().name();
                }
            }
            // The empty string means no record and not installed; the row binder treats it as the
            // download case.
            return "";
        } else {
            return Downloadstate.DOWNLOAD_INSTALLED.name();
        }
    }

    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();
    }

    public void showErrorView() {
        // Clearing the rows lets the reload click and onResume, which act only on an empty list,
        // start a new load.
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

    /**
     * 刷新类型
     */
    public static class RefleshEvent {
        /**
         * Event that chooses which state view is shown. Only a fragment whose isOther matches
         * reacts to it.
         */
        public RefleshListStatus status;
        public int isOther;
    }


    /**
     * Marker for a resource seen running. isAutoInstall records that its first finished bind has
     * already happened.
     */
    public class WrapDownloadInfo{
        Downloadinfo info;
        boolean isAutoInstall;
    }


    @Subscribe
    public void onEventMainThread(RefleshEvent event) {
        // Ignores events meant for other tabs. Statuses outside the four listed cases change
        // nothing.
        if (event != null && event.isOther == isOther) {
            switch (event.status) {
                case ERROR:
                    showErrorView();
                    break;
                case EMPETY:
                    showEmptyView();
                    break;
                case LOADING:
                    showLoadingView();
                    break;
                case SUCCESS:
                    showContentView();
                    break;
            }
        }
    }
}
