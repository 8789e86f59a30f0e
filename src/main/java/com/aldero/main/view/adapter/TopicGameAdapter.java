/*
 * Feeds a RecyclerView with a topic page of games: a banner pager at the top, then section titles
 * with an optional "more" link, game cards and end markers. Data arrives through the
 * ITopicGameHttpResult callbacks. onResult swaps in a GameTopicResult and refreshes every row, and
 * onBannerResult stores banner data. getItemViewType asks the current result what kind each
 * position is, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it and
 * wires clicks to the game list or game detail screens. All row lookups go through the single
 * result field, so the list stays empty until onResult delivers data and again after clear.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.common.ViewUtils;
import com.aldero.main.model.TopicGameModel;
import com.aldero.main.model.bean.GameTopicResult;
import com.aldero.main.model.bean.ReBanner;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.FrontMainActivity;
import com.aldero.main.view.activity.GamelistActivity;
import com.aldero.main.view.viewholder.RecommendBannerVH;
import com.aldero.main.view.viewholder.RecommendEndVH;
import com.aldero.main.view.viewholder.RecommendGameVH;
import com.aldero.main.view.viewholder.RecommendTipVH;
import com.aldero.store.R;
import com.calsanor.data.to.GameTO;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;

public class TopicGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TopicGameModel.ITopicGameHttpResult {

    private static final String TAG = TopicGameAdapter.class.getSimpleName();
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * TYPE_CARD_VIEW_VIDEO is what a position gets when no other check matches.
     */
    private static final int TYPE_VIEW_PAGER = 0;
    private static final int TYPE_NAVIGATION_TITLE = 1;
    private static final int TYPE_CARD_VIEW_VIDEO = 2;
    private static final int TYPE_CARD_VIEW_GAME = 3;
    private static final int TYPE_END = 4;

    /**
     * Null before the first onResult and after clear; getItemCount then returns 0, so the position
     * lookups below are never reached while it is null.
     */
    private GameTopicResult result;
    private Context mContext;
    ReBanner banners;
    FrontMainActivity act=null;

    public TopicGameAdapter(Context context) {
        mContext = context;
    }

    public int getItemCount() {
        // Delegates the row count to the result, which includes the banner row at position 0.
        return result == null ? 0 : result.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the pager and is decided before the result is asked; later
        // positions are checked as title, then game, then end. For example, a position that is
        // neither title, game nor end falls through to TYPE_CARD_VIEW_VIDEO.
        return position == 0 ? TYPE_VIEW_PAGER : isTitleType(position) ? TYPE_NAVIGATION_TITLE : isGameType(position) ? TYPE_CARD_VIEW_GAME : isEndType(position) ? TYPE_END : TYPE_CARD_VIEW_VIDEO;

    }

    public boolean isEndType(int position) {
        return result.isEnd(position);
    }

    public boolean isGameType(int position) {
        return result.isGame(position);

    }


    public boolean isTitleType(int position) {
        return result.isTitle(position);

    }
    public void setFrontMainActivity(FrontMainActivity act){
        this.act=act;
    }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NAVIGATION_TITLE) {
            RecommendTipVH tip = (RecommendTipVH) holder;
            // getTitle returns an array read by index: 0 name, 1 the "true"/other flag for the
            // more link, 2 type, 3 marks, 4 icon URL, so it must hold at least five entries.
            final String name = result.getTitle(position)[0];
            final String isMore = result.getTitle(position)[1];
            final String type = result.getTitle(position)[2];
            final String marks = result.getTitle(position)[3];
            String iconUrl = result.getTitle(position)[4];
            tip.setNameText(name);
            tip.setTitleIcon(iconUrl);

            LOG.pwh("name:"+name);
            LOG.pwh("isMore:"+isMore);
            LOG.pwh("type:"+type);
            LOG.pwh("marks:"+marks);



            if (isMore.equals("true")) {
                tip.setMoreClickVisibility(true);
            } else {
                tip.setMoreClickVisibility(false);
            }

            tip.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GamelistActivity.class);
                    // marks is parsed when the link is clicked, so a value that is not an integer
                    // string throws NumberFormatException at that moment rather than during
                    // binding.
                    intent.putExtra("mark", Integer.valueOf(marks));
                    intent.putExtra("title", name);
                    mContext.startActivity(intent);

                }
            });

        } else if (getItemViewType(position) == TYPE_CARD_VIEW_GAME) {
            // A null value leaves the recycled holder exactly as it was last bound.
            final GameTopicResult.ContentValueValue game = result.getValue(position);
            if (game != null) {
                RecommendGameVH video = (RecommendGameVH) holder;
                String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
                // The icon URL is the game's URL with the icon size style from PicFitUtil
                // appended.
                ViewUtils.bindIcon(mContext, video.getImage(), game.iconUrl.value+style);
                video.setName(game.name.value);
                // The byte count is turned into a localized, human-readable size string.
                video.setSize(Formatter.formatFileSize(mContext, game.fileSize.value));
                video.setImageOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id is set on the GameTO passed under "item"; DetailGameActivity
                        // receives nothing else about the game.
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
            RecommendBannerVH tip = (RecommendBannerVH) holder;
            tip.initData(mContext);
        }
        else if (getItemViewType(position) == TYPE_END) {
            // An end row at the very last position is hidden and any earlier one is shown; with 10
            // rows, an end row at position 9 hides and one at position 4 shows.
            if(position==result.getItemCount()-1){
                ((RecommendEndVH) holder).hide();

            }else{
                ((RecommendEndVH) holder).show();
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View navigation = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_title_with_button_game, parent, false);
        View pager = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_recommend_viewpager, parent, false);
        View game = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_cardview_vertical_with_button, parent, false);
        View end = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_end_topic_game, parent, false);

        // Exactly one holder is returned, chosen by viewType; the video type and any unknown type
        // both get a RecommendGameVH built on the game card layout. Video rows have no branch in
        // onBindViewHolder, so their holders stay as inflated.
        return viewType == TYPE_VIEW_PAGER ? new RecommendBannerVH(pager,"2") : viewType == TYPE_NAVIGATION_TITLE ? new RecommendTipVH(navigation) : viewType == TYPE_CARD_VIEW_GAME ? new RecommendGameVH(game) :viewType == TYPE_END ? new RecommendEndVH(end) :  new RecommendGameVH(game);

    }
    @Override
    public void onBannerResult(ReBanner value) {

        // A null banner result is ignored and the previous banners stay.
        if(value!=null){
            banners=value;
            notifyDataSetChanged();

        }

    }

     @Override
    public void onResult(GameTopicResult value) {
        if (value != null) {

            result = value;
            // initPosition runs before notifyDataSetChanged, so whatever it sets on the result is
            // in place when rows are re-bound.
            result.initPosition();
            notifyDataSetChanged();

        }
    }

    /**
     * Drops the data and refreshes; the list then shows no rows until the next onResult.
     */
    public void clear() {

        if (result != null) {
            result = null;

        }
        notifyDataSetChanged();
    }


}
