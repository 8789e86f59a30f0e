/*
 * Shows downloaded and downloading games or videos as list rows and drives their download,
 * install, play and selection actions. onBindViewHolder looks up each row's state through
 * getDownloadState and picks which controls and texts to show; the click listeners it attaches
 * pause, resume, install, play, open or erase the item, then ask for a redraw. onStart starts a
 * one-second Timer whose task posts UPDATE_LIST_ITEM to handler, which calls
 * refreshDownloadingItem to reload mList on a pool thread and swap it in on the UI thread; onStop
 * stops the Timer and empties the list. Selection state lives in selectedPosition, allEdit and
 * allCheck, and the open bottom bar is tracked by position.
 */
package com.aldero.main.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordabex.utils.Configure;
import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.DownloadModel;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.main.view.activity.DevicesActivity;
import com.aldero.main.view.fragment.VideoDownloadManagerListFragment;
import com.aldero.mutils.PlayerHelper;
import com.aldero.store.R;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.navigationmanager.SettingManager;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;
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

import org.greenrobot.eventbus.EventBus;

public class VideoDownloadManagerListAdapter extends CommonBaseAdapter<VideoDownloadManagerListAdapter.FileViewHolder, Downloadinfo> {

    /**
     * Message code the timer task sends to handler to start a list reload.
     */
    public static final int UPDATE_LIST_ITEM = 0x01;

    private boolean IsFirst;

    /**
     * Position whose bottom bar is open, or -1 when none; onBindViewHolder opens the bar only at
     * this position, so a reused holder does not carry another row's open bar.
     */
    private int mLastShowBottomBarPos = -1;
    /**
     * The bar opened last, hidden when another row is tapped so that tapping a second row closes
     * the first.
     */
    private View mLastShowBottomBar;

    /**
     * Replaced by each getDownloadState call with the full list from DownloadModel and returned by
     * getDownloadinfos; null until a row has been bound.
     */
    private List<Downloadinfo> downloadinfos;

    private Timer timer;
    private TimerTask timerTask;
    private long lastGetViewTimeMillis = 0;

    /**
     * Chooses which list refreshDownloadingItem loads: 103 loads games, any other value (0 by
     * default) loads videos; it is also copied into each posted WrapRefleshEvent.
     */
    private int resourceType = 0;

    /**
     * Keyed by resource id; an entry is put each time a row is bound in a downloading state and
     * read when that row is bound as a finished game. onStart and onStop clear it.
     */
    private HashMap<Long, WrapDownloadInfo> mWrapDownloadinfos = new HashMap<>();

    public class WrapDownloadInfo {
        boolean isAutoInstall;
        Downloadinfo info;

    }

    /**
     * context is cast to Activity, so any other Context throws ClassCastException here; act is
     * later used for resources, runOnUiThread and startActivityForResult.
     */
    public VideoDownloadManagerListAdapter(Context context, List<Downloadinfo> list) {
        super(context, list);
        act = (Activity) context;
        SettingManager.setAutoLoadIcon(true);
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * allEdit shows the select icon on every row; allCheck makes every row bound while it is true
     * count as selected.
     */
    public boolean allEdit = false;
    public boolean allCheck = false;
    /**
     * Holds row positions, not Downloadinfo items, of the selected rows; the add paths check
     * contains first, so each position appears at most once.
     */
    ArrayList<Integer> selectedPosition = new ArrayList<>();

    public ArrayList<Integer> getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Empties the selection and drops allCheck, then redraws so every row shows the unselected
     * icon.
     */
    public synchronized  void clearAllChecks() {
        selectedPosition.clear();
        allCheck = false;
        notifyDataSetChanged();
    }

    /**
     * Fills the selection with every index of mList, e.g. 3 rows give [0, 1, 2]; unlike
     * clearAllChecks it neither sets allCheck nor redraws, so the caller has to refresh the rows
     * to show it.
     */
    public synchronized void makeAllChecked() {
        selectedPosition.clear();
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            selectedPosition.add(i);
        }
    }

    /**
     * Toggles a row's bottom bar on tap; position is fixed when the listener is made at bind time.
     */
    private class ItemClickListener implements View.OnClickListener {
        private FileViewHolder holder;
        private int position;

