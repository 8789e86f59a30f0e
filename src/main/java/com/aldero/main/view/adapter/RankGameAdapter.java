/*
 * Shows ranked game lists in one RecyclerView. RankGameModel fetches them and onPlaneResult stores
 * them as listgames. Each group is laid out as a title row, its games and an end row, and every
 * position helper walks listgames with the same arithmetic. For groups of 5 and 3 games the rows
 * are title 0, games 1-5, end 6, title 7, games 8-10 and end 11, for a count of 12. Game rows also
 * get an install or download state.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldero.main.model.DownloadModel;
import com.aldero.main.model.RankGameModel;
import com.aldero.main.view.viewholder.GameItemVH;
import com.aldero.main.view.viewholder.GameRankEndVH;
import com.aldero.main.view.viewholder.RecommendGameVH;
import com.aldero.main.view.viewholder.RecommendTipVH;
import com.aldero.store.R;
import com.calsanor.data.to.GameTO;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.List;

public class RankGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RankGameModel.IPlaneHttpResult {
    private static final String TAG = RankGameAdapter.class.getSimpleName();
    private static final int TYPE_VIEW_PAGER = 0;
    private static final int TYPE_NAVIGATION_TITLE = 1;
    private static final int TYPE_CARD_VIEW_VIDEO = 2;
    private static final int TYPE_CARD_VIEW_GAME = 3;
    private static final int TYPE_END = 4;

    RankGameModel rankGameModel;
    private Context mContext;

    /**
     * The constructor already requests the lists with arguments 0 and 5; loadList repeats that
     * request.
     */
    public RankGameAdapter(Context context) {
        this.mContext = context;
        rankGameModel = new RankGameModel(context, this);
        rankGameModel.getGameList(0, 5);
    }

    public void loadList() {
        rankGameModel.getGameList(0, 5);
    }

    private ArrayList<ArrayList<GameTO>> listgames;

    @Override
    public int getItemCount() {
        // Each group adds its games plus two rows for the title and the end, so groups of 5 and 3
        // give 8 + 2*2 = 12; with no data the count is 0.
        int size = 0;
        if (listgames == null) {
            size = 0;
        } else {
            int games = 0;
            for (ArrayList<GameTO> gameTO : listgames) {
                games += gameTO.size();
            }
            size = games + listgames.size() * 2;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order title, game, end, and a position matching none keeps the game
        // type.
        int viewType = TYPE_CARD_VIEW_GAME;
        if (isTitleType(position)) {
            viewType = TYPE_NAVIGATION_TITLE;
        } else if (isGameType(position)) {
            viewType = TYPE_CARD_VIEW_GAME;
        } else if (isEndType(position)) {
            viewType = TYPE_END;
        }
        return viewType;
    }

    /**
     * An end row sits one past a group's last game, with index advanced by two rows per earlier
     * group; for 5 then 3 the ends are 6 and 11.
     */
    public boolean isEndType(int position) {
        int index = 0;
        boolean isEndType = false;
        for (ArrayList<GameTO> gameTO : listgames) {
            index += gameTO.size();
            if (position == index + 1) {
                isEndType = true;
                break;
            }
            index += 2;
        }
        return isEndType;
    }

    /**
     * A position is a game when it lies in (index - size, index]; for 5 then 3 that is 1-5, then
     * 8-10.
     */
    public boolean isGameType(int position) {
        int index = 0;
        boolean isGametype = false;
        for (ArrayList<GameTO> gameTO : listgames) {
            index += gameTO.size();
            if (position <= index && position > index - gameTO.size()) {
                isGametype = true;
                break;
            }
            index += 2;
        }
        return isGametype;
    }

    /**
     * Later titles sit at index + 2, such as 7 for 5 then 3; the check after the last group equals
     * getItemCount, so it is never a visible row.
     */
    public boolean isTitleType(int position) {
        if (position == 0) {
            return true;
        }
        int index = 0;
        for (ArrayList<GameTO> gameTO : listgames) {
            index += gameTO.size();
            if (position == index + 2) {
                return true;
            }
            index += 2;
        }
        return false;
    }

    private String[] titles = {"新游热榜", "人气总榜", "男生最爱榜", "精品游戏榜"};
    private String[] ranks = {"1", "2", "3", "4"};

    /**
     * Here index is the group's first game position, 1 for the first group, then moves past the
     * end and next title; for 5 then 3, position 9 returns the second game of group two.
     */
    public GameTO getGame(int position) {
        int index = 0;
        for (ArrayList<GameTO> gameTO : listgames) {
            index++;
            for (int i = 0; i < gameTO.size(); i++) {
                if (position == index + i) {
                    return gameTO.get(i);
                }
            }
            index += gameTO.size() + 1;
        }
        return null;
    }

    /**
     * The title after group i's end is titles[i + 1], so position 7 for 5 then 3 returns
     * titles[1].
     */
    public String getTitle(int position) {
        if (position == 0) {
            return titles[0];

        }

        int index = 0;
        for (int i = 0; i < listgames.size(); i++) {
            index += listgames.get(i).size();
            if (position == index + 2) {
                return titles[i + 1];
            }
            index += 2;
        }
        return null;
    }

    /**
     * For an end row this returns the group's one-based number from ranks, such as "1" at position
     * 6.
     */
    public String getMore(int position) {
        String rank = null;
        int index = 0;
        for (int i = 0; i < listgames.size(); i++) {
            index += listgames.get(i).size();
            if (position == index + 1) {
                rank = ranks[i];
                break;
            }
            index += 2;
        }
        return rank;
    }

    /**
     * The rank is the one-based place within its own group, so position 9 for 5 then 3 yields "2".
     */
    public String getRank(int position) {
        int index = 0;
        for (ArrayList<GameTO> gameTO : listgames) {
            index++;
            for (int i = 0; i < gameTO.size(); i++) {
                if (position == index + i) {
                    return (i + 1) + "";
                }
            }
            index += gameTO.size() + 1;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NAVIGATION_TITLE) {//导航
            ((RecommendTipVH) holder).setNameText(getTitle(position));
            ((RecommendTipVH) holder).setMoreClickVisibility(false);
        } else if (getItemViewType(position) == TYPE_CARD_VIEW_GAME) {//游戏
            GameTO gameTO = getGame(position);
            if (gameTO != null) {
                // getDownloadState also refreshes the downloadinfos field, so it must run before
                // the loop below reads it.
                String status = getDownloadState(Long.valueOf(gameTO.getId()), Long.valueOf(gameTO.getResourceType()), gameTO.packageName);
                Downloadinfo info = null;
                // When several entries match the id and resource type, the last one is used.
                for (Downloadinfo downloadinfo : downloadinfos) {
                    if (downloadinfo.getResourceId() == Long.valueOf(gameTO.getId()).longValue() && downloadinfo.getResourceTypeId() == Long.valueOf(gameTO.getResourceType()).longValue()) {
                        info = downloadinfo;
                    }

                }
                (( GameItemVH) holder).bind(gameTO, info, status, getRank(position), mContext);
            }
        } else if (getItemViewType(position) == TYPE_END) {//结束
            String rank = getMore(position);
            ((GameRankEndVH) holder).bind(mContext, rank, titles[Integer.valueOf(rank) - 1]);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All three layouts are inflated on each call and the holder takes the one for viewType;
        // any other type gets a RecommendGameVH on the game layout.
        View navigationtitleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_title_with_button, parent,false);
        View gameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_game_rank, parent,false);
        View endView = LayoutInflater.from(parent.getContext()).inflate(R.layout.re_end_rank_game, parent,false);

        return viewType == TYPE_NAVIGATION_TITLE ? new RecommendTipVH(navigationtitleView)
                : viewType == TYPE_CARD_VIEW_GAME ? new GameItemVH(gameView)
                : viewType == TYPE_END ? new GameRankEndVH(endView) : new RecommendGameVH(gameView);
    }


    @Override
    public void onPlaneResult(ArrayList<ArrayList<GameTO>> listgames) {
        // The new lists replace the old ones wholesale and every row is rebound.
        this.listgames = listgames;
        notifyDataSetChanged();
    }

    public void clear() {
        if (listgames != null) {
            // The list object is emptied in place, so getItemCount falls to 0.
            listgames.clear();
        }
        notifyDataSetChanged();
    }

    private List<Downloadinfo> downloadinfos;

    public String getDownloadState(long id, long resourcetype, String packname) {
        downloadinfos=DownloadModel.getInstance().getGameDownloadInfos();
        // A package found by AppMgr reports DOWNLOAD_INSTALLED; otherwise the first download with
        // the same id and type gives its state name, and no match gives an empty string.
        ManagedItem managedItem = AppMgr.getInstance(DloAppHelper.get().getmContext()).get(packname);
        if (managedItem == null) {
            for (Downloadinfo downloadinfo : downloadinfos) {
                if (downloadinfo.getResourceId() == id && downloadinfo.getResourceTypeId() == resourcetype) {
                    return downloadinfo.getDownloadState().name();
                }
            }
        } else {
            return Downloadstate.DOWNLOAD_INSTALLED.name();
        }
        return "";
    }
}
