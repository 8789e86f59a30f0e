/*
 * Renders one game row in a RecyclerView and drives its action button from a status string. bind
 * fills the icon, title, description, platform and rank, then shows one of two overlays.
 * flDownloading, with its progress ring, covers running, waiting, paused, initial and aborted
 * states. flOperation, with an action icon, covers finished, installed and any other state. The
 * click listener on fl acts on the status captured at bind time: it pauses, installs, launches,
 * resumes, or starts a download after network and Wi-Fi checks. Tapping anywhere else on the row
 * opens DetailGameActivity with the game passed as a Parcelable.
 */
package com.aldero.main.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.common.ViewUtils;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.store.R;
import com.calsanor.data.to.GameTO;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.Utils;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.alsabex.callbacks.DloAppHelper;

public class GameItemVH extends RecyclerView.ViewHolder{
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.crpv)
    ColorfulRingProgressView crpv;
    @Bind(R.id.iv_fl_inside)
    ImageView ivFlInside;
    @Bind(R.id.fl_downloading)
    FrameLayout flDownloading;
    @Bind(R.id.iv_operation)
    ImageView ivOperation;
    @Bind(R.id.fl_operation)
    FrameLayout flOperation;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.tvPercent)
    TextView tvPercent;
    @Bind(R.id.rl_op)
    RelativeLayout rlOp;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_platform)
    TextView tvPlatform;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_rank)
    TextView tvRank;

    /**
     * Kept for the row-wide click listener set at the end of bind.
     */
    private final View view;

    public GameItemVH(final View itemView) {
        super(itemView);
        // Fills the @Bind fields before any bind call touches them.
        ButterKnife.bind(this, itemView);
        view = itemView;
    }

    /**
     * status is compared with Downloadstate enum names. info is dereferenced in the running,
     * waiting, paused and finished paths. For other statuses it may be null, and the click
     * fallback checks for that before use.
     */
    public void bind(final GameTO game, final Downloadinfo info, final String status, String rank, final Context mContext) {
        // Appends PicFitUtil's style suffix for the icon type to the icon URL.
        String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
        ViewUtils.bindIcon(mContext, ivIcon, game.getIconUrl() + style);
        tvTitle.setText(game.getName());
        tvDesc.setText(game.getDescription());
        tvPlatform.setText(game.getPlatform());
        tvRank.setText(rank);

        if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status)) {
            flDownloading.setVisibility(View.VISIBLE);
            flOperation.setVisibility(View.INVISIBLE);
            ivFlInside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
            // Multiplying by 100f makes the division floating-point, so small ratios do not
            // truncate to 0 first. For example, 3,000,000 of 12,000,000 bytes gives 25. A file
            // size of 0 yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
            // 0.
            int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
            crpv.setPercent(percent);
            tvPercent.setText(percent + "%");

        } else if (Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {
            flDownloading.setVisibility(View.VISIBLE);
            flOperation.setVisibility(View.INVISIBLE);
            ivFlInside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
            int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
            crpv.setPercent(percent);
            tvPercent.setText(percent + "%");
        } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
            flDownloading.setVisibility(View.INVISIBLE);
            flOperation.setVisibility(View.VISIBLE);
            ivOperation.setBackgroundResource(R.drawable.game_btn_install);
            tvPercent.setText(mContext.getResources().getString(R.string.resource_install));

        } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
            flDownloading.setVisibility(View.INVISIBLE);
            flOperation.setVisibility(View.VISIBLE);
            ivOperation.setBackgroundResource(R.drawable.game_btn_open);
            tvPercent.setText(mContext.getResources().getString(R.string.resource_start));

        } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
            flDownloading.setVisibility(View.VISIBLE);
            flOperation.setVisibility(View.INVISIBLE);
            ivFlInside.setBackgroundResource(R.drawable.game_btn_play_nor);
            int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
            crpv.setPercent(percent);
            tvPercent.setText(mContext.getResources().getString(R.string.resource_continue));

        } else if(Downloadstate.DOWNLOAD_INIT.name().equals(status) || Downloadstate.DOWNLOAD_ABORT.name().equals(status)){
            flDownloading.setVisibility(View.VISIBLE);
            flOperation.setVisibility(View.INVISIBLE);
            ivFlInside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
            crpv.setPercent(0);
            tvPercent.setText("0%");
        } else {
            flDownloading.setVisibility(View.INVISIBLE);
            flOperation.setVisibility(View.VISIBLE);
            ivOperation.setBackgroundResource(R.drawable.game_btn_download);
            tvPercent.setText(mContext.getResources().getString(R.string.resource_download));
        }
        // status is captured at bind time, so a click acts on that state. UI changes made inside
        // the listener last until bind runs again for this holder.
        fl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing only relabels the button; the ring and overlay visibility are left as
                // they are.
                if (Downloadstate.DOWNLOAD_RUNNING.name().equals(status) || Downloadstate.DOWNLOAD_WAITING.name().equals(status)) {  //下载过程中再点击暂停
                       DatabaseUtil.getInstance().pauseTask(info.getUrl());
                       tvPercent.setText(mContext.getResources().getString(R.string.resource_pause));
                    } else if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {  //下载完成后再点击安装
                    // The install path joins info's path and name directly, with no separator
                    // added here.
                    ProviderHelper.installApk(mContext, info.getSignaturesStr(), info.getPath() + info.getName());
                    } else if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                       ProviderHelper.startApp(game.getPackageName());
                    } else if (Downloadstate.DOWNLOAD_PAUSE.name().equals(status)) {
                       // Resuming switches straight back to the running look, with a percentage
                       // computed from info as in bind.
                       ProviderHelper.download(info.getUrl());
                        flDownloading.setVisibility(View.VISIBLE);
                       flOperation.setVisibility(View.INVISIBLE);
                       ivFlInside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                        int percent = (int) (info.getDownloadSize() * 100f / info.getFileSize());
                       crpv.setPercent(percent);
                        tvPercent.setText(percent + "%");
                    } else {
                        // Connectivity is checked first. Then either Wi-Fi or the allowNotInWifi
                        // preference (default false) must hold before anything is queued.
                        if (DloAppHelper.get().hasConnectedNetwork()) {
                           if (Utils.isWifiAvailable(mContext) || PreferenceUitl.getInstance(mContext).getBoolean("allowNotInWifi", false)) {    //检测wifi
                               // If a download record exists, its URL is queued again. Otherwise a
                               // new task is built from GameTO, where Long.parseLong throws
                               // NumberFormatException if the resource type, ID or file size is
                               // not numeric.
                               if (info != null) {
                                   ProviderHelper.download(info.getUrl());
                                } else {
                                   ProviderHelper.download(DloAppHelper.get().getmContext(), game.getDownUrl(),
                                           Long.parseLong(game.getResourceType()),Long.parseLong(game.getId()),755, game.getName(), game.getIconUrl(),
                                           game.getPackageName(),Long.parseLong(game.getFileSize()),game.getVersionName()+game.getId(), 20, "2015929", game.getDescription(),
                                           100,100,game.getName(),game.getSignutres());
                                }
                               flDownloading.setVisibility(View.VISIBLE);
                               flOperation.setVisibility(View.INVISIBLE);
                               ivFlInside.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                               crpv.setPercent(0);
                               tvPercent.setText("0%");
                            } else {   //无wifi网络
                               Toast.makeText(mContext, mContext.getResources().getString(R.string.not_wifi_alert), Toast.LENGTH_SHORT).show();
                               return;
                            }
                        } else {    //无网
                           // With no network, only a toast is shown and the row is left unchanged.
                           Toast.makeText(mContext, mContext.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        }
                   }
            }
        });
        // Row taps open the detail screen. fl has its own click listener, so taps on fl are
        // handled there and do not reach this one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item",game);
                intent.putExtras(bundle);
                intent.setClass(mContext,DetailGameActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
