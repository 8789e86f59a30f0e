/*
 * Shows one ranked list of games, chosen by the "rank" argument, in a paged RecyclerView with
 * swipe refresh and a download button on each row. Pages are requested through GameSigleRankModel,
 * and onPlaneResult receives each page, then replaces or appends rows and advances pageOffset. The
 * swipe and scroll paths check isRequesting before asking for another page. Each row's button
 * comes from getDownloadState, which reads the download records and installed apps. A Timer posts
 * a message to the handler every second so the adapter rebinds and progress stays current, and
 * lifecycle and visibility callbacks start and stop that timer.
 */
package com.aldero.main.view.fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.model.GameSigleRankModel;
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
 * 游戏排行列表
 */
public class GameRankFragment extends BaseListFragment implements GameSigleRankModel.IPlaneHttpResult {


    public static String TAG=GameRankFragment.class.getSimpleName();
    private View view ;
    @Bind(R.id.re_fragment_recommend_recycler_view)
    RecyclerView mRecyclerView;
    /** 刷新视图 */
    @Bind(R.id.swipe_fresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /** 响应式视图 */
    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;
    /**
     * Its click listener asks for the first page again, but only when the list has no rows.
     */
    @Bind(R.id.ll_search_reload)
    View reload;
    /** 分页offset */
    private int pageOffset = 0;
    /** 分页size */
    private int pageSize = 12;
    /** 用来打开时第一次 加载数据，防止重复加载 */
    private boolean mIsFirst = true;
    /**
     * Set true before each page request and set false only in onPlaneResult, so paging stays
     * blocked until that callback runs.
     */
    private boolean isRequesting = false;
    /**
     * Read from the arguments in onCreate and passed with every getGameList call.
     */
    private int rank;


    /**
     * Created in lazyLoad, which onCreateView calls before returning, so the listeners set up
     * there have a model by the time they can fire.
     */
    private GameSigleRankModel mgameModel;


    /**
     * Reloaded from DownloadModel each time getDownloadState runs; convert scans it right after
     * that call to find the row's record.
     */
    private List<Downloadinfo> downloadinfos;

    /**
     * Marker stored per resource id in mWrapDownloadinfos. Only isAutoInstall is read, and info is
     * never set where entries are created here.
     */
    public class WrapDownloadInfo{
        Downloadinfo info;
        boolean isAutoInstall;
    }

    public static final int ITEM_TYPE_BANNER=1;
    public static final int ITEM_TYPE_GAME=0;
    /**
     * Sent by the timer task; handleMessage answers it by rebinding every row.
     */
    public static final int UPDATE_LIST_ITEM=1;
    /**
     * Nothing in this class assigns it after initialization, so the one-second check in the timer
     * task passes on every tick.
     */
    private long lastGetViewTimeMillis = 0;

    /**
     * Keyed by resource id. convert adds an entry when it binds a running download, and the entry
     * is cleared on resume, on pause and when the page is hidden.
     */
    private HashMap<Long,WrapDownloadInfo> mWrapDownloadinfos;
    /**
     * Bound to the looper of the thread that builds the fragment. The timer thread only sends
     * messages, so the adapter is touched on that looper's thread and not on the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_ITEM:
                    // Rebinding re-runs convert for every row, which rereads download states; this
                    // is what moves the progress rings forward.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        };


    };
    /**
     * Both fields are null while stopped. startRefresh creates them only when null, and
     * stopRefresh cancels and nulls them, so repeated starts schedule a single task.
     */
    private Timer timer;
    private TimerTask timerTask;
    /** 刷新监听 */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipeRefreshLayoutDirection direction) {
            if(!isRequesting) {
                isRequesting = true;
                // A pull from the top asks for replacement from offset 0 (isTop true); a pull from
                // the bottom appends from the current offset.
                if (direction == SwipeRefreshLayoutDirection.TOP) {
                    mgameModel.getGameList(0, pageSize, true, GameRankFragment.this.rank);
                    // Reset here so that onPlaneResult counts up from zero; a page of 12 games
                    // leaves it at 12.
                    pageOffset = 0;
                } else {
                    mgameModel.getGameList(pageOffset, pageSize, false, GameRankFragment.this.rank);
                }
            }

        }
    };

    /** 適配器 */
    private QuickAdapter<GameTO> mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the fragment gets RefleshEvent posts for its
        // whole created life.
        EventBus.getDefault().register(this);
        // Expects arguments set by newInstance; if the "rank" key is missing, Bundle.getInt
        // returns 0.
        rank=    this.getArguments().getInt("rank");
    }

    /**
     * Putting rank in the arguments bundle lets onCreate read it back, and the bundle is kept when
     * the framework re-creates the fragment.
     */
    public static GameRankFragment newInstance(int rank){
        GameRankFragment fragment=new GameRankFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("rank",rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single-column list.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(manager);
        // 设置item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线
        int spacingInPixels = 0;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // 加载列表
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is requested when scrolling stops with the last item visible. With 12
                // rows, position 11 >= 12 - 1, so a request goes out for offset 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= manager.getItemCount() - 1) {
                        if(!isRequesting){
                        LOG.pwh("now idle ,can request");
                        isRequesting=true;
                        mgameModel.getGameList(pageOffset, pageSize, false, GameRankFragment.this.rank);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 设置刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Must exist before the adapter binds rows, because convert writes to it.
        mWrapDownloadinfos=new HashMap<>();
        // 设置适配器
        mAdapter = new QuickAdapter<GameTO>(mContext, R.layout.item_fragment_game) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final GameTO item) {
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_desc, item.getDescription());
                helper.setText(R.id.tv_platform, item.getPlatform());
                final ColorfulRingProgressView pb = (ColorfulRingProgressView) helper.getView(R.id.crpv);
                final FrameLayout fl = (FrameLayout) helper.getView(R.id.fl);
                final FrameLayout fl_downloading = (FrameLayout) helper.getView(R.id.fl_downloading);
                final FrameLayout fl_operation = (FrameLayout) helper.getView(R.id.fl_operation);
                final ImageView iv_fl_inside = helper.getImageView(R.id.iv_fl_inside);
                final ImageView iv_operation = helper.getImageView(R.id.iv_operation);
                final TextView tv_op = helper.getTextView(R.id.tvPercent);
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                // The icon URL gets the size-style suffix from PicFitUtil appended directly.
                ViewUtils.bindIcon(GameRankFragment.this, helper.getImageView(R.id.iv_icon), item.getIconUrl() + style);

                // This call also reloads downloadinfos, which is why it comes before the loop
                // below.
                final String status = getDownloadState(Long.valueOf(item.getId()), Long.valueOf(item.getResourceType()), item.packageName);
                Downloadinfo info = null;
                // Keeps the last record matching both resource id and type. With no match, info
                // stays null, and the click listener's download branch then builds a new task from
                // the item's own fields.
                for (Downloadinfo downloadinfo : downloadinfos) {
                    if (downloadinfo.getResourceId() == Long.valueOf(item.getId()) && downloadinfo.getResourceTypeId() == Long.valueOf(item.getResourceType())) {
                        info = downloadinfo;
                    }
                }
                // A final copy so the anonymous click listener can use it.
                final Downloadinfo finalInfo = info;

                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    // The float multiply keeps the fraction: 3 MB of 12 MB gives (int)(3 * 100f /
                    // 12) = 25.
                    int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
                    pb.setPercent(percent);
                    helper.setText(R.id.tvPercent, percent + "%");
                    // Marks the resource as seen running, so a later finished bind finds an entry
                    // for it.
                    WrapDownloadInfo wrapDownloadInfo=new WrapDownloadInfo();
                    mWrapDownloadinfos.put(info.getResourceId(),wrapDownloadInfo);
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
                    // Only resources bound as running since the last clear have an entry here.
                    WrapDownloadInfo wrapInfo=mWrapDownloadinfos.get(info.getResourceId());
                    if(wrapInfo!=null){
                        // The first finished bind after running sets the flag, removes the entry
                        // and goes on to attach the install listener below.
                        if(!wrapInfo.isAutoInstall){
                            wrapInfo.isAutoInstall=true;
                        }
                        mWrapDownloadinfos.remove(info.getResourceId());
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

                // status is the value from this bind. The timer-driven rebind replaces this
                // listener with one holding a fresh status.
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                            // The pause is keyed by URL. The label is set directly and is replaced
                            // by the state-derived text on the next rebind.
                            DatabaseUtil.getInstance().pauseTask(finalInfo.getUrl());
                            tv_op.setText(getResources().getString(R.string.resource_pause));
                        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                            // The APK path is getPath() and getName() joined directly, so the path
                            // must end with a separator.
                            ProviderHelper.installApk(mContext, finalInfo.getSignaturesStr(), finalInfo.getPath() + finalInfo.getName());
                        } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                            ProviderHelper.startApp(item.getPackageName());
                        } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                            // Resumes by URL and shows the saved progress at once, without waiting
                            // for the next rebind.
                            ProviderHelper.download(finalInfo.getUrl());
                            fl_downloading.setVisibility(View.VISIBLE);
                            fl_operation.setVisibility(View.INVISIBLE);
                            iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                            int percent = (int) (finalInfo.getDownloadSize() * 100f / finalInfo.getFileSize());
                            pb.setPercent(percent);
                            helper.setText(R.id.tvPercent, percent + "%");
                        } else {
                            // Downloads are blocked with a toast when there is no network, or when
                            // Wi-Fi is off and the "allowNotInWifi" preference (default false) is
                            // not set.
                            if (!DloAppHelper.get().hasConnectedNetwork()) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                            } else if (!Utils.isWifiAvailable(mContext) && !PreferenceUitl.getInstance(mContext).getBoolean("allowNotInWifi", false)) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.not_wifi_alert), Toast.LENGTH_SHORT).show();
                            } else {
                                // An existing record is resumed by URL. Otherwise a new task is
                                // created, and the id, type and size strings go through
                                // Long.parseLong, which throws NumberFormatException on
                                // non-numeric text.
                                if (finalInfo != null){
                                    ProviderHelper.download(finalInfo.getUrl());
                                }else{
                                    ProviderHelper.download(DloAppHelper.get().getmContext(),item.getDownUrl(),Long.parseLong(item.getResourceType()), Long.parseLong(item.getId()), 755, item.getName(), item.getIconUrl(), item.getPackageName(), Long.parseLong(item.getFileSize()), item.getVersionName() + item.getId(), 20, "2015929", item.getDescription(), 100,100,item.getName(), item.getSignutres());
                                }

                                // Switches the row to its progress look right away; the next
                                // rebind replaces it with the recorded state.
                                fl_downloading.setVisibility(View.VISIBLE);
                                fl_operation.setVisibility(View.INVISIBLE);
                                iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                                pb.setPercent(0);
                                helper.setText(R.id.tvPercent, "0%");
                            }
                        }

                    }
                });

            }
        };
        // Tapping a row opens DetailGameActivity with the GameTO parcelled under "item".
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


        // 加载重试
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when no rows are shown. autoRefresh shows the spinner while the
                // first page reloads.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    pageOffset = 0;
                    mgameModel.getGameList(0, pageSize, true,GameRankFragment.this.rank);
                    mSwipeRefreshLayout.autoRefresh();
                }
            }
        };

        reload.setOnClickListener(refListener);
        mRecyclerView.setAdapter(mAdapter);
        // 避免重复加载同个页面
        mIsPrepared = true;
        // Does the first load for this view, because mIsFirst is true and the new adapter is still
        // empty.
        lazyLoad();
        return view;
    }

    /**
     * Loads the game's detail by id from Api.URL_GAME_DETAILS and starts a download from that
     * detail. Nothing is downloaded until the data-changed callback runs, and load errors are only
     * logged.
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
                // Expects at least one result, and expects the first one to be an ItemDetailTo.
                ItemDetailTo Detail = (ItemDetailTo) result.get(0);
                LOG.cjh("result :" + result.toString() + "fileSize" +Detail.getFileSize());
                String url = Detail.getDownUrl();
                Long rid = Long.parseLong(Detail.getResourceType());
                Long id = Long.parseLong(Detail.getId());
                String name = Detail.getName();
                String icon = Detail.getIconUrl();
                String packageName = Detail.getPackageName();
                Long fileSzie = Long.parseLong(Detail.getFileSize());
                // The id is appended here and again at the download call, so id "42" gives
                // "versionname4242".
                String versionname = "versionname" + Detail.getId();
                String desc = Detail.getDescription();
                String title = Detail.getName();
                String signatures = item.getSignutres();

                ProviderHelper.download(DloAppHelper.get().getmContext(), url, rid, id, 755, name, icon, packageName, fileSzie, versionname + id, 20, "2015929", desc, 100, 100, title, signatures);
            }
        });
        mode.addErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                LOG.cjh("detailactivity volleyerror " + volleyerror.getMessage());
            }
        });
        // Both listeners are attached first, so they are in place when loading begins.
        mode.startLoad();

    }

    @Override
    protected void lazyLoad() {

        // 第一次加载数据，做初始化操作
        if ((mAdapter == null || mAdapter.getItemCount() <= 0) && mIsFirst ) {
            pageOffset = 0;
            showLoadingView();
            mgameModel=new GameSigleRankModel(mContext,this);
            isRequesting=true;
            mgameModel.getGameList(pageOffset, pageSize, true,this.rank);
            mIsFirst = false;
            // Starts the once-a-second rebind as the first page is requested.
            startRefresh();
        }
    }


    @Override
    public void onPlaneResult(ReGame reGame, boolean isTop) {
        // Both branches reset the swipe direction to TOP. An empty page shows the empty view only
        // when no rows exist, so an empty next page keeps the rows already shown.
        if (reGame != null && reGame.getGames() != null && reGame.getGames().size() > 0) {
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
            showContentView();
        }else{
            mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
            if(mAdapter.getItemCount()==0){
                showEmptyView();
            }
        }
        // With no result, the spinner stops and isRequesting is released, while the rows and
        // pageOffset stay as they were.
        if (reGame == null || reGame.getGames() == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRequesting=false;
            return;
        }
        // isTop replaces the rows and false appends to them, which matches the offsets chosen by
        // the caller.
        if (!isTop) {
            mAdapter.addAll(reGame.getGames());
        } else {
            mAdapter.clear();
            mAdapter.addAll(reGame.getGames());
        }
        // Counts the games actually returned, so a short final page of 5 after 12 moves the next
        // request to offset 17.
        pageOffset += reGame.getGames().size();
        mSwipeRefreshLayout.setRefreshing(false);
        isRequesting=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms the first load and resets paging, so the next onCreateView starts again from
        // page one.
        mIsFirst = true;
        pageOffset = 0;
        pageSize = 12;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer while the fragment is not visible and re-arms mIsFirst, so onResume can
        // reload if the list is empty.
        stopRefresh();
        mIsFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when there are no rows, such as after an error cleared them.
        if (mAdapter != null && mAdapter.getItemCount() == 0)
            lazyLoad();
        // Starts the timer on every resume; setUserVisibleHint stops it again for a hidden page.
        startRefresh();
        LOG.cjh("gamefragment onresume");
        if(mWrapDownloadinfos != null){
            // Clears the running markers, so a download that finished while the fragment was away
            // is not matched with a mark from before.
            mWrapDownloadinfos.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG.cjh("gamefragment onpause");
        // Drops running markers on the way out, for the same reason as in onResume.
        mWrapDownloadinfos.clear();
    }


    /**
     * Does nothing when a task is already scheduled. Otherwise the first tick comes after 30 ms
     * and the rest every 1000 ms.
     */
    void  startRefresh() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Sends only when more than a second has passed since lastGetViewTimeMillis.
                    if (System.currentTimeMillis() > lastGetViewTimeMillis + 1000) {
                        handler.sendEmptyMessage(UPDATE_LIST_ITEM);
                    }

                }
            };
            timer.schedule(timerTask, 30, 1000); // 每秒发送更新Ui的消息
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so both fields are nulled and
     * startRefresh builds new ones.
     */
    void  stopRefresh(){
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
        if(getUserVisibleHint()){
            startRefresh();
        }else{
            stopRefresh();
            if(mWrapDownloadinfos != null){
                mWrapDownloadinfos.clear();
            }
        }
    }

    /**
     * Gives installed apps priority. A package known to AppMgr returns DOWNLOAD_INSTALLED whatever
     * records exist; otherwise the first record matching id and type gives its state name, and no
     * match gives "".
     */
    public String getDownloadState(long resouceId, long resouceTypeId, String packagName) {
        String state = "";
        downloadinfos = DownloadModel.getInstance().getGameDownloadInfos();
        ManagedItem info1 = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packagName);
        if (info1 == null) {
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
                    return downloadinfo.getDownloadState().name();
                }
            }
        } else {
            state = Downloadstate.DOWNLOAD_INSTALLED.name();
        }
        return state;
    }

    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();
    }

    /**
     * Clearing the rows lets the reload listener's empty-list check pass on the next tap.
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



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefleshEvent event) {
        if (event != null) {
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
     * Only status is read here, to pick which load view to show; isOther is not read in this
     * class.
     */
    public static class RefleshEvent
    {
        public RefleshListStatus status;
        public int isOther;
    }

}
