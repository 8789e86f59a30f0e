/*
 * Shows one video's details, download controls and a two-column grid of related videos, fetched
 * from the server by id. onCreate binds the views, reads the VideoTo passed as the "item" extra
 * and calls getDetail. successlistener then stores the first returned VideoTo in detailitem and
 * calls showData. showData fills the text, picks HD or SD, rebuilds the related list and calls
 * initData, which starts a Timer. Each tick posts UPDATE to handler, which re-reads the download
 * state into status and redraws through setProgressState. setProgressState also sets info and
 * playOnline, which the download button listener and onClick read.
 */
package com.aldero.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.application.DloAppcation;
import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.adapter.base.BaseAdapterHelper;
import com.aldero.main.view.adapter.base.QuickAdapter;
import com.aldero.main.view.util.FileUtil;
import com.aldero.main.view.util.TimeUtil;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.main.widget.MyScrollview;
import com.aldero.main.widget.SpacesItemDecoration;
import com.aldero.mutils.PlayerHelper;
import com.aldero.store.R;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.net.UriHelper;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.util.AdapterSessionUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.Utils;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播详情页面
 */
public class DetailVideoActivity extends BaseActivity implements OnClickListener, MyScrollview.ScrollViewListener {

    /**
     * Message code the timer task posts once per second; handler treats any other code as a no-op.
     */
    public static final int UPDATE = 1;

