/*
 * Turns a SubjectResult into RecyclerView rows. The result sets the row count and decides for each
 * position whether the row is a title, a game card or a video card; row 0 is always the banner
 * pager. onResult stores a non-null result, prepares it with initPosition and rebinds. Before
 * that, and again after clear, the list has no rows. Binding reads each row's value or title array
 * from the result. Tapping a card opens a detail screen with an object that carries only the item
 * id. Tapping a more-button switches the FrontMainActivity tab and posts a MoreButtonEvent on
 * EventBus.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aldero.application.DloAppcation;
import com.aldero.main.common.ViewUtils;
import com.aldero.main.event.MoreButtonEvent;
import com.aldero.main.model.TopicModel;
import com.aldero.main.model.bean.ReBanner;
import com.aldero.main.model.bean.SubjectResult;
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

import org.greenrobot.eventbus.EventBus;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TopicModel.ITopicHttpResult {
    private static final int TYPE_NAVIGATION_TITLE = 1;
    private static final int TYPE_CARD_VIEW_VIDEO = 2;
    private static final int TYPE_CARD_VIEW_GAME = 3;
    private static final int TYPE_VIEW_PAGER = 0;
    private static final int TYPE_END = 4;
    private static final String TAG = TopicAdapter.class.getSimpleName();
    ReBanner banners;
    FrontMainActivity act;
    private Context mContext;
    /**
     * Null until onResult delivers data and again after clear(); every position query delegates to
     * it, so those queries only work while it is set.
     */
    private SubjectResult result;

    public TopicAdapter(Context context) {
        mContext = context;
    }


    @Override
    public int getItemCount() {
        // Zero rows while result is null, which keeps RecyclerView from calling the type and bind
        // methods that dereference it.
        return result==null?0:result.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the banner whatever result says about it; then the title, game and end checks
        // run in that order, and everything else is treated as a video.
        return position == 0 ? TYPE_VIEW_PAGER : isTitleType(position) ? TYPE_NAVIGATION_TITLE : isGameType(position) ? TYPE_CARD_VIEW_GAME : isEndType(position) ? TYPE_END : TYPE_CARD_VIEW_VIDEO;
    }

    public boolean isEndType(int position) {
        return position >= getItemCount();
    }

    public boolean isGameType(int position) {
        return result.isGame(position);
    }

    public boolean isTitleType(int position) {
        return result.isTitle(position);
    }

    public boolean isVideoType(int position){
        return result.isVideo(position);
    }

    public boolean isLeftVideo(int position){
        return result.isLeftVideo(position);
    }

    /**
     * Every position that is not a left video counts as right, including titles and games.
     */
    public boolean isRightVideo(int position){
        return !result.isLeftVideo(position);
    }

    public void setFrontMainActivity(FrontMainActivity act) {
        this.act = act;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_CARD_VIEW_VIDEO) {
            // getValue returns this row's entry; a null entry leaves the holder unbound.
            final SubjectResult.ContentValueValue video = result.getValue(position);
            if (video != null) {
                ((RecommendVideoVH) holder).setDesc(video.description.value);
                ((RecommendVideoVH) holder).setName(video.name.value);
                ((RecommendVideoVH) holder).setImage(R.drawable.dcoin);
                // Only a null downUrlHD hides the HD marker; its contents are not checked.
                if (video.downUrlHD == null) {
                    ((RecommendVideoVH) holder).setTv_hd(false);
                } else {
                    ((RecommendVideoVH) holder).setTv_hd(true);
                }

                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_MIDDLE);
                ViewUtils.bindIcon(mContext, ((RecommendVideoVH) holder).getImage(), video.iconUrl.value + style);
                ((RecommendVideoVH) holder).setImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives a new VideoTo with only the id filled in, not
                        // the row's full data.
                        VideoTo videoTo = new VideoTo();
                        videoTo.setId(video.id.value);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("item", videoTo);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, DetailVideoActivity.class);
                        mContext.startActivity(intent);
                    }
                });

            }
        } else if (getItemViewType(position) == TYPE_NAVIGATION_TITLE) {

            RecommendTipVH tipVH = ((RecommendTipVH) holder);

            // getTitle is read as name, more-flag, section type and marks at indices 0–3, so it
            // must return at least four entries with a non-null flag.
            String name = result.getTitle(position)[0];
            String isMore = result.getTitle(position)[1];
            final String type = result.getTitle(position)[2];
            final String marks = result.getTitle(position)[3];

            tipVH.setNameText(name);
            LOG.pwh("name:"+name);
            LOG.pwh("isMore:"+isMore);
            LOG.pwh("type:"+type);
            LOG.pwh("marks:"+marks);

            // The more-button is shown only when the flag is exactly the string "true".
            if(isMore.equals("true")){
                tipVH.setMoreClickVisibility(true);
            }else{
                tipVH.setMoreClickVisibility(false);
            }

            tipVH.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KNoScrollViewPager container = act.getContainer();
                    KTabBar tabbar = act.getTabBar();

                    // Map the section type to its tab index
                    int j = 0;

                    // Type "1" opens tab 2, "2" opens tab 1 and "3" opens tab 3; any other type
                    // leaves j at 0.
                    if(type.equals("1")){
                        j=2;
                    }else if(type.equals("2")){
                        j=1;
                    }else if(type.equals("3")){
                        j=3;
                    }

                    // The tab is switched first, then the event is posted carrying the section
                    // type and marks.
                    container.setCurrentItem(j, false);
                    tabbar.setCurrentItem(j);

                    MoreButtonEvent event = new MoreButtonEvent(type,marks);
                    EventBus.getDefault().post(event);
                }
            });

        } else if (getItemViewType(position) == TYPE_CARD_VIEW_GAME) {
            // Game rows use the same getValue lookup, but load the icon with the icon-size style
            // instead of the middle style used for videos.
            final SubjectResult.ContentValueValue game = result.getValue(position);
            if (game != null) {
                RecommendGameVH gameVH = (RecommendGameVH) holder;
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                ViewUtils.bindIcon(mContext, gameVH.getImage(), game.iconUrl.value + style);
                gameVH.setName(game.name.value);
                gameVH.setImageOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // As with videos, only the id is passed to the detail screen.
                        GameTO gameTO = new GameTO();
                        gameTO.setId(game.id.value);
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
            RecommendBannerVH bannerVH = (RecommendBannerVH) holder;
            bannerVH.initData(mContext);
        } else if (getItemViewType(position) == TYPE_END) {
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // All five layouts are inflated on each call, though only one is used.
        View vTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_title_with_button, parent, false);
        View vImages = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_recommend_viewpager, parent, false);
        View vVideos = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_cardview_vertical_with_subtitle, parent, false);
        View vGame = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_cardview_vertical_with_button, parent, false);
        View vEnd = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_end, parent, false);

        RecyclerView.ViewHolder holder = null;

        if(viewType==TYPE_VIEW_PAGER){
            // The banner holder here gets an extra "1" argument that the recommend list does not
            // pass.
            holder = new RecommendBannerVH(vImages,"1");

        }else if(viewType==TYPE_NAVIGATION_TITLE){
            holder = new RecommendTipVH(vTitle);
        }else if(viewType==TYPE_CARD_VIEW_VIDEO){
            DloAppcation.getInstance();
            // Video cards are sized to half the screen width by integer division, e.g. 1080 gives
            // 540 and 1081 also gives 540. The height is taken from PicFitUtil for that width with
            // 16 and 9 as arguments. The params are set before the holder wraps the view.
            int width = DloAppcation.SCREEN_WIDTH /2;
            int height = PicFitUtil.getHeightByWidth(width,16,9);
            FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(width,height);
            vVideos.setLayoutParams(par);
            holder = new RecommendVideoVH(vVideos);

        }else if(viewType==TYPE_CARD_VIEW_GAME){
            holder = new RecommendGameVH(vGame);
        }else if(viewType==TYPE_END){
            holder = new RecommendEndVH(vEnd);
        }else{
            // An unknown view type falls back to a video card without the half-width sizing.
            holder = new RecommendVideoVH(vVideos);
        }
        return holder;
    }

    @Override
    public void onBannerResult(ReBanner banners) {
        // A null banner result is ignored; otherwise all rows are rebound.
        if (banners != null) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(SubjectResult result) {
           if(result!=null){
               this.result = result;
               // initPosition runs before notifyDataSetChanged, so the position lookups the rebind
               // triggers see the new result already prepared; a null result is ignored and the
               // old one kept.
               this.result.initPosition();
               notifyDataSetChanged();
           }
    }

    public void clear() {
       if(result!=null){
           // Dropping the result makes getItemCount return 0, so the rebind removes every row, the
           // banner included.
           result = null;
       }

        notifyDataSetChanged();
    }
}