        public ItemClickListener(FileViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Hides the previously opened bar unless it is this same bar, so a second tap on the
            // same row reaches the toggle below and closes it.
            if (mLastShowBottomBar != null && mLastShowBottomBar != holder.mLlBottomBar) {
                mLastShowBottomBar.setVisibility(View.GONE);
            }
            if (holder.mLlBottomBar.getVisibility() == View.VISIBLE) {
                holder.mLlBottomBar.setVisibility(View.GONE);
                mLastShowBottomBarPos = -1;
            } else {
                holder.mLlBottomBar.setVisibility(View.VISIBLE);
                mLastShowBottomBarPos = position;
                mLastShowBottomBar = holder.mLlBottomBar;
            }
            // The redraw reapplies mLastShowBottomBarPos to every bound row, so what stays on
            // screen follows the stored position.
            notifyDataSetChanged();
        }
    }

    private class CancelClickListener implements View.OnClickListener {
        private Downloadinfo info;

        public CancelClickListener(Downloadinfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            // The item leaves mList at once; erasing the download then goes through ProviderHelper
            // with the URL and a file path built as path plus name with nothing inserted between
            // them.
            mList.remove(info);
            // Resets the open bar, since rows after the removed one shift down by one position.
            mLastShowBottomBarPos = -1;
            ProviderHelper.eraseDownload(info.getUrl(), info.getPath() + info.getName());
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail screen: type 103 builds a GameTO for DetailGameActivity, any other type a
     * VideoTo for DetailVideoActivity; only the resource id is set, as a string, and the object is
     * passed under the key item.
     */
    private class DetailClickListener implements View.OnClickListener {
        private Downloadinfo info;

        public DetailClickListener(Downloadinfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            if (info.getResourceTypeId() == 103) {
                GameTO item = new GameTO();
                item.setId(info.getResourceId() + "");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", item);
                intent.putExtras(bundle);
                intent.setClass(mContext, DetailGameActivity.class);
                mContext.startActivity(intent);
            } else {
                VideoTo item = new VideoTo();
                item.setId(info.getResourceId() + "");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", item);
                intent.putExtras(bundle);
                intent.setClass(mContext, DetailVideoActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Acts on the row's main button according to the state from ProviderHelper.getStatus, which is
     * read at tap time and may differ from the state used when the row was bound.
     */
    private class OperateButtonClickListener implements View.OnClickListener {
        private Downloadinfo info;
        private FileViewHolder holder;

        public OperateButtonClickListener(Downloadinfo info, FileViewHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            String status = ProviderHelper.getStatus(info.getPackagName(), info);
            // Running or waiting: pauses the task by URL and shows the pause text until the redraw
            // at the end rebinds the row.
            if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                DatabaseUtil.getInstance().pauseTask(info.getUrl());
                holder.tv_op.setText(act.getResources().getString(R.string.resource_pause));
            } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                if (info.getResourceTypeId() == 103) {
                    holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                    ProviderHelper.installApk(mContext, info.getSignaturesStr(), info.getPath() + info.getName());
                } else {
                    holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                    // For a finished video, a file named DEVICE in the app's files directory
                    // decides the path: if it exists, the video is played only when the current
                    // AppStoreAdapter is non-null and TryRestore returns true; otherwise the tap
                    // does nothing beyond the redraw.
                    File file = new File(DloAppHelper.get().getmContext().getFilesDir(), "DEVICE");
                    if (file.exists()) {
                        AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                        final AppStoreAdapter appStoreAdapter = session.getCurrentAdapter();
                        if (appStoreAdapter != null) {
                            if (appStoreAdapter.TryRestore()) {
                                PlayerHelper.playVedio(info.getPath() + info.getName(),
                                        info.getResourceTypeId(), info.getResourceId());
                            }
                        }
                    } else {

                        // Without that file, and only when the haveSetDevice preference is false,
                        // the item is kept in slectDeviceInfo and DevicesActivity is started with
                        // request code 1, so the activity's result handling can read the item back
                        // through getSlectDeviceInfo; when the preference is true nothing is
                        // started.
                        boolean haveSetDevice = PreferenceUitl.getInstance(mContext).getBoolean("haveSetDevice", false);
                        if (!haveSetDevice) {
                            slectDeviceInfo = info;
                            Intent intent = new Intent();
                            intent.setClass(act, DevicesActivity.class);
                            act.startActivityForResult(intent, 1);
                        }
                    }
                }
            } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                ProviderHelper.startApp(info.getPackagName());
            } else { //下载未完成的情况一律更新下载进度
                holder.fl_downloading.setVisibility(View.VISIBLE);
                holder.fl_operation.setVisibility(View.INVISIBLE);
                holder.iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                // Percent is computed in float and truncated: 512 of 2048 bytes gives 51200 / 2048
                // = 25.
                int percent = (int) ((info.getDownloadSize() * 100.0f) / info.getFileSize());
                holder.pb.setPercent(percent);
                holder.tv_op.setText(percent + "%");
                // 继续下载
                ProviderHelper.download(info.getUrl());
            }
            // Redraws so onBindViewHolder sets the row again from getDownloadState, replacing the
            // texts set above.
            notifyDataSetChanged();

        }
    }

    /**
     * Item waiting for a device choice; set only when the operate button starts DevicesActivity.
     */
    private Downloadinfo slectDeviceInfo;
    private Activity act;
    private static final String DEVICE = "DEVICE";

    public Downloadinfo getSlectDeviceInfo() {
        return slectDeviceInfo;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflate(R.layout.adapter_download_manager_list_item, parent);
        return new FileViewHolder(view);
    }

    /**
     * Row views, bound by ButterKnife in the constructor; the fields are package-private so the
     * binder in this package can assign them.
     */
    public class FileViewHolder extends ViewHolder {

        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.number_progress_bar)
        ProgressBar mNumberProgressBar;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_download_scale)
        TextView mTvDownloadScale;
        @Bind(R.id.tv_download_state)
        TextView mTvDownloadState;
        @Bind(R.id.tv_detail)
        TextView mTvDetail;
        @Bind(R.id.tv_cancel)
        TextView mTvCancel;
        @Bind(R.id.ll_bottom_bar)
        LinearLayout mLlBottomBar;
        @Bind(R.id.tv_download_speed)
        TextView mTvDownloadSpeed;
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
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
        @Bind(R.id.tv_video_type)
        TextView tv_type;
        @Bind(R.id.iv_select)
        ImageView iv_select;

        /**
         * Set when the icon listener fires. While it is true, binds of the same icon to this
         * holder skip loading it.
         */
        public boolean loadedIcon = false;


        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Finished rows show the description and hide the progress bar, size and state texts;
         * showProgress does the reverse.
         */
        public void showDesc() {
            mTvDesc.setVisibility(View.VISIBLE);
            mNumberProgressBar.setVisibility(View.GONE);
            mTvDownloadScale.setVisibility(View.GONE);
            mTvDownloadState.setVisibility(View.GONE);
        }

        public void showProgress() {
            mTvDesc.setVisibility(View.GONE);
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mTvDownloadScale.setVisibility(View.VISIBLE);
            mTvDownloadState.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // Select icon visibility follows allEdit; its selected look is decided by selectedPosition
        // below.
        if (allEdit) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        // With allCheck on, binding a row adds its position, so only rows bound while allCheck is
        // true join the selection.
        if (allCheck) {
            holder.iv_select.setBackgroundResource(R.drawable.photo_selected);
            if (!selectedPosition.contains(position)) {
                selectedPosition.add(position);
            }
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.photo_unselected);
        }
        // Runs after the allCheck check and decides the final icon; with allCheck on the position
        // was just added, so both agree.
        if (selectedPosition.contains(position)) {
            holder.iv_select.setBackgroundResource(R.drawable.photo_selected);
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.photo_unselected);
        }

        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any manual toggle ends the all-checked mode.
                allCheck = false;
                synchronized (VideoDownloadManagerListAdapter.class) {
                    if (selectedPosition.contains(position)) {
                        LOG.pwh("remove " + position);
                        // Boxing the position makes remove drop that value; remove(int) would drop
                        // the entry at that index instead.
                        selectedPosition.remove(new Integer(position));
                        holder.iv_select.setBackgroundResource(R.drawable.photo_unselected);
                    } else {
                        selectedPosition.add(position);
                        holder.iv_select.setBackgroundResource(R.drawable.photo_selected);
                    }
                    LOG.pwh("当前所有选择的index:");
                    for (int i = 0; i < selectedPosition.size(); i++) {
                        LOG.pwh(selectedPosition.get(i).intValue());
                    }
                }
            }
        });


        final Downloadinfo info = mList.get(position);

        // Status is a Downloadstate name, or the empty string when no download matches this
        // resource; with the empty string none of the branches below runs and the row keeps the
        // state views it already had.
        String status = getDownloadState(info.getResourceId(), info.getResourceTypeId());

        // Progress bar percent, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25.
        holder.mNumberProgressBar.setProgress((int) (((double) info.getDownloadSize() / (double) info.getFileSize()) * 100));
        if (info.getFileSize() > 0) {
            String str = Configure.getSize(info.getDownloadSize()) + "/" + Configure.getSize(info.getFileSize());
            // If either size formats as null, concatenation puts the text null into str, and the
            // old scale text is kept.
            if (!str.contains("null")) {
                holder.mTvDownloadScale.setText(str);
            }

        }
        // INIT and ABORT are shown like a running download, with the ring at the current percent.
        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status) || Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {
            holder.fl_downloading.setVisibility(View.VISIBLE);
            holder.fl_operation.setVisibility(View.INVISIBLE);
            holder.iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
            int percent = (int) ((info.getDownloadSize() * 100.0f) / info.getFileSize());
            holder.pb.setPercent(percent);
            holder.tv_op.setText(percent + "%");
            if (info.getDownloadState() == Downloadstate.DOWNLOAD_WAITING) {
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_wait_download));
            } else {
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_downloading));
            }
            holder.showProgress();
            // Puts a fresh entry with isAutoInstall false for this resource id on every
            // downloading bind, replacing any earlier one.
            WrapDownloadInfo wrapDownloadInfo = new WrapDownloadInfo();
            mWrapDownloadinfos.put(info.getResourceId(), wrapDownloadInfo);
        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
            if (info.getResourceTypeId() == 103) {
                holder.fl_downloading.setVisibility(View.INVISIBLE);
                holder.fl_operation.setVisibility(View.VISIBLE);
                holder.iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                holder.tv_op.setText(act.getResources().getString(R.string.resource_install));
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                // An entry exists only if the row was bound while downloading. The first finished
                // bind sets isAutoInstall. Every bind runs to the end.
                WrapDownloadInfo wrapInfo = mWrapDownloadinfos.get(info.getResourceId());
                if (wrapInfo != null) {
                    //已经设置过isAutoinstall。不再安装
                    if (!wrapInfo.isAutoInstall) {
                        wrapInfo.isAutoInstall = true;
                    } else {
                        mWrapDownloadinfos.remove(wrapInfo);
                    }
                }
            } else { // 这几种状态代表下载完成状态

                holder.fl_downloading.setVisibility(View.INVISIBLE);
                holder.fl_operation.setVisibility(View.VISIBLE);
                holder.iv_operation.setBackgroundResource(R.drawable.play);
                holder.tv_op.setText(act.getResources().getString(R.string.resource_play));
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
            }
            holder.showDesc();

        } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
            holder.fl_downloading.setVisibility(View.INVISIBLE);
            holder.fl_operation.setVisibility(View.VISIBLE);
            holder.iv_operation.setBackgroundResource(R.drawable.game_btn_open);
            holder.tv_op.setText(act.getResources().getString(R.string.resource_start));
            holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
            holder.showDesc();

        } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
            holder.fl_downloading.setVisibility(View.VISIBLE);
            holder.fl_operation.setVisibility(View.INVISIBLE);
            holder.iv_fl_inside.setBackgroundResource(R.drawable.game_btn_play_nor);
            int percent = (int) ((info.getDownloadSize() * 100.0f) / info.getFileSize());
            holder.pb.setPercent(percent);
            holder.tv_op.setText(act.getResources().getString(R.string.resource_continue));
            holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_pause_already));
            holder.showProgress();
        }

        if (mLastShowBottomBarPos == position) {
            holder.mLlBottomBar.setVisibility(View.VISIBLE);
        } else {
            holder.mLlBottomBar.setVisibility(View.GONE);
        }
        // String.valueOf turns a null icon into the text null, so the tag comparison below always
        // compares two strings.
        String iconKey = String.valueOf(info.getIcon());
        // Loads the icon when no load has finished on this holder or the holder's tag holds
        // another icon key; the tag is set before loading so a reused holder showing a different
        // item reloads.
        if (!holder.loadedIcon || !iconKey.equals(holder.mIvIcon.getTag(R.id.iv_icon))) {
            String s;
            // Type 103 uses the icon style, other types the long icon style; the style string is
            // appended to the icon URL.
            if (info.getResourceTypeId() == 103) {
                s = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);

            } else {
                s = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_LONG_ICON);
            }
            holder.mIvIcon.setTag(R.id.iv_icon, iconKey);
            ViewUtils.bindIcon(holder.mIvIcon, info.getIcon() + s, new ViewUtils.BindIconListener() {

                @Override
                public void onBind() {
                    holder.loadedIcon = true;
                }
            });
        }

        // Listeners are made anew on each bind so they carry this row's position, item and holder.
        holder.view.setOnClickListener(new ItemClickListener(holder, position));
        holder.mTvCancel.setOnClickListener(new CancelClickListener(info));
        holder.fl.setOnClickListener(new OperateButtonClickListener(info, holder));
        holder.mTvDetail.setOnClickListener(new DetailClickListener(info));
        holder.mTvTitle.setText(info.getTitle());
        holder.mTvDesc.setText(info.getDesc());
        if (info.getResourceTypeId() == 103) {

            holder.tv_type.setVisibility(View.GONE);
        } else {
            holder.tv_type.setVisibility(View.VISIBLE);
        }
        // The type label is derived from the URL; it is shown only for non-game rows and made
        // invisible, keeping its space, when it reads as standard definition.
        holder.tv_type.setText(StringHelper.getTypeByUrl(info.getUrl(), act.getResources().getString(R.string.high_definiition), act.getResources().getString(R.string.stardard_definiition)));
        if (holder.tv_type.getText().equals(act.getResources().getString(R.string.stardard_definiition))) {
            holder.tv_type.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the Timer and its task only when absent, so repeated calls do not stack tasks. The
     * task runs on the Timer thread 30 ms after scheduling and then every 1000 ms, and only sends
     * UPDATE_LIST_ITEM to handler.
     */
    public void onStart() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    long t = System.currentTimeMillis();
                    if (t > lastGetViewTimeMillis + 1000) {
                        LOG.cjh("downloadmanagerlistadapter onstart 98 " + lastGetViewTimeMillis + System.currentTimeMillis());
                        handler.sendEmptyMessage(UPDATE_LIST_ITEM);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }

        // Drops the downloading marks so the finished-game check starts fresh each time the screen
        // starts.
        mWrapDownloadinfos.clear();

    }

    /**
     * Cancels and nulls both timer and task; a cancelled Timer cannot take new tasks, so the next
     * onStart builds a new one.
     */
    public void onStop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // The list is emptied on stop; after onStart, the next timer tick reloads it.
        mList.clear();
        mWrapDownloadinfos.clear();
    }

    /**
     * Created with the looper of the thread that builds the adapter, so refreshDownloadingItem
     * runs there rather than on the Timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LIST_ITEM:
                    refreshDownloadingItem();
                    break;

            }
        }
    };

    /**
     * Fetches the list on a WorkThreadPool thread: games for type 103, videos for anything else.
     * Then on the UI thread mList is replaced and a WrapRefleshEvent is posted: LOADING for
     * null, SUCCESS for non-empty, EMPETY for empty. The list is redrawn after that.
     */
    private void refreshDownloadingItem() {

        WorkThreadPool.getInstance().executor(new Runnable() {

            @Override
            public void run() {
                // Both branches load on a pool thread and hand the list to sendMessage, which
                // switches to the UI thread before touching mList.
                if (resourceType == 103) {
                    final List<Downloadinfo> list = DownloadModel.getInstance().getGameDownloadInfos();
                    sendMessage(list);
                } else {
                    final List<Downloadinfo> list = DownloadModel.getInstance().getVideoDownloadInfos();
                    sendMessage(list);

                }

            }

            private void sendMessage(final List<Downloadinfo> list) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList = list;
                        if (mList == null) {
                            VideoDownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new VideoDownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = VideoDownloadManagerListFragment.RefleshEvent.LOADING;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        } else if (mList.size() > 0) {
                            VideoDownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new VideoDownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = VideoDownloadManagerListFragment.RefleshEvent.SUCCESS;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        } else {
                            VideoDownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new VideoDownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = VideoDownloadManagerListFragment.RefleshEvent.EMPETY;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public List<Downloadinfo> getDownloadinfos() {
        return downloadinfos;
    }

    /**
     * Scans the full list from DownloadModel for the entry with both this resource id and type id.
     * For the first match it returns DOWNLOAD_INSTALLED if AppMgr knows the entry's package, else
     * the entry's own state name; with no match it returns the empty string. Each call also
     * replaces downloadinfos.
     */
    public String getDownloadState(long resouceId, long resouceTypeId) {
        downloadinfos = DownloadModel.getInstance().getAllDownloadInfos();
        String status = "";
        for (Downloadinfo item : downloadinfos) {
            if (item.getResourceId() == resouceId && item.getResourceTypeId() == resouceTypeId) {
                ManagedItem mItem = AppMgr.getInstance(DloAppHelper.get().getmContext())
                        .get(item.getPackagName());
                if (mItem != null) {
                    status = Downloadstate.DOWNLOAD_INSTALLED.name();
                } else {
                    status = item.getDownloadState().name();
                }
                return status;
            }
        }
        return status;
    }
}
