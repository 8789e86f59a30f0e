/*
 * Builds a fixed 22-row recommendation list for a RecyclerView: row 0 is a banner pager, rows 1, 8
 * and 15 are section titles, rows 2–7 and 9–14 are video cards, and rows 16–21 are game cards.
 * Data arrives through the RecommendModel callbacks. Each callback stores its non-null result in a
 * field and calls notifyDataSetChanged, so onBindViewHolder maps every row position to an index in
 * the matching list again. Tapping a card opens the video or game detail screen. The title rows'
 * more-buttons switch the FrontMainActivity pager and tab bar, so setFrontMainActivity must be
 * called before one can be tapped.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.RecommendModel;
import com.aldero.main.model.bean.ReBanner;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.model.bean.RePanora;
import com.aldero.main.model.bean.RePlane;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.viewholder.RecommendBannerVH;
import com.aldero.main.view.viewholder.RecommendEndVH;
import com.aldero.main.view.viewholder.RecommendGameVH;
import com.aldero.main.view.viewholder.RecommendTipVH;
import com.aldero.main.view.viewholder.RecommendVideoVH;
import com.aldero.main.widget.KNoScrollViewPager;
import com.aldero.main.widget.KTabBar;
import com.aldero.store.R;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecommendModel.IRecommendHttpResult {
    private static final int TYPE_NAVIGATION_TITLE = 1;
    private static final int TYPE_CARD_VIEW_VIDEO = 2;
    private static final int TYPE_CARD_VIEW_GAME = 3;
    private static final int TYPE_VIEW_PAGER = 0;
    private static final int TYPE_END = 4;
    private static final String TAG = RecommendAdapter.class.getSimpleName();
    /**
     * The row count stays at 22 however much data has arrived, so the last index is 21, which is
     * where the game range 16–21 ends.
     */
    private static final int MAX_LIST_SIZE = 22;
    /**
     * These hold the latest non-null results from the model callbacks; each stays null until its
     * callback delivers data.
     */
    RePanora panoras;
    RePlane planes;
    ReBanner banners;
    ReGame games;
    /**
     * Set through setFrontMainActivity; the title rows' click handlers dereference it.
     */
    FrontMainActivity act;
    /**
     * These are scratch fields shared by every bind and click; each bind overwrites them, so they
     * hold the values of whichever row touched them last.
     */
    List<VideoTo> videos;
    List<GameTO> gameTOList;
    VideoTo videoTo = null;
    GameTO gameTO = null;
    private Context mContext;

    public RecommendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return MAX_LIST_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: position 0 first, then titles, then games (16–21), then the end
        // check; every other row, e.g. 5 or 12, falls through to a video card.
        return position == 0 ? TYPE_VIEW_PAGER : isTitleType(position) ? TYPE_NAVIGATION_TITLE : isGameType(position) ? TYPE_CARD_VIEW_GAME : isEndType(position) ? TYPE_END : TYPE_CARD_VIEW_VIDEO;
    }

    private boolean isEndType(int position) {
        return position >= MAX_LIST_SIZE;
    }

    private boolean isGameType(int position) {
        // These are the six rows after the games title at 15; row 16 maps to game index 0 and row
        // 21 to index 5.
        return (position > 15 && position < MAX_LIST_SIZE);
    }

    // Section titles sit at fixed positions: panoramic, 3D, games
    private boolean isTitleType(int position) {
        return (position == 1 | position == 8 | position == 15);
    }

    public void setFrontMainActivity(FrontMainActivity act) {
        this.act = act;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Rows 2–7 read panoramic videos at index 0–5, and rows 9–14 read 3D videos at index 0–5.
        // A row whose entry is missing from its list is left unbound.
        if (getItemViewType(position) == TYPE_CARD_VIEW_VIDEO) {

            videoTo = null;
            // The position < 9 check limits this to the panoramic section; e.g. row 5 reads index
            // 3, so it needs at least four videos.
            if (panoras != null && position < 9 && panoras.getVideos().size() > position - 2) {
                videos = panoras.getVideos();
                videoTo = videos.get(position - 2);
            }
            // Row 12 reads 3D index 3; the size check keeps a short list from throwing
            // IndexOutOfBoundsException.
            if (planes != null && position < 15 && position >= 9 && planes.getVideos().size() > position - 9) {
                videos = planes.getVideos();
                // Logs the 3D list size and the row position, joined by a colon after the tag.
                LOG.cjh(TAG+videos.size() +":"+position);
                videoTo = videos.get(position - 9);
            }
            // videoTo is reset above, so it stays null when this row's section has no entry for
            // it yet.
            if (videoTo != null) {
                ((RecommendVideoVH) holder).setDesc(videoTo.getDescription());
                ((RecommendVideoVH) holder).setName(videoTo.getName());
                ((RecommendVideoVH) holder).setImage(R.drawable.dcoin);
                // The HD marker shows only when the HD download URL is both non-null and
                // non-empty.
                if (videoTo.getDownUrlHD() == null || videoTo.getDownUrlHD().equals("")) {
                    ((RecommendVideoVH) holder).setTv_hd(false);
                } else {
                    ((RecommendVideoVH) holder).setTv_hd(true);
                }

                // A local drawable is set first, then bindIcon loads the icon URL, with the
                // middle-size style suffix appended, into the same image view.
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_MIDDLE);
                ViewUtils.bindIcon(mContext, ((RecommendVideoVH) holder).getImage(), videoTo.getIconUrl() + style);
                ((RecommendVideoVH) holder).setImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video is looked up again at click time because videoTo is a shared
                        // field that later binds overwrite; without this a tap could open
                        // whichever video was bound last.
                        videoTo = null;
                        if (panoras != null && position < 9 && panoras.getVideos().size() > position - 2) {
                            videos = panoras.getVideos();
                            videoTo = videos.get(position - 2);
                        }
                        if (planes != null && position < 15 && position >= 9 && planes.getVideos().size() > position - 9) {
                            videos = planes.getVideos();
                            videoTo = videos.get(position - 9);
                        }
                        // The list may have been emptied by clear() since binding, so a missing
                        // entry ends the click without starting an activity.
                        if (videoTo == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // DetailVideoActivity receives the whole VideoTo under the "item" key.
                        bundle.putParcelable("item", videoTo);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, DetailVideoActivity.class);
                        mContext.startActivity(intent);
                    }
                });

            }
        } else if (getItemViewType(position) == TYPE_NAVIGATION_TITLE) {
            if (isTitleType(position)) {
                RecommendTipVH tipVH = ((RecommendTipVH) holder);
                String type = "";
                int i = 0;
                // Each title picks its label and the tab index its more-button opens: row 1 opens
                // tab 2, row 8 opens tab 1, and row 15 opens tab 3.
                if (position == 1) {
                    type = mContext.getResources().getString(R.string.type_panoramic);
                    i = 2;
                } else if (position == 8) {
                    type = mContext.getResources().getString(R.string.type_3d);
                    i = 1;
                } else {
                    type = mContext.getResources().getString(R.string.type_game);
                    i = 3;
                }
                tipVH.setNameText(type);
                // Copied to a final local so the anonymous listener can capture it.
                final int j = i;
                tipVH.setMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KNoScrollViewPager container = act.getContainer();
                        KTabBar tabbar = act.getTabBar();
                        // The pager and the tab bar are moved to the same index so they stay in
                        // step.
                        container.setCurrentItem(j, false);
                        tabbar.setCurrentItem(j);
                    }
                });
            }

        } else if (getItemViewType(position) == TYPE_CARD_VIEW_GAME) {
            // Game rows past the end of the game list are skipped, so their holders are left
            // unbound.
            if (isGameType(position) && games != null && games.getGames().size() > position - 16) {
                gameTOList = games.getGames();
                gameTO = gameTOList.get(position - 16);
                RecommendGameVH gameVH = (RecommendGameVH) holder;
                gameVH.bind(gameTO);
                gameVH.setImageOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-read from the position at click time because gameTO is shared across
                        // all rows.
                        if (games != null && games.getGames().size() > position - 16) {
                            gameTOList = games.getGames();
                            gameTO = gameTOList.get(position - 16);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("item", gameTO);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, DetailGameActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }

        } else if (getItemViewType(position) == TYPE_VIEW_PAGER) {
            // The banner holder loads its own content through initData, using the adapter's
            // context.
            RecommendBannerVH bannerVH = (RecommendBannerVH) holder;
            bannerVH.initData(mContext);
        } else if (getItemViewType(position) == TYPE_END) {
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // All five layouts are inflated on each call, but only the one matching viewType is
        // wrapped; an unknown type falls back to a video card.
        View vTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_title_with_button, parent, false);
        View vImages = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_recommend_viewpager, parent, false);
        View vVideos = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_cardview_vertical_with_subtitle, parent, false);
        View vGame = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_cardview_vertical_with_button, parent, false);
        View vEnd = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_end, parent, false);
        return viewType == TYPE_VIEW_PAGER ? new RecommendBannerVH(vImages) : viewType == TYPE_NAVIGATION_TITLE ? new RecommendTipVH(vTitle) : viewType == TYPE_CARD_VIEW_VIDEO ? new RecommendVideoVH(vVideos) : viewType == TYPE_CARD_VIEW_GAME ? new RecommendGameVH(vGame) : viewType == TYPE_END ? new RecommendEndVH(vEnd) : new RecommendVideoVH(vVideos);
    }

    @Override
    public void onBannerResult(ReBanner banners) {
        // A null result is ignored and the earlier data stays on screen; otherwise every row is
        // rebound.
        if (banners != null) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onGameResult(ReGame games) {
        if (games != null) {
            this.games = games;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPanoraResult(RePanora panoras) {
        if (panoras != null) {
            this.panoras = panoras;
            notifyDataSetChanged();
        }
    }

    //3D 数据回调
    @Override
    public void onPlaneResult(RePlane planes) {
        // Same contract as the other callbacks: only non-null 3D results replace the stored ones
        // and trigger a rebind.
        if (planes != null) {
            this.planes = planes;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the lists held by the stored results in place instead of dropping the results, then
     * rebinds; video rows then fail their size checks and game rows are skipped.
     */
    public void clear() {
        if (panoras != null) {
            panoras.getVideos().clear();
        }
        if (planes != null) {
            planes.getVideos().clear();
        }
        if (games != null) {
            games.getGames().clear();
        }

        notifyDataSetChanged();
    }
}