    @Bind(R.id.ibBack)
    ImageView ibBack;
    @Bind(R.id.titlebar)
    DloTitleBar titlebar;
    @Bind(R.id.tv_file_size)
    TextView tv_file_size;  //文件大小
    @Bind(R.id.tv_duration)
    TextView tv_duration;  //视频时长
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;//发布时间
    @Bind(R.id.tv_publish_time)
    TextView tv_publish_time;//发行时间
    @Bind(R.id.tv_recommend)
    TextView tv_recommend;//推荐相关
    @Bind(R.id.detail_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Built in onCreate; showData clears and refills it with recommendVideoList for every detail
     * that loads.
     */
    private QuickAdapter<VideoTo> mAdapter;
    @Bind(R.id.fl_img)
    FrameLayout fl_img;
    @Bind(R.id.tv_play)
    TextView tv_play;//播放前显示的字样，随着下载失败或成功的不同而改变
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
    @Bind(R.id.tvPercent)
    TextView tv_op;

    @Bind(R.id.tv_is_free)
    TextView tv_is_free;
    @Bind(R.id.ll_bo)
    LinearLayout ll_bo;

    @Bind(R.id.loadFrameLayout)
    LoadFrameLayout loadFrameLayout;

    @Bind(R.id.sl_detail)
    MyScrollview scrollView;
    /**
     * Not bound by ButterKnife: onCreate finds them inside loadFrameLayout, and both retry
     * getDetail(currentId).
     */
    ImageView iv_reload;
    TextView tv_reload;

    @Bind(R.id.tv_hd)
    TextView tv_hd;
    @Bind(R.id.tv_sd)
    TextView tv_sd;
    @Bind(R.id.ll_definition)
    LinearLayout ll_definition;

    @Bind(R.id.ll_title_recommend)
    LinearLayout ll_title_recommend;

    /**
     * Looked up with findViewById in onCreate instead of through the binder.
     */
    private ImageView imageView, iv_detail_back;
    private Button video_play;
    private TextView tv_title, tv_desc;
    private ImageView btn_play;

    private PagerAdapter pagerAdpater;

    /**
     * VideoTo from the launching intent; after the first request only its getSubMark is read, to
     * fill the "mark" extra when playback starts.
     */
    private VideoTo item;
    /**
     * Id of the most recent getDetail call, so reload and error retry refetch whatever was last
     * requested, including a related video picked from the grid.
     */
    private String currentId;
    /**
     * Starts as an empty VideoTo and is replaced on each non-empty response; display, download and
     * play logic all read this object, not item.
     */
    private VideoTo detailitem = new VideoTo();
    private String[] recommendVideoIDList;
    private ArrayList<VideoTo> recommendVideoList = new ArrayList<>();
    /**
     * Chooses the path in onClick: setProgressState sets it false only for DOWNLOAD_FINISH, which
     * sends play to the downloaded file.
     */
    private boolean playOnline = true;

    @Bind(R.id.view_head)
    View layoutHead;
    /**
     * Header image height in pixels, set by setTop; onScrollChanged fades the title bar over the
     * first half of it.
     */
    private int baseHeight = 0;
    //1在线播放,2本地播放
    private static int PLAY_ONLINE = 1, PLAY_LOCAL = 2;

    /**
     * Re-read in onResume from the "conf" preferences key "value" (default true); when true and no
     * DEVICE file exists, playOnline opens DevicesActivity first.
     */
    private boolean IsFirst;
    /**
     * Name of a file in the app's files directory whose presence playOnline and playLocal check
     * before starting playback.
     */
    private static final String DEVICE = "DEVICE";
    /**
     * Current HD/SD choice for detailitem; set in showData, flipped by the tv_hd and tv_sd clicks,
     * and read when downloading and when playing online.
     */
    private boolean item_play_hd = false;

    /**
     * SD and HD byte counts parsed in showData; each stays 0 when its value is missing or not a
     * number, and that 0 is what gets formatted and passed as the download size.
     */
    long fileSDSize = 0;
    long fileHDSize = 0;
    String fileRes = "";

    /**
     * Name of a Downloadstate constant, or "" when no video record matches; it stays null until
     * initData first runs, which is what onResume checks.
     */
    private String status;
    private TimerTask timerTask;
    private Timer timer;
    private List<Downloadinfo> downloadinfos;
    private Downloadinfo info;
    /**
     * Assigned only here, so the timer task's comparison with the current clock passes on every
     * tick.
     */
    private long lastGetViewTimeMillis = 0;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, the
     * main thread. That lets timer ticks from the Timer thread change views safely here.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    // 更新进度
                    status = getDownloadState(Long.valueOf(detailitem.getId()), Long.valueOf(detailitem.getResourceType()));
                    // stopRefresh nulls timerTask, so an UPDATE already queued when the page
                    // pauses or is destroyed still refreshes status but skips touching the views.
                    if (timerTask != null) {
                        setProgressState(status);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Attached to fl in showData and acts on the current status. Running or waiting pauses,
     * finished or installed does nothing, and paused resumes. Anything else, such as "", init,
     * abort or an unlisted state, starts a download once network and Wi-Fi rules allow.
     */
    View.OnClickListener downlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The paused task is identified by its download URL, taken from the info record that
            // setProgressState found.
            if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                if (info != null) {
                    DatabaseUtil.getInstance().pauseTask(info.getUrl());
                    tv_op.setText(getResources().getString(R.string.resource_pause));
                }
            } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status) || Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                // 已下载完成，不做处理
            } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                // Resuming redraws at once from the stored sizes. For example, 30 of 120 MB gives
                // 30 * 100 / 120 = 25, shown as "25%".
                if (info != null) {
                    ProviderHelper.download(info.getUrl());
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    int percent = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(percent);
                    tv_op.setText(percent + "%");
                }
            } else {
                // Without any connection, the page stops after a short toast and changes nothing.
                if (!DloAppHelper.get().hasConnectedNetwork()) {
                    Toast.makeText(DetailVideoActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Downloads proceed on Wi-Fi, or on another network only when the "allowNotInWifi"
                // preference is true; otherwise the else branch shows a warning.
                if (Utils.isWifiAvailable(DetailVideoActivity.this) || PreferenceUitl.getInstance(DetailVideoActivity.this).getBoolean("allowNotInWifi", false)) {
                    if (info != null) {
                        //正常点击下载按钮，因为没有status而没有info，则info不为空时是用户点击重下
                        ProviderHelper.download(info.getUrl());
                    } else {
                        String url = "";
                        long size = 0;
                        // The HD file is used only when an HD download URL exists and HD is the
                        // current choice. The sizes are the ones parsed in showData.
                        if (detailitem.getDownUrlHD() != null && !TextUtils.isEmpty(detailitem.getDownUrlHD()) && item_play_hd) {
                            url = detailitem.getDownUrlHD();
                            size = fileHDSize;
                        } else {
                            url = detailitem.getDownUrlSD();
                            size = fileSDSize;
                        }
                        // Resource type and id go in as the pair that getDownloadState and
                        // setProgressState later use to match the new record to this page.
                        ProviderHelper.download(
                                DloAppHelper.get().getmContext(),
                                url,
                                Long.valueOf(detailitem.getResourceType()),
                                Long.valueOf(detailitem.getId()),
                                755,
                                detailitem.getName(),//资源名称
                                detailitem.getIconUrl(),
                                "",//cover
                                size,//filesize
                                "versionname" + detailitem.getId(),
                                20,
                                "2015929",
                                detailitem.getDescription(),
                                100,
                                100,
                                detailitem.getName(),
                                "video." + detailitem.getId());
                        Toast.makeText(DloAppHelper.get().getmContext(), getResources().getString(R.string.add_to_cache), Toast.LENGTH_SHORT).show();
                    }

                    // Switches to the progress ring at 0% right away; the next timer tick replaces
                    // this with the stored state.
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    pb.setPercent(0);
                    tv_op.setText("0%");

                } else {
                    Toast.makeText(DetailVideoActivity.this, getResources().getString(R.string.not_wifi_alert), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Runs when the detail request succeeds. Once onDestroy has unbound the views, loadFrameLayout
     * is null and the response is ignored.
     */
    PaginatedRequest.PaginatedListener<ResourceTO> successlistener =
            new PaginatedRequest.PaginatedListener<ResourceTO>() {
                @Override
                public void onPaginatedResponse(List<ResourceTO> list) {
                    if (loadFrameLayout != null) {
                        List<VideoTo> videos = new ArrayList<>();
                        // Only VideoTo entries are kept; a list with none shows the empty view and
                        // leaves the previous detailitem and screen as they were.
                        for (ResourceTO resourceTO : list) {
                            if (resourceTO instanceof VideoTo) {
                                videos.add(((VideoTo) resourceTO));
                            }
                        }
                        if (videos.size() > 0) {
                            showContentView();
                        } else {
                            showEmptyView();
                            return;
                        }
                        // Only the first video of the response is shown; any further entries are
                        // dropped.
                        detailitem = videos.get(0);
                        showData();
                    }
                }

                @Override
                public List<ResourceTO> parseJsonTextToList(String jsonText) {
                    // Response text is turned into resources by JsonParser.parseVideoList before
                    // onPaginatedResponse receives the list.
                    return JsonParser.parseVideoList(jsonText);
                }
            };

    /**
     * On a failed request the error view appears, and its reload controls call
     * getDetail(currentId).
     */
    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            if (loadFrameLayout != null) {
                showErrorView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binder searches the
        // inflated layout and fails on any missing id.
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        AdapterSessionUtils.init(DetailVideoActivity.this);

        // These reload controls live inside loadFrameLayout's own layout, so they are searched
        // there and not bound through the binder.
        iv_reload = (ImageView) loadFrameLayout.findViewById(R.id.iv_reload);
        tv_reload = (TextView) loadFrameLayout.findViewById(R.id.tv_reload);
        OnClickListener refListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload requests the most recently requested item.
                getDetail(currentId);
            }
        };
        iv_reload.setOnClickListener(refListener);
        tv_reload.setOnClickListener(refListener);

        video_play = (Button) findViewById(R.id.video_play);  //进入视频播放界面的点击事件
        tv_title = (TextView) findViewById(R.id.tv_vtitle);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        imageView = (ImageView) findViewById(R.id.image1);
        iv_detail_back = (ImageView) findViewById(R.id.iv_detail_back);

        iv_detail_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ibBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Header background and title bar start fully transparent; onScrollChanged raises their
        // alpha as the page scrolls.
        layoutHead.getBackground().setAlpha(0);
        titlebar.setAlpha(0);
        Intent intent = getIntent();


        // The first request uses this extra's id at once, so the activity needs an intent carrying
        // a VideoTo under "item".
        item = (VideoTo) intent.getParcelableExtra("item");

        // Play and operation controls stay hidden until showData has a detail to act on, so they
        // cannot be tapped with the empty detailitem.
        video_play.setVisibility(View.INVISIBLE);
        iv_operation.setVisibility(View.INVISIBLE);

        ll_bo.setVisibility(View.INVISIBLE);
        getDetail(item.getId());
        mRecyclerView.setHasFixedSize(true);
        // The number of Columns
        final int column = 2;
        GridLayoutManager manager = new GridLayoutManager(this, column);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The two-column grid gets a 2-pixel gap between cards through SpacesItemDecoration.
        int spacing = 2;
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacing));

        // Each card is half the screen width, with a height from PicFitUtil.getHeightByWidth for a
        // 16:9 ratio, so both columns fill the width.
        mAdapter = new QuickAdapter<VideoTo>(this, R.layout.re_cardview_vertical_with_subtitle) {
            @Override
            protected void convert(BaseAdapterHelper helper, final VideoTo item) {

                View convertView = helper.getConvertView();
                int width = DloAppcation.getInstance().SCREEN_WIDTH / 2;
                int height = PicFitUtil.getHeightByWidth(width, 16, 9);
                FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(width, height);
                convertView.setLayoutParams(par);

                helper.setText(R.id.re_card_view_tv_1, item.getName());
                helper.setText(R.id.re_card_view_tv_2, item.getDescription());

                // The HD badge appears only when the related video has a non-empty liveUrlHD; an
                // empty or missing value hides it.
                if (item.getLiveUrlHD() != null && !item.getLiveUrlHD().equals("")) {
                    helper.setVisible(R.id.tv_hd, true);
                } else {
                    helper.setVisible(R.id.tv_hd, false);
                }

                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_MIDDLE);
                ViewUtils.bindIcon(DetailVideoActivity.this, helper.getImageView(R.id.re_card_view_img), item.getIconUrl() + style);

                ImageView imageview = helper.getImageView(R.id.re_card_view_img);
                // Tapping a card reloads this same activity with the related video's id instead of
                // opening another screen, so currentId and detailitem switch to it.
                imageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发起新的详情界面的网络请求
                        getDetail(item.getId());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载中布局
     */
    public void showLoadingView() {
        // The four show methods check for null because network callbacks can arrive after
        // onDestroy has unbound the views.
        if (loadFrameLayout != null) {
            loadFrameLayout.showLoadingView();
        }
    }

    /**
     * 为空的布局
     */
    public void showEmptyView() {
        if (loadFrameLayout != null) {
            loadFrameLayout.showEmptyView();
        }
    }

    /**
     * 错误布局
     */
    public void showErrorView() {
        if (loadFrameLayout != null) {
            loadFrameLayout.showErrorView();
        }
    }

    /**
     * 内容view
     */
    public void showContentView() {
        if (loadFrameLayout != null) {
            loadFrameLayout.showContentView();
        }
    }

    /**
     * Fills the page from detailitem after each successful load, then resolves the HD/SD choice,
     * rebuilds the related grid, and starts download-state refresh through initData.
     */
    private void showData() {
        // Placeholder texts shown whenever the matching field cannot be parsed below.
        String pubRes = getResources().getString(R.string.no_information);
        String timeRes = getResources().getString(R.string.zero_len);
        fileRes = getResources().getString(R.string.no_information);
        // Each value is parsed on its own; one that fails leaves its label at the placeholder
        // string and its size at 0.
        fileSDSize = 0;
        fileHDSize = 0;
        try {
            // Publish time is parsed as a long before formatting; a missing or non-numeric value
            // leaves the placeholder.
            pubRes = TimeUtil.getDateToString(Long.parseLong(detailitem.getPublishTime()));
        } catch (Exception e) {
        }
        try {
            fileSDSize = Long.parseLong(detailitem.getFileSizeSD());


            fileRes = FileUtil.FormetFileSize(fileSDSize);
        } catch (Exception e) {
        }
        try {
            // Duration is divided by 1000 before formatting, so "125000" becomes 125 for
            // TimeUtil.cal.
            timeRes = TimeUtil.cal(Long.parseLong(detailitem.getDuration()) / 1000);
        } catch (Exception e) {
        }
        try {
            fileHDSize = Long.parseLong(detailitem.getFileSizeHD());
        } catch (Exception e) {
        }

        tv_title.setText(detailitem.getName());
        tv_title.getPaint().setFakeBoldText(true);
        LOG.pwh("set text now:");
        tv_desc.setText(detailitem.getDescription());
        tv_file_size.setText(fileRes);
        tv_duration.setText(timeRes);
        tv_create_time.setText(detailitem.getCreateTime());
        tv_publish_time.setText(pubRes);

        // Only the exact string "true" shows the free label; any other value hides it.
        if (detailitem.getIsFree().equals("true")) {
            tv_is_free.setVisibility(View.VISIBLE);
        } else {
            tv_is_free.setVisibility(View.GONE);
        }

        // Play and download clicks are attached only once a detail exists, and both play views
        // share onClick.
        video_play.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        fl.setOnClickListener(downlistener);
        // setTop must run before the user scrolls so baseHeight is known; initData starts the
        // refresh timer for this video.
        setTop();
        initData();

        video_play.setVisibility(View.VISIBLE);
        iv_operation.setVisibility(View.VISIBLE);
        ll_bo.setVisibility(View.VISIBLE);


        //当该资源有高清的时候，才默认播高清
        if (detailitem.getLiveUrlHD() == null || detailitem.getLiveUrlHD().equals("")) {
            //单个视频的地址为空，象征没有高清地址
            item_play_hd = false;
            // Records in the shared per-id map that this video plays SD, and hides the HD/SD
            // switch.
            DloAppHelper.get().videoDefinition.put(detailitem.getId(), false);
            ll_definition.setVisibility(View.GONE);
        } else {
            // With an HD URL, the default comes from the "playHD" preference, itself defaulting to
            // PhoneModel.isCanPlayHD(); a choice already stored for this id overrides it.
            ll_definition.setVisibility(View.VISIBLE);
            //该手机是否能播高清的标志
            item_play_hd = (PreferenceUitl.getInstance(this).getBoolean("playHD", PhoneModel.isCanPlayHD()));
            //用户已为该视频选过清晰度时，沿用该选择
            if (DloAppHelper.get().videoDefinition.get(detailitem.getId()) != null) {

                item_play_hd = DloAppHelper.get().videoDefinition.get(detailitem.getId());
            }

            // The chosen definition is stored back for this id, highlighted, and its file size
            // replaces the SD size shown earlier.
            if (item_play_hd) {
                DloAppHelper.get().videoDefinition.put(detailitem.getId(), true);
                tv_hd.setBackgroundResource(R.color.colorPrimary);
                tv_sd.setBackgroundResource(R.color.main_black_grey);
                fileRes = FileUtil.FormetFileSize(fileHDSize);
                tv_file_size.setText(fileRes);
            } else {
                DloAppHelper.get().videoDefinition.put(detailitem.getId(), false);
                tv_sd.setBackgroundResource(R.color.colorPrimary);
                tv_hd.setBackgroundResource(R.color.main_black_grey);
                fileRes = FileUtil.FormetFileSize(fileSDSize);
                tv_file_size.setText(fileRes);
            }
            // Selecting HD shows a long toast when the "isSupport" preference is 0, then switches
            // to HD in any case and updates the size label.
            tv_hd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    //如果本地存储的是否支持4k为0，则不支持
                    if (PreferenceUitl.getInstance(DetailVideoActivity.this).getInt("isSupport", -1) == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_support_4k), Toast.LENGTH_LONG).show();
                    }
                    item_play_hd = true;
                    fileRes = FileUtil.FormetFileSize(fileHDSize);
                    tv_file_size.setText(fileRes);
                    DloAppHelper.get().videoDefinition.put(detailitem.getId(), true);
                    tv_hd.setBackgroundResource(R.color.colorPrimary);
                    tv_sd.setBackgroundResource(R.color.main_black_grey);
                }
            });
            // Selecting SD stores false for this id and shows the SD size.
            tv_sd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    item_play_hd = false;
                    fileRes = FileUtil.FormetFileSize(fileSDSize);
                    tv_file_size.setText(fileRes);
                    DloAppHelper.get().videoDefinition.put(detailitem.getId(), false);
                    tv_sd.setBackgroundResource(R.color.colorPrimary);
                    tv_hd.setBackgroundResource(R.color.main_black_grey);
                }
            });

        }


        //推荐视频相关
        if (detailitem.getRelatedId().equals(""))
            ll_title_recommend.setVisibility(View.INVISIBLE);
        else
            ll_title_recommend.setVisibility(View.VISIBLE);
        //获取推荐VID数据
        recommendVideoIDList = detailitem.getRelatedId().split(",");

        // Each related entry wraps every field in an object with a "value" key, so
        // {"id":{"value":"42"}} yields id "42", and an absent field yields "". If the text is not
        // a JSON array, the previous list is kept; a bad element leaves the entries parsed before
        // it.
        try {
            JSONArray jsonArr = new JSONArray(detailitem.getRelatedList());
            //刷新recommendVideoList
            recommendVideoList.clear();
            for (int i = 0; i < jsonArr.length(); i++) {
                VideoTo t = new VideoTo();
                JSONObject json = jsonArr.getJSONObject(i);

                JSONObject id = json.optJSONObject("id");
                t.setId(id == null ? "" : id.optString("value"));

                JSONObject name = json.optJSONObject("name");
                t.setName(name == null ? "" : name.optString("value"));

                JSONObject iconUrl = json.optJSONObject("iconUrl");
                t.setIconUrl(iconUrl == null ? "" : iconUrl.optString("value"));


                JSONObject liveUrlHd = json.optJSONObject("liveUrlHD");
                t.setLiveUrlHD(liveUrlHd == null ? "" : liveUrlHd.optString("value"));
                recommendVideoList.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The grid is replaced wholesale, so a related video shown earlier does not linger after a
        // new detail loads.
        mAdapter.clear();
        mAdapter.addAll(recommendVideoList);

        // 数据从服务器获取刷新界面时，界面默认滑动到顶部
        scrollView.scrollTo(0, 0);
    }

    /**
     * Reads the state once to draw the controls at once, then hands further updates to the timer.
     */
    private void initData() {
        status = getDownloadState(Long.valueOf(detailitem.getId()), Long.valueOf(detailitem.getResourceType()));
        setProgressState(status);
        startRefresh();
    }

    /**
     * Looks through all download records, not only video ones, for the id/type pair of detailitem,
     * and the last match wins. It then sets the controls and playOnline for that state; with no
     * match it shows the download button.
     */
    private void setProgressState(String status) {
        if (fl_downloading != null) {
            downloadinfos = DownloadModel.getInstance().getAllDownloadInfos();
            // Reset before the search so a record from a previously shown video is never reused.
            info = null;
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == Long.valueOf(detailitem.getId()).longValue() && downloadinfo.getResourceTypeId() == Long.valueOf(detailitem.getResourceType()).longValue()) {
                    info = downloadinfo;
                }
            }
            if (info != null) {
                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    // Percent truncates: 45 of 200 bytes gives 22.5, shown as 22%.
                    int percent = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(percent);
                    tv_op.setText(percent + "%");
                    playOnline = true;
                } else if (Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    int percent = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(percent);
                    tv_op.setText(percent + "%");
                    playOnline = true;
                } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                    tv_op.setText(getResources().getString(R.string.resource_downloaded));
                    // A finished file is the only state that switches playback to the local copy.
                    playOnline = false;
                } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_open);
                    playOnline = true;
                } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_play_nor);
                    int percent = (int) (info.getDownloadSize() * 100.0F / info.getFileSize());
                    pb.setPercent(percent);
                    tv_op.setText(getResources().getString(R.string.resource_continue));
                    playOnline = true;
                } else if (Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {
                    fl_downloading.setVisibility(View.VISIBLE);
                    fl_operation.setVisibility(View.INVISIBLE);
                    iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                    tv_op.setText("0%");
                    playOnline = true;
                } else {
                    fl_downloading.setVisibility(View.INVISIBLE);
                    fl_operation.setVisibility(View.VISIBLE);
                    iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                    tv_op.setText(getResources().getString(R.string.resource_download));
                    playOnline = true;
                }
            } else {
                fl_downloading.setVisibility(View.INVISIBLE);
                fl_operation.setVisibility(View.VISIBLE);
                iv_operation.setBackgroundResource(R.drawable.game_btn_download);
                tv_op.setText(getResources().getString(R.string.resource_download));
                playOnline = true;
            }
        }
    }

    /**
     * Shared by video_play and btn_play; playOnline, set by the last setProgressState, picks the
     * path.
     */
    @Override
    public void onClick(View v) {
        if (playOnline == true) {
            playOnline();
        } else {
            playLocal();
        }
    }

    /**
     * With the DEVICE file present, plays info's stored path plus name once the current adapter
     * restores. Without it, opens DevicesActivity for PLAY_LOCAL unless "haveSetDevice" is true,
     * and onActivityResult plays the file.
     */
    private void playLocal() {
        File file = new File(DloAppHelper.get().getmContext().getFilesDir(), DEVICE);
        if (file.exists()) {
            AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
            AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
            if (appStoreAdapter != null && appStoreAdapter.TryRestore()) {
                PlayerHelper.playVedio(info.getPath() + info.getName(), info.getResourceTypeId(), info.getResourceId());
            }
        } else {

            boolean haveSetDevice = PreferenceUitl.getInstance(this).getBoolean("haveSetDevice", false);
            if (!haveSetDevice) {
                Intent intent = new Intent();
                intent.setClass(DetailVideoActivity.this, DevicesActivity.class);
                startActivityForResult(intent, PLAY_LOCAL);
            }
        }
    }

    /**
     * 在线播放
     */
    private void playOnline() {
        // With the DEVICE file and an adapter, plays HD or SD according to item_play_hd.
        // Otherwise, a true IsFirst sends the user to DevicesActivity; else the SD stream starts
        // directly.
        File file = new File(getApplicationContext().getFilesDir(), DEVICE);
        AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
        AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();

        LOG.cjh("detailvideoactivity 390 appstoreadapter : " + appStoreAdapter + "file : " + file.exists());
        if (file.exists() && appStoreAdapter != null) {
            // TryRestore's result is only logged; the player starts either way.
            if (appStoreAdapter.TryRestore()) {
                LOG.cjh("TryRestore true");
            }
            Intent intent = new Intent();
            intent.setClass(DetailVideoActivity.this, DvrMainUnityActivity.class);
            String mPath;
            // 根据高清标清，判断播放地址和存储空间
            if (detailitem.getLiveUrlHD() == null || TextUtils.isEmpty(detailitem.getLiveUrlHD()) || item_play_hd == false) {
                mPath = detailitem.getLiveUrlSD();
            } else {
                mPath = detailitem.getLiveUrlHD();
            }
            // Playback parameters travel as one Bundle under "videoData"; "mark" falls back to "5"
            // when item has no sub mark.
            Bundle data = new Bundle();
            data.putString("file_path", mPath);
            data.putLong("resourceType", Long.parseLong(detailitem.getResourceType()));
            data.putBoolean("isJumpToPlayVideo", true);
            data.putBoolean("isLocalResources", false);//标识播放的是在线资源
            data.putString("resourceId", detailitem.getId());
            data.putString("mark", item.getSubMark() == null ? "5" : item.getSubMark());

            intent.putExtra("videoData", data);
            startActivity(intent);
        } else {
            if (IsFirst == true) {
                Intent intent = new Intent();
                intent.setClass(DetailVideoActivity.this, DevicesActivity.class);
                startActivityForResult(intent, PLAY_ONLINE);
            } else {

                // This branch always passes the SD URL, whatever the HD choice is.
                if (appStoreAdapter != null && appStoreAdapter.TryRestore()) {
                    LOG.cjh("TryRestore true");
                }
                Intent intent = new Intent();
                intent.setClass(DetailVideoActivity.this, DvrMainUnityActivity.class);
                String mPath = detailitem.getLiveUrlSD();

                Bundle data = new Bundle();
                data.putString("file_path", mPath);
                data.putLong("resourceType", Long.parseLong(detailitem.getResourceType()));
                data.putBoolean("isJumpToPlayVideo", true);
                data.putBoolean("isLocalResources", false);//标识播放的是在线资源
                data.putString("resourceId", detailitem.getId());

                data.putString("mark", item.getSubMark() == null ? "5" : item.getSubMark());

                intent.putExtra("videoData", data);
                startActivity(intent);
            }
        }
    }

    /**
     * Stores the id for retries and shows the loading view. It then builds the video-details URL
     * with the id as parameter and sends the request; the result arrives in successlistener or
     * errListener.
     */
    public void getDetail(String id) {
        currentId = id;
        showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        String url_sub = Api.URL_VIDEO_DETAILS;
        String url = UriHelper.getUrlStart(url_sub, map);
        DloAppHelper.get().getDfeApi().getList(url, successlistener, errListener, false, true);
    }

    /**
     * 图片联网加载
     */
    public void setTop() {
        // Loads the header image in detail style and sets its height to 16:9 of the screen width.
        // That height becomes baseHeight, so the scroll listener fades the title bar over half of
        // it.
        String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_DETAIL);
        String url = detailitem.getIconUrl() + style;

        ViewUtils.bindIcon(DetailVideoActivity.this, imageView, url);
        int width = DloAppcation.getInstance().SCREEN_WIDTH;
        ViewGroup.LayoutParams par = fl_img.getLayoutParams();
        par.height = PicFitUtil.getHeightByWidth(width, 16, 9);
        fl_img.setLayoutParams(par);

        baseHeight = par.height;
        // 设置滑动监听
        scrollView.setScrollViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.cjh("IsFrist" + IsFirst);
        // Re-read on every resume so a change made in DevicesActivity takes effect when returning
        // here.
        SharedPreferences sp = getSharedPreferences("conf", Context.MODE_PRIVATE);
        IsFirst = sp.getBoolean("value", true);
        // The timer restarts only once initData has run, since status is null before the first
        // detail loads.
        if (status != null) {
            startRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the page is hidden; onResume starts it again.
        stopRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only result code 1 from DevicesActivity continues to playback; any other result leaves
        // the page idle.
        if (1 == resultCode) {
            if (requestCode == PLAY_ONLINE) {
                IsFirst = getIntent().getExtras().getBoolean("IsFrist");
                AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
                if (appStoreAdapter != null && appStoreAdapter.TryRestore()) {
                    Intent intent = new Intent();
                    intent.setClass(DetailVideoActivity.this, DvrMainUnityActivity.class);
                    // After device setup for online play, the SD stream is used whatever the HD
                    // choice.
                    String mPath = detailitem.getLiveUrlSD();

                    Bundle data = new Bundle();
                    data.putString("file_path", mPath);
                    data.putLong("resourceType", Long.parseLong(detailitem.getResourceType()));
                    data.putBoolean("isJumpToPlayVideo", true);
                    data.putBoolean("isLocalResources", false);//标识播放的是在线资源
                    // resourceId here comes from the currently shown detail.
                    data.putString("resourceId", detailitem.getId());

                    data.putString("mark", item.getSubMark() == null ? "5" : item.getSubMark());

                    intent.putExtra("videoData", data);
                    startActivity(intent);
                }
            } else if (requestCode == PLAY_LOCAL) {
                AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
                if (appStoreAdapter != null && appStoreAdapter.TryRestore()) {
                    // Local playback again uses the info record from the last setProgressState.
                    PlayerHelper.playVedio(info.getPath() + info.getName(), info.getResourceTypeId(), info.getResourceId());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stops before the views are unbound, so no later tick redraws them.
        stopRefresh();
        ButterKnife.unbind(this);
    }

    /**
     * Checks video download records only and stops at the first id/type match. If AppMgr knows the
     * record's package name, the state is reported as installed; otherwise the record's own state
     * name is returned, and "" when nothing matches.
     */
    public String getDownloadState(long resouceId, long resouceTypeId) {
        downloadinfos = DownloadModel.getInstance().getVideoDownloadInfos();
        for (Downloadinfo downloadinfo : downloadinfos) {
            if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
                ManagedItem item = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(downloadinfo.getPackagName());
                if (item != null) {
                    return Downloadstate.DOWNLOAD_INSTALLED.name();
                } else {
                    return downloadinfo.getDownloadState().name();
                }
            }
        }
        return "";
    }

    /**
     * Safe to call repeatedly: a timer or task is created only when missing. The first tick comes
     * after 30 ms, then one per second on the Timer's thread, which is why the task posts to
     * handler instead of touching views.
     */
    void startRefresh() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() > (lastGetViewTimeMillis + 1000)) {
                        handler.sendEmptyMessage(UPDATE);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }
    }

    /**
     * Cancels and drops both timer and task, so startRefresh builds fresh ones.
     */
    void stopRefresh() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer cannot schedule again, so it is cleared and startRefresh builds a
            // new one (onResume, once a detail has been shown).
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onScrollChanged(MyScrollview scrollView, int x, int y,
                                int oldx, int oldy) {
        LOG.pwh("y is:" + y);


        // Alpha rises linearly over the first half of baseHeight. With baseHeight 600 and y 150,
        // scale is 150 / 300 = 0.5, and alpha 127.5 truncates to 127. Past 300 it stays 255, and
        // negative y changes nothing.
        if (y <= baseHeight / 2 && y >= 0) {
            float scale = ((float) y) / (baseHeight / 2);
            float alpha = (255 * scale);
            layoutHead.getBackground().setAlpha((int) alpha);
            titlebar.setAlpha((int) alpha);
        } else if (y > baseHeight / 2) {
            layoutHead.getBackground().setAlpha(255);
            titlebar.setAlpha(255);
        }
    }

}
