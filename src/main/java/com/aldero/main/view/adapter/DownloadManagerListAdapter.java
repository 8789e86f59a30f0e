/*
 * Shows the download list for one resource type, either games (type 103) or videos, and draws each
 * row from its current download state. Each row can pause, resume, install, play or open the item,
 * cancel the download or open a detail page. onStart starts a timer that posts UPDATE_LIST_ITEM to
 * handler once a second. handler calls refreshDownloadingItem, which copies the model's game or
 * video list on a pool thread and then, on the UI thread, replaces mList, posts a refresh event
 * and rebinds all rows. The bind code and the click listeners share the selection state (allEdit,
 * allCheck, selectedPosition), the single open bottom bar and the markers in mWrapDownloadinfos.
 * onStop stops the timer and empties the list.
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
import com.aldero.main.view.fragment.DownloadManagerListFragment;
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

public class DownloadManagerListAdapter extends CommonBaseAdapter<DownloadManagerListAdapter.FileViewHolder, Downloadinfo> {
    private Activity act;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Position of the row whose bottom bar is open, or -1 when no bar is open. onBindViewHolder
     * shows a bar only at this position, so after a rebind at most one bar is visible.
     */
    private int mLastShowBottomBarPos = -1;
    /**
     * The bar view opened last. ItemClickListener hides it directly when another row is tapped.
     */
    private View mLastShowBottomBar;

    /**
     * The timer posts a refresh only when the current time is more than 1000 ms past this value.
     */
    private long lastGetViewTimeMillis = 0;
    /**
     * Name of a file in the app's files directory. Whether the file exists decides how a finished
     * video is played.
     */
    private static final String DEVICE = "DEVICE";

    /**
     * A value of 103 makes refreshDownloadingItem load the game list, and any other value loads
     * the video list. The value is also copied into every refresh event.
     */
    private int resourceType = 0;
    /**
     * getDownloadState overwrites this with the model's full list each time it runs, which happens
     * once per bound row.
     */
    private List<Downloadinfo> downloadinfos;

    public List<Downloadinfo> getDownloadinfos() {
        return downloadinfos;
    }

    public int getResourceType() {
        return resourceType;
    }

    /**
     * Returns the item saved when a finished video opened DevicesActivity. It stays null until
     * that happens.
     */
    public Downloadinfo getSlectDeviceInfo() {
        return slectDeviceInfo;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Returns the adapter's own list. Changes the caller makes to it change which rows are drawn
     * as selected.
     */
    public ArrayList<Integer> getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Empties the selection and turns off select-all, then rebinds every row so each one is drawn
     * unselected.
     */
    public void clearAllChecks() {
        selectedPosition.clear();
        allCheck = false;
        notifyDataSetChanged();
    }

    /**
     * Fills the selection with every current position; for example, 3 rows give [0, 1, 2]. It
     * neither sets allCheck nor notifies, so the check marks appear only on the next rebind.
     */
    public void makeAllChecked() {
        selectedPosition.clear();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            selectedPosition.add(i);
        }
    }

    /**
     * A marker for a resource that was bound while still in progress. isAutoInstall records that
     * the row has since been bound once as finished.
     */
    public class WrapDownloadInfo {
        Downloadinfo info;
        boolean isAutoInstall;
    }

    /**
     * Keyed by resource id. Each in-progress bind puts a new marker, which replaces any earlier
     * one and resets its flag. onStart and onStop clear the map.
     */
    private HashMap<Long, WrapDownloadInfo> mWrapDownloadinfos = new HashMap<Long, WrapDownloadInfo>();
    public boolean allEdit = false;
    public boolean allCheck = false;
    /**
     * Holds row positions, not items. When the list is replaced, a selection stays with the
     * position rather than with the item.
     */
    ArrayList<Integer> selectedPosition = new ArrayList<Integer>();

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Icon auto-loading is
     * also switched on through SettingManager.
     */
    public DownloadManagerListAdapter(Context context, List<Downloadinfo> list) {
        super(context, list);
        act = (Activity) context;
        SettingManager.setAutoLoadIcon(true);
    }

    /**
     * The row's views are bound to the holder's fields inside the FileViewHolder constructor.
     */
    @Override
    public DownloadManagerListAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflate(R.layout.adapter_download_manager_list_item, parent);
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    /**
     * Reads the row's state string from getDownloadState and uses it to choose which parts of the
     * row are visible, which icons and labels are shown and what the percent is. It then sets the
     * bottom bar, the icon, the click listeners and the text fields.
     */
    @Override
    public void onBindViewHolder(final DownloadManagerListAdapter.FileViewHolder holder, final int position) {
        if (mList.size() == 0) {
            return;
        }
        if (allEdit) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        // While select-all is on, each position is added as it is bound, so the selection grows
        // row by row. The check below then draws the row as selected.
        if (allCheck) {
            holder.iv_select.setBackgroundResource(R.drawable.photo_selected);
            if (!selectedPosition.contains(position)) {
                selectedPosition.add(position);
            }
        }
        if (selectedPosition.contains(position)) {
            holder.iv_select.setBackgroundResource(R.drawable.photo_selected);
        } else {
            holder.iv_select.setBackgroundResource(R.drawable.photo_unselected);
        }
        // The listener keeps the position from this bind. It clears allCheck first so that the
        // next bind does not add the position back after a deselect.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allCheck = false;
                if (selectedPosition.contains(position)) {
                    LOG.pwh("remove " + position);
                    // Boxing the position makes remove work by value. For example, with [0, 5] and
                    // position 5, remove(int) would take index 5 and throw, while this call
                    // removes the element 5.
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
        });
        Downloadinfo info = mList.get(position);
        // The result is a state name, "" when the item is not in the model, or the installed state
        // when its package is already known to AppMgr.
        String status = getDownloadState(info.getResourceId(), info.getResourceTypeId(), info.getPackagName());
        // The ratio is computed in double. For example, 512 of 2048 gives 25. With a file size of
        // 0 the division gives NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
        holder.mNumberProgressBar.setProgress((int) ((double) info.getDownloadSize() / (double) info.getFileSize() * 100d));
        // With no known file size, the scale text is left as it was, which on a reused holder is
        // the previous item's text.
        if (info.getFileSize() > 0) {
            String downladScale = Configure.getSize(info.getDownloadSize()) + "/" + Configure.getSize(info.getFileSize());
            if (!downladScale.contains("null")) {
                holder.mTvDownloadScale.setText(downladScale);
            }
        }
        // Running, waiting, init and abort are all drawn as in progress, with the ring showing the
        // percent.
        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status) || Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)) {
            holder.fl_downloading.setVisibility(View.VISIBLE);
            holder.fl_operation.setVisibility(View.INVISIBLE);
            holder.iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
            // Worked in float: for example, 300 of 1200 gives 25. The label shows the same value,
            // for example "25%".
            int percent = (int) ((float) 100 * info.getDownloadSize() / info.getFileSize());
            holder.pb.setPercent(percent);
            holder.tv_op.setText(percent + "%");
            // This label follows the item's own state field, not the status string, which comes
            // from the model's entry for the same id.
            if (info.getDownloadState() == Downloadstate.DOWNLOAD_WAITING) {
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_wait_download));
            } else {
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_downloading));
            }
            holder.showProgress();
            // Registers a fresh marker, so once the download finishes, the finished branch below
            // can tell that the row was seen in progress.
            WrapDownloadInfo wrapDownloadInfo = new WrapDownloadInfo();
            mWrapDownloadinfos.put(info.getResourceId(), wrapDownloadInfo);
        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
            // Type 103 is a game, so a finished game offers install while a finished video offers
            // play.
            if (info.getResourceTypeId() == 103) {
                holder.fl_downloading.setVisibility(View.INVISIBLE);
                holder.fl_operation.setVisibility(View.VISIBLE);
                holder.iv_operation.setBackgroundResource(R.drawable.game_btn_install);
                holder.tv_op.setText(act.getResources().getString(R.string.resource_install));
                holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                // With a marker, the first finished bind sets the flag and the next bind removes
                // the marker. Every bind renders the row fully.
                WrapDownloadInfo wrapInfo = mWrapDownloadinfos.get(info.getResourceId());
                if (wrapInfo != null) {
                    if (!wrapInfo.isAutoInstall) {
                        wrapInfo.isAutoInstall = true;
                    } else {
                        mWrapDownloadinfos.remove(info.getResourceId());
                    }
                }
            } else {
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
            int percent = (int) ((float) 100 * info.getDownloadSize() / info.getFileSize());
            holder.pb.setPercent(percent);
            holder.tv_op.setText(act.getResources().getString(R.string.resource_continue));
            holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_pause_already));
            holder.showProgress();
        }

        // The bar is set on every bind, so a recycled holder does not keep a bar opened for
        // another position.
        if (mLastShowBottomBarPos == position) {
            holder.mLlBottomBar.setVisibility(View.VISIBLE);
        } else {
            holder.mLlBottomBar.setVisibility(View.GONE);
        }
        // loadedIcon belongs to the holder, not the item. It is reset when the holder is bound to
        // an item with a different icon, so that item's icon is requested.
        String iconUrl = info.getIcon() + "";
        if (!iconUrl.equals(holder.iconUrl)) {
            holder.loadedIcon = false;
            holder.iconUrl = iconUrl;
        }
        // The icon is requested until the load callback sets loadedIcon. Games ask for the square
        // icon style and videos for the long icon style.
        if (!holder.loadedIcon) {
            final String type;
            if (info.getResourceTypeId() == 103) {
                type = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
            } else {
                type = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_LONG_ICON);
            }
            ViewUtils.bindIcon(holder.mIvIcon, info.getIcon() + type, new ViewUtils.BindIconListener() {
                @Override
                public void onBind() {
                    holder.loadedIcon = true;
                }
            });
        }
        // New listeners are made on each bind, so each one holds this bind's position, item and
        // holder.
        holder.view.setOnClickListener(new ItemClickListener(holder, position));
        holder.mTvCancel.setOnClickListener(new CancelClickListener(info));
        holder.fl.setOnClickListener(new OperateButtonClickListener(info, holder));
        holder.mTvDetail.setOnClickListener(new DetailClickListener(info));
        holder.mTvTitle.setText(info.getTitle());
        holder.mTvDesc.setText(info.getDesc());
        // The definition label is hidden for games with GONE, which frees its space.
        if (info.getResourceTypeId() == 103)
            holder.tv_type.setVisibility(View.GONE);
        else
            holder.tv_type.setVisibility(View.VISIBLE);

        // The label is chosen from the URL. A standard-definition label is then hidden with
        // INVISIBLE, which keeps its space.
        holder.tv_type.setText(StringHelper
                .getTypeByUrl(info.getUrl(), act.getResources().getString(R.string.high_definiition), act.getResources().getString(R.string.stardard_definiition)));
        if (holder.tv_type.getText().equals(act.getResources().getString(R.string.stardard_definiition))) {
            holder.tv_type.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the timer and task only if they are missing, so calling this twice does not schedule
     * twice. The first tick comes after 30 ms, then one every 1000 ms.
     */
    public void onStart() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. It only sends a message, and the handler runs the
                    // refresh on its own looper thread.
                    if (System.currentTimeMillis() > lastGetViewTimeMillis + 1000) {
                        handler.sendEmptyMessage(UPDATE_LIST_ITEM);
                    }
                }
            };
            timer.schedule(timerTask, 30, 1000);
        }
        mWrapDownloadinfos.clear();
    }

    /**
     * Both the timer and the task are cancelled and set to null because a cancelled Timer cannot
     * schedule again, and the next onStart must build new ones. mList is emptied without a notify.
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
        mList.clear();
        mWrapDownloadinfos.clear();
    }

    /**
     * Posts the work to the shared pool so the model read is kept off the caller's thread.
     */
    private void refreshDownloadingItem() {
        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The lock is on the class object, so refreshes from any adapter instance never
                // interleave their reads. mList itself is changed on the UI thread.
                synchronized (DownloadManagerListAdapter.class) {
                    // The copy into a new list gives the UI thread its own list object, separate
                    // from the one the model returns.
                    final List<Downloadinfo> infos = new ArrayList<Downloadinfo>();
                    if (resourceType == 103) {//游戏
                        infos.addAll(DownloadModel.getInstance().getGameDownloadInfos());
                        sendMessage(infos);
                    } else {// 视频
                        infos.addAll(DownloadModel.getInstance().getVideoDownloadInfos());
                        sendMessage(infos);
                    }
                }
            }

            // Synchronized on the anonymous Runnable. The list swap itself is posted to the UI
            // thread through the Activity.
            synchronized private void sendMessage(final List<Downloadinfo> infos) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and refilled in one UI-thread step, so a bind never
                        // sees it half replaced.
                        mList.clear();
                        mList.addAll(infos);
                        if (mList == null) {
                            DownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new DownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = DownloadManagerListFragment.RefleshEvent.LOADING;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        } else if (mList.size() > 0) {
                            DownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new DownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = DownloadManagerListFragment.RefleshEvent.SUCCESS;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        } else {
                            DownloadManagerListFragment.WrapRefleshEvent wrapRefleshEvent = new DownloadManagerListFragment.WrapRefleshEvent();
                            wrapRefleshEvent.refleshEvent = DownloadManagerListFragment.RefleshEvent.EMPETY;
                            wrapRefleshEvent.resourceType = resourceType;
                            EventBus.getDefault().post(wrapRefleshEvent);
                        }
                        // Rebinds every row, which also applies the bottom-bar position and the
                        // selection to the new list.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * If AppMgr knows the package, the result is the installed state, whatever was downloaded.
     * Otherwise it is the state name of the first model entry with the same resource id and type
     * id, or "" if none matches. For example, id 42, type 103, paused and not installed gives
     * "DOWNLOAD_PAUSE".
     */
    public String getDownloadState(long resouceId, long resouceTypeId, String packagName) {
        downloadinfos = DownloadModel.getInstance().getAllDownloadInfos();
        ManagedItem managedItem = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packagName);
        if (managedItem == null) {
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
                    return downloadinfo.getDownloadState().name();
                }
            }
            return "";
        }
        return Downloadstate.DOWNLOAD_INSTALLED.name();
    }

    /**
     * Toggles the tapped row's bottom bar and closes any other open bar, so at most one is open.
     */
    private class ItemClickListener implements View.OnClickListener {

        private FileViewHolder holder;
        private int position;

        public ItemClickListener(FileViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The earlier bar is hidden by reference because it may belong to a different row from
            // this holder.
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
            // The rebind makes every row match mLastShowBottomBarPos.
            notifyDataSetChanged();
        }
    }

    //跳转到详情页
    private class DetailClickListener implements View.OnClickListener {
        private Downloadinfo info;

        public DetailClickListener(Downloadinfo info) {
            this.info = info;
        }

        /**
         * Builds a GameTO for type 103, or a VideoTo otherwise, with only its id set as text. It
         * passes that object under the "item" key to the matching detail activity.
         */
        @Override
        public void onClick(View v) {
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

    //取消下载
    private class CancelClickListener implements View.OnClickListener {
        private Downloadinfo info;

        public CancelClickListener(Downloadinfo info) {
            this.info = info;
        }

        /**
         * Removes the item from the shown list, closes the bottom bar and erases the download by
         * URL and file path, then rebinds. The path and the name are joined with no separator
         * added.
         */
        @Override
        public void onClick(View v) {
            mList.remove(info);
            mLastShowBottomBarPos = -1;//刷新之后，将底部radio的显示区域同步
            ProviderHelper.eraseDownload(info.getUrl(), info.getPath() + info.getName());
            notifyDataSetChanged();
        }
    }

    //操作区域的点击事件
    private class OperateButtonClickListener implements View.OnClickListener {
        private Downloadinfo info;
        private FileViewHolder holder;

        public OperateButtonClickListener(Downloadinfo info, FileViewHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        /**
         * This status comes from ProviderHelper, not from getDownloadState, which the bind uses.
         */
        @Override
        public void onClick(View v) {
            String status = ProviderHelper.getStatus(info.getPackagName(), info);
            // Running or waiting downloads are paused by URL. The label changes at once, and the
            // next timer refresh redraws the row from the model.
            if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
                DatabaseUtil.getInstance().pauseTask(info.getUrl());
                holder.tv_op.setText(act.getResources().getString(R.string.resource_pause));
            } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                // A finished game installs the APK at path plus name, passing its signatures
                // string.
                if (info.getResourceTypeId() == 103) {
                    holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                    ProviderHelper.installApk(mContext, info.getSignaturesStr(), info.getPath() + info.getName());
                } else {
                    holder.mTvDownloadState.setText(act.getResources().getString(R.string.resource_download_finish));
                    // If the DEVICE file exists, the video plays only when the session has a
                    // current adapter and TryRestore succeeds.
                    File file = new File(DloAppHelper.get().getmContext().getFilesDir(), DEVICE);
                    if (file.exists()) {
                        AppStoreAdapterSession defaultSession = AppStoreAdapterSession.getDefaultSession();
                        AppStoreAdapter adapter = defaultSession.getCurrentAdapter();
                        if (adapter != null && adapter.TryRestore()) {
                            PlayerHelper.playVedio(info.getPath() + info.getName(), info.getResourceTypeId(), info.getResourceId());
                        }
                    } else {
                        // Without the DEVICE file, DevicesActivity opens with request code 0x01
                        // only if haveSetDevice is false, and the item is kept in slectDeviceInfo.
                        // If the flag is true, the tap does nothing.
                        boolean haveSetDevice = PreferenceUitl.getInstance(mContext).getBoolean("haveSetDevice", false);
                        if (!haveSetDevice) {
                            slectDeviceInfo = info;
                            Intent intent = new Intent();
                            intent.setClass(act, DevicesActivity.class);
                            act.startActivityForResult(intent, 0x01);
                        }
                    }
                }
            } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                ProviderHelper.startApp(info.getPackagName());
            } else {
                holder.fl_downloading.setVisibility(View.VISIBLE);
                holder.fl_operation.setVisibility(View.INVISIBLE);
                holder.iv_fl_inside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                int percent = (int) ((float) 100 * info.getDownloadSize() / info.getFileSize());
                holder.pb.setPercent(percent);
                holder.tv_op.setText(percent + "%");
                ProviderHelper.download(info.getUrl());
            }
            // Rebinds all rows so they reflect the action just taken.
            notifyDataSetChanged();
        }
    }

    /**
     * Set when a finished video needs a device to be chosen. getSlectDeviceInfo reads it back.
     */
    private Downloadinfo slectDeviceInfo;

    public static final int UPDATE_LIST_ITEM = 1;
    /**
     * Created with no arguments, so it uses the looper of the thread that builds the adapter. Each
     * UPDATE_LIST_ITEM message starts one refresh.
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
     * Its view fields are filled by the generated ButterKnife binder. loadedIcon and iconUrl track
     * which icon this holder has already loaded.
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
         * Set true by the icon-load callback. The bind resets it when the holder gets a different
         * icon URL.
         */
        public boolean loadedIcon = false;
        /**
         * The icon URL text from the last bind, compared on the next bind to decide whether to
         * request the icon again.
         */
        String iconUrl;

        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Used by finished and installed rows: the description is shown and the progress bar,
         * scale and state texts are hidden.
         */
        public void showDesc() {
            mTvDesc.setVisibility(View.VISIBLE);
            mNumberProgressBar.setVisibility(View.GONE);
            mTvDownloadScale.setVisibility(View.GONE);
            mTvDownloadState.setVisibility(View.GONE);
        }

        /**
         * Used by in-progress and paused rows: the reverse of showDesc.
         */
        public void showProgress() {
            mTvDesc.setVisibility(View.GONE);
            mNumberProgressBar.setVisibility(View.VISIBLE);
            mTvDownloadScale.setVisibility(View.VISIBLE);
            mTvDownloadState.setVisibility(View.VISIBLE);
        }
    }
}
