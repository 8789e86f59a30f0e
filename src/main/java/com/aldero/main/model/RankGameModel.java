/*
 * Collects four ranked game lists, one request per rank from 1 to 4, and delivers them together.
 * getGameList stores offset and size so the response listener can send the request again for the
 * next rank. rank and lists are shared state that advance on each response and reset to rank 1 and
 * an empty list on completion, on empty data or on error. The callback gets either null or a list
 * of four GameTO lists, and a RefleshRankGameStatus value is posted on EventBus after each
 * outcome.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.event.RefleshRankGameStatus;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.net.UriHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RankGameModel {

    private IPlaneHttpResult mReListener;
    private Context mContext;
    /**
     * Starts at 1 and is only read when building the query, so a call to getGameList while a chain
     * is running continues from the current rank rather than restarting.
     */
    private int rank = 1;
    private ArrayList<ArrayList<GameTO>> lists = new ArrayList<>();
    private int pageOffset;
    private int pageSize;

    public RankGameModel(Context ctx, IPlaneHttpResult listener) {
        mContext = ctx;
        mReListener = listener;
    }

    public void getGameList(int pageOffset, int pageSize) {
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + pageOffset);
        params.put("size", "" + pageSize);
        params.put("rank", "" + rank);
        String urlStart = UriHelper.getUrlStart("resource/v2/listGame/rank", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart,
                listener, errListener, false, true);
    }

    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> data) {
            if (data == null) {
                // Reset before notifying, so a later getGameList starts a fresh chain at rank 1
                // with no partial lists left from the stopped one.
                rank = 1; lists = new ArrayList<>();
                mReListener.onPlaneResult(null);
                EventBus.getDefault().post(RefleshRankGameStatus.EMPETY);
            } else {
                ArrayList<GameTO> games = new ArrayList<>();
                for (ResourceTO resourceTO : data) {
                    if (resourceTO instanceof GameTO) {
                        games.add((GameTO) resourceTO);
                    }
                }
                // The inner list may be empty when a page holds no games, but it still takes its
                // slot, so index i always holds rank i+1.
                lists.add(games);
                rank++;
                // ranks 1 to 4 are requested one after another before the result is delivered
                if (rank <= 4) {
                    getGameList(pageOffset, pageSize);
                } else {
                    mReListener.onPlaneResult(lists);
                    // The callback receives this same list object, and assigning a new ArrayList
                    // afterwards leaves the delivered one untouched.
                    rank = 1; lists = new ArrayList<>();
                    EventBus.getDefault().post(RefleshRankGameStatus.SUCCESS);
                }
            }
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String json) {
            return JsonParser.parseGameList(json);
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            rank = 1; lists = new ArrayList<>();
            // Any failure stops the chain and posts an error status.
            EventBus.getDefault().post(RefleshRankGameStatus.ERROR);
        }
    };

    public interface IPlaneHttpResult {
        void onPlaneResult(ArrayList<ArrayList<GameTO>> panoras);
    }
}
