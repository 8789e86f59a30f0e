/*
 * Shows one game's details, a grid of recommended games and a download button whose look follows
 * the game's download or install state. onCreate reads the game from the launching intent and
 * requests its details. The detail response keeps the first game and requests recommendations, and
 * only that second response fills the screen through initData. initData starts a one-second timer
 * whose ticks are posted to the main-thread handler, which re-reads the state and redraws the
 * button. downlistener acts on the same status string to pause, resume, start, install or open,
 * and tapping a recommended game reloads this same screen with that game's id.
 */
package com.aldero.main.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.application.DloAppcation;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.adapter.base.BaseAdapterHelper;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.main.view.util.TimeUtil;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.TextProgressBar;
import com.aldero.store.R;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.InstallEvent;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.net.UriHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class DetailGameActivity extends BaseActivity {

    private ImageView iv_detail_back, iv_game_icon;
    private TextView tv_name, tv_detail, tv_version, tv_size, tv_updatetime;
    private PagerAdapter mAdpater;
    private ImageView imageView;
    private QuickAdapter<GameTO> mAdapter;
    @Bind(R.id.detail_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tvPercent)
    TextView tv_op;

    @Bind(R.id.rl_op)
    RelativeLayout rl_op;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;

    @Bind(R.id.sl_detail)
    ScrollView scrollView;
    @Bind(R.id.tv_platform)
    TextView tv_platform;

    @Bind(R.id.tv_equipment)
    TextView tv_equipment;

    @Bind(R.id.fl_img)
    FrameLayout fl_img;
    @Bind(R.id.crpv)
    ColorfulRingProgressView pb;

    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.fl_downloading)
    FrameLayout fl_downloading;
    @Bind(R.id.fl_operation)
    FrameLayout fl_operation;
    @Bind(R.id.iv_fl_inside)
    ImageView iv_fl_inside;
    @Bind(R.id.iv_operation)
    ImageView iv_operation;
    @Bind(R.id.pb_status)
    TextProgressBar pb_status;
    /**
     * Holds the name of a Downloadstate, or "" when the game is not installed and has no matching
     * game download record. initData and each UPDATE tick write it, and downlistener reads it.
     */
    private String status;
    private String[] urldest;
    private List<Downloadinfo> downloadinfos;
    /**
     * Download record for the shown game, chosen again on every setProgressState call.
     * downlistener pauses, resumes or installs through it, and it starts a brand-new download only
     * when this is null.
     */
    private Downloadinfo info;
    /**
     * Starts as an empty GameTO and is replaced by the first game of each detail response. Every
     * status lookup parses its id and resource type as longs.
     */
    private GameTO detailitem = new GameTO();
    /**
     * Cleared when a recommendation request is sent, refilled by its response, then copied into
     * mAdapter by initData.
     */
    private ArrayList<GameTO> recommendGameList = new ArrayList<>();
    /**
     * Gate for the refresh task: a tick posts UPDATE only when the clock is more than 1000 ms past
     * this value.
     */
    private long lastGetViewTimeMillis = 0;
    private Timer timer;
    private TimerTask timerTask;

    public static final int UPDATE = 1;
    public static final int INSTALL = 2;
    ImageView iv_reload;
    TextView tv_reload;
    /**
     * Created while the activity is being built on the UI thread, so its messages run there. The
     * timer thread and install events post to it so that all view changes happen on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    status = getDownloadState(Long.valueOf(detailitem.getId()), Long.valueOf(detailitem.getResourceType()), detailitem.packageName);
                    // UPDATE messages still queued after stopRefresh find timerTask null and are
                    // dropped, so nothing is redrawn while the screen is being destroyed.
                    if (timerTask != null) {
                        DetailGameActivity.this.setProgressState(status);
                    }
                    break;
                case INSTALL:
                    InstallEvent installEvent = (InstallEvent) msg.obj;
                    ProviderHelper.installApk(DetailGameActivity.this, installEvent.signutres, installEvent.path);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must come before initView,
        // because initView uses the bound loadFrameLayout and mRecyclerView.
        setContentView(R.layout.activity_game_detail);
        ButterKnife.bind(this);
        initView();
        // The game passed under the "item" extra supplies only the id to fetch; the full record
        // later lands in detailitem.
        item = getIntent().getParcelableExtra("item");
        getDetail(item.getId());
        // Keeps the action button hidden until initData has a real state to show.
        fl.setVisibility(View.INVISIBLE);
    }

    private boolean firstDownloadFinish = false;

    /**
     * Shared by the ring button fl and the bar pb_status, and branches on the last computed
     * status. Running or waiting pauses, finished installs the saved file, installed launches the
     * app, and paused resumes. Any other value, including "", starts a download after the network
     * and Wi-Fi checks. The views are set here ahead of time, and the next tick redraws them from
     * the stored state.
     */
    View.OnClickListener downlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                if (info != null) {
                    // Only the labels change here; the ring keeps its look until the next UPDATE
                    // tick sees the paused state.
                    DatabaseUtil.getInstance().pauseTask(info.getUrl());

                    tv_op.setText(getResources().getString(R.string.resource_pause));
                    pb_status.setText(getResources().getString(R.string.resource_pause));
                }

            } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                if (info != null) {
                    // The directory and the file name are joined with no separator added, so the
                    // install path is only complete if getPath ends with one.
                    ProviderHelper.installApk(DetailGameActivity.this,
                            info.getSignaturesStr(),
                            info.getPath() + info.getName());
                }

            } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                ProviderHelper.startApp(detailitem.getPackageName());

            } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {

                if (info != null) {
                    ProviderHelper.download(info.getUrl());
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    // Integer percent from bytes: with 512 of 2048 downloaded, 512 * 100.0 / 2048
                    // = 25.0, which is cast to 25. The float math avoids overflowing an int
                    // product, and the cast truncates, so 99.9 shows as 99.
                    int progress = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(progress);
                    tv_op.setText(progress + "%");
                    pb_status.setProgress(progress);
                    pb_status.setText(getString(R.string.resource_pause_download));

                }

            } else {


                if (!DloAppHelper.get().hasConnectedNetwork()) {
                    Toast.makeText(DetailGameActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();


                } else {

                    // Off Wi-Fi, a download needs the stored allowNotInWifi preference to be true;
                    // if the preference is missing it counts as false.
                    if (!Utils.isWifiAvailable(DetailGameActivity.this) && !PreferenceUitl.getInstance(DetailGameActivity.this).getBoolean("allowNotInWifi", false)) {
                        Toast.makeText(DetailGameActivity.this,
                                getResources().getString(R.string.not_wifi_alert),
                                Toast.LENGTH_SHORT)
                                .show();
                    } else {

                        // A record that already exists, for example an initial or aborted one, is
                        // restarted by its url. Otherwise a new task is built from detailitem,
                        // whose id, resource type and file size must parse as longs or parseLong
                        // throws NumberFormatException.
                        if (info != null) {
                            ProviderHelper.download(info.getUrl());
                        } else {
                            ProviderHelper.download(DloAppHelper.get()
                                            .getmContext(),
                                    detailitem.getDownUrl(),
                                    Long.parseLong(detailitem.getResourceType()),
                                    Long.parseLong(detailitem.getId()),
                                    755l,
                                    detailitem.getName(),
                                    detailitem.getIconUrl(),
                                    detailitem.getPackageName(),
                                    Long.parseLong(detailitem.getFileSize()),
                                    detailitem.getVersionName() + detailitem.getId(),
                                    20,
                                    "2015929",
                                    detailitem.getDescription(),
                                    100l,
                                    100l,
                                    detailitem.getName(),
                                    detailitem.getSignutres());
                            Toast.makeText(DloAppHelper.get()
                                            .getmContext(),
                                    getResources().getString(R.string.add_to_cache),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Shows the ring at 0% right away; the next timer tick replaces this with
                        // the stored progress.
                        fl_downloading.setVisibility(View.VISIBLE);
                        fl_operation.setVisibility(View.INVISIBLE);
                        iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                        pb.setPercent(0);
                        tv_op.setText("0%");
                        pb_status.setProgress(0);

                    }
                }

            }
        }
    };

    /**
     * Fills the screen from detailitem and recommendGameList once the recommendation response
     * arrives. It runs again for every game loaded into this screen, so each time it resets the
     * texts, the button state, the grid and the scroll position. startRefresh keeps a task that
     * already exists, so repeated calls do not stack timers.
     */
    private void initData() {
        ViewUtils.bindIcon(this, iv_game_icon, detailitem.getIconUrl());

        setTop();
        tv_name.setText(detailitem.getName());
        tv_detail.setText(detailitem.getDescription());
        tv_version.setText(getResources().getString(R.string.resource_version) + detailitem.getVersionName());
        tv_size.setText(getResources().getString(R.string.resource_size) + Formatter.formatFileSize(this, Long.parseLong(detailitem.getFileSize())));

        String platformS = getResources().getString(R.string.no_information);
        // The platform list arrives as array text, and anything two characters or shorter, such as
        // "[]", counts as empty. For ["PC"，"Android"] the brackets and quotes are stripped and the
        // full-width comma becomes an ASCII comma, giving PC,Android.
        if (detailitem.getPlatformList().length() > 2) {
            platformS = detailitem.getPlatformList().replace("[", "").replace("]", "").replace("\"", "").replace("，", ",");
        }
        tv_platform.setText(getResources().getString(R.string.resource_platform) + platformS);
        tv_equipment.setText(getString(R.string.resource_equipment) + detailitem.getEquipmentList());
        LOG.pwh("equipmentList is :" + detailitem.getEquipmentList());
        String strTime = getResources().getString(R.string.no_information);
        // A missing or non-numeric publish time leaves the no_information text in place instead of
        // failing.
        try {
            strTime = TimeUtil.getDateToString(Long.parseLong(detailitem.getPublishTime()));
        } catch (Exception e) {

        }

        tv_updatetime.setText(getResources().getString(R.string.resource_update_time) + strTime);
        // Computing the state here makes the button correct before the first timer tick, which
        // arrives 30 ms after startRefresh.
        status = getDownloadState(Long.valueOf(detailitem.getId()), Long.valueOf(detailitem.getResourceType()), detailitem.packageName);
        setProgressState(status);
        startRefresh();
        fl.setOnClickListener(downlistener);
        pb_status.setOnClickListener(downlistener);
        fl.setVisibility(View.VISIBLE);

        // Replaces the grid contents rather than appending, so a newly opened recommendation does
        // not keep the previous game's list.
        mAdapter.clear();
        mAdapter.addAll(recommendGameList);
        // Scrolls back to the top, because a new game can be loaded while the user is further down
        // the page.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Finds the views that ButterKnife does not bind, wires the back and reload controls, and sets
     * up the recommendation grid. It needs the bound views, so it must run after ButterKnife.bind.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_updatetime = (TextView) findViewById(R.id.tv_updatetime);
        iv_game_icon = (ImageView) findViewById(R.id.iv_game_icon);
        iv_detail_back = (ImageView) findViewById(R.id.iv_detail_back);
        imageView = (ImageView) findViewById(R.id.image1);
        iv_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_reload = (ImageView) loadFrameLayout.findViewById(R.id.iv_reload);
        tv_reload = (TextView) loadFrameLayout.findViewById(R.id.tv_reload);
        // Reload retries the detail request for the game from the intent, not for a recommended
        // game that was opened later.
        View.OnClickListener refListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail(item.getId());
            }
        };
        iv_reload.setOnClickListener(refListener);
        tv_reload.setOnClickListener(refListener);


        mRecyclerView.setHasFixedSize(true);
        // Lays out three recommendation cards per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mAdapter = new QuickAdapter<GameTO>(this, R.layout.re_cardview_vertical_with_button) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GameTO item) {
                helper.setText(R.id.re_card_view_tv_1, item.getName());

                String styleIcon = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                ViewUtils.bindIcon(DetailGameActivity.this, helper.getImageView(R.id.re_card_view_img), "http://images.example/" + item.getIconUrl() + styleIcon);
                ImageView imageview = (ImageView) helper.getImageView(R.id.re_card_view_img);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDetail(item.getId());
                    }
                });
            }

        };
        mRecyclerView.setAdapter(mAdapter);
    }

    public void showLoadingView() {
        loadFrameLayout.showLoadingView();
    }

    public void showEmptyView() {
        loadFrameLayout.showEmptyView();
    }

    public void showErrorView() {
        loadFrameLayout.showErrorView();
    }

    public void showContentView() {
        loadFrameLayout.showContentView();
    }

    /**
     * Redraws the ring button and the bar for the given status. It first picks info from all
     * download records that match the game's id and resource type, and when several match, the
     * last one wins. With a record, each download state gets its own look; without one, the
     * installed state shows Open and every other state shows Download. The fl_downloading check
     * skips all of this once unbind has cleared the views.
     */
    private void setProgressState(String status) {
        if (fl_downloading != null) {
            downloadinfos = DownloadModel.getInstance().getAllDownloadInfos();

            // Resets info so that a record removed from the model no longer counts.
            info = null;
            for (Downloadinfo rt : downloadinfos) {

                if (rt.getResourceId() == Long.valueOf(detailitem.getId()).longValue() && rt.getResourceTypeId() == Long.valueOf(detailitem.getResourceType()).longValue()) {
                    info = rt;
                }
            }
            if (info != null) {

                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    int progress = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(progress);
                    tv_op.setText(progress + "%");
                    pb_status.setProgress(progress);
                    pb_status.setText(getString(R.string.resource_pause_download));
                    firstDownloadFinish = true;
                } else if (Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    int progress = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(progress);
                    tv_op.setText(progress + "%");
                    pb_status.setProgress(progress);
                    pb_status.setText(getString(R.string.resource_pause_download));

                } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                    tv_op.setText(getResources().getString(R.string.resource_install));
                    pb_status.setText(getResources().getString(R.string.resource_install));
                    // The install and open states fill the bar completely so the label sits on a
                    // full bar.
                    pb_status.setProgress(100);
                    if (firstDownloadFinish) {
                        firstDownloadFinish = false;
                    }

                } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_open);
                    tv_op.setText(getResources().getString(R.string.resource_start));
                    pb_status.setText(getResources().getString(R.string.resource_start));
                    pb_status.setProgress(100);
                } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_play_nor);
                    int progress = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(progress);
                    tv_op.setText(getResources().getString(R.string.resource_continue));
                    pb_status.setProgress(progress);
                    pb_status.setText(getResources().getString(R.string.resource_continue));
                } else if (Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {

                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    tv_op.setText("0%");
                    pb_status.setText(getString(R.string.resource_pause_download));
                    pb_status.setProgress(0);
                } else {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);

                    iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                    tv_op.setText(getResources().getString(R.string.resource_download));
                    pb_status.setText(getResources().getString(R.string.resource_download));
                    pb_status.setProgress(100);
                }

            } else {

                if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_open);
                    tv_op.setText(getResources().getString(R.string.resource_start));
                    pb_status.setText(getResources().getString(R.string.resource_start));
                    pb_status.setProgress(100);
                } else {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                    tv_op.setText(getResources().getString(R.string.resource_download));
                    pb_status.setText(getResources().getString(R.string.resource_download));
                    pb_status.setProgress(100);
                }

            }

        }
    }

    private GameTO item;

    /**
     * Shows the loading view and requests the detail list for the id. successlistener carries on
     * from there, and on failure errListener shows the error view with its reload controls.
     */
    public void getDetail(String id) {
        showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        String url = UriHelper.getUrlStart(Api.URL_GAME_DETAILS, hashMap);
        DloAppHelper.get().getDfeApi().getList(url, successlistener, errListener, false, true);
    }

    /**
     * Clears the old list before the request so that the response appends to an empty list.
     */
    public void getRecomend(String id) {
        recommendGameList.clear();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        String url = UriHelper.getUrlStart(Api.URL_GAME_RECOMEND, hashMap);
        DloAppHelper.get().getDfeApi().getList(url, reSuccesslistener, errListener, false, true);
    }

    /**
     * Second stage: keeps only the GameTO entries, then shows the content and calls initData, so
     * the game still appears when there are no recommendations.
     */
    PaginatedRequest.PaginatedListener<ResourceTO> reSuccesslistener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> response) {
            // Skips responses that arrive after unbind has cleared the views on destroy.
            if (loadFrameLayout != null) {

                for (ResourceTO res : response) {
                    if (res instanceof GameTO) {
                        recommendGameList.add((GameTO) res);
                    }
                }
                showContentView();
                initData();
            }
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String txt) {
            List<ResourceTO> resourceTOs = JsonParser.parseGameList(txt);
            return resourceTOs;
        }
    };

    /**
     * First stage: only the first GameTO in the response becomes detailitem, and the
     * recommendation request is chained for it. The loading view stays up until that second reply,
     * and a response with no game shows the empty view.
     */
    PaginatedRequest.PaginatedListener<ResourceTO> successlistener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> response) {
            if (loadFrameLayout != null) {

                List<GameTO> games = new ArrayList<GameTO>();
                for (ResourceTO res : response) {
                    if (res instanceof GameTO) {
                        games.add((GameTO) res);
                    }
                }
                if (games.size() > 0) {
                    detailitem = games.get(0);
                    getRecomend(detailitem.getId());
                } else {
                    showEmptyView();
                }
            }
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String txt) {

            List<ResourceTO> resourceTOs = JsonParser.parseGameList(txt);
            return resourceTOs;
        }
    };

    /**
     * Serves both requests, so a failure at either stage shows the error view.
     */
    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (loadFrameLayout != null) {
                showErrorView();
            }
        }
    };

    /**
     * Loads the header photo at detail size and sets its frame's height from the screen width.
     */
    public void setTop() {
        String stylePhoto = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_DETAIL);

        String url1 = detailitem.getIconUrl() + stylePhoto;
        String url = detailitem.getPhotoUrls() + stylePhoto;

        LOG.pwh("detailGame:" + url);
        ViewUtils.bindIcon(this, imageView, url);
        DloAppcation appcation = DloAppcation.getInstance();
        int SCREEN_WIDTH = appcation.SCREEN_WIDTH;
        ViewGroup.LayoutParams fl_layoutParams = (ViewGroup.LayoutParams) fl_img.getLayoutParams();
        // header image keeps a 16:9 ratio across the screen width
        int height = PicFitUtil.getHeightByWidth(SCREEN_WIDTH, 16, 9);
        fl_layoutParams.height = height;
        // Setting the params back applies the new height; changing the object alone does not
        // request a new layout.
        fl_img.setLayoutParams(fl_layoutParams);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the views makes setProgressState and the network callbacks skip their work;
        // stopRefresh then ends the ticks.
        ButterKnife.unbind(this);
        stopRefresh();
    }

    /**
     * An installed package takes priority over any download record and yields the installed state.
     * Otherwise the first game download record matching both ids gives its state name, and no
     * match gives "". This searches game records only, while setProgressState searches all
     * records.
     */
    public String getDownloadState(long resouceId, long resouceTypeId, String packagName) {
        downloadinfos = DownloadModel.getInstance().getGameDownloadInfos();
        ManagedItem installedItem = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packagName);
        if (installedItem == null) {
            for (Downloadinfo db : downloadinfos) {
                if (db.getResourceId() == resouceId && db.getResourceTypeId() == resouceTypeId) {
                    return db.getDownloadState().name();
                }
            }
            return "";
        } else {
            return Downloadstate.DOWNLOAD_INSTALLED.name();
        }

    }

    /**
     * Creates the timer and the task only when they are absent, so calling this from every
     * initData schedules a single task. The task runs on the timer's own thread every 1000 ms,
     * starting after 30 ms, and only posts UPDATE, leaving the view work to the handler.
     */
    void startRefresh() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    long curTime = System.currentTimeMillis();
                    if (curTime > lastGetViewTimeMillis + 1000) {
                        handler.sendEmptyMessage(UPDATE);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }
    }

    /**
     * Cancels and drops both objects so that a later startRefresh builds fresh ones, since a
     * cancelled Timer cannot schedule again.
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

    /**
     * EventBus subscriber that forwards the install request to the handler as INSTALL. With
     * EventBus's default threading, this method runs on the thread that posted the event, so the
     * handler moves installApk onto the UI thread.
     */
    @Subscribe
    public void onEventMainThread(InstallEvent installEvent) {
        Message message = handler.obtainMessage();
        message.what = INSTALL;
        message.obj = installEvent;
        handler.sendMessage(message);
    }
}
