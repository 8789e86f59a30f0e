/*
 * Fetches pages of a game ranking from resource/v2/listGame/rank and returns them through
 * IPlaneHttpResult. getGameList stores the isTop flag, and stores the rank in the isOther field,
 * before it sends the request. A reply is narrowed to its GameTO entries and passed on as a
 * ReGame. A request error is posted on EventBus as a GameRankFragment.RefleshEvent with ERROR
 * status, tagged with that rank.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.view.fragment.GameRankFragment;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.net.UriHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameSigleRankModel {
    private Context mContext;
    private IPlaneHttpResult mReListener;
    private boolean isTop;



    public GameSigleRankModel(Context ctx, IPlaneHttpResult listener) {
        this.mContext = ctx;
        this.mReListener = listener;
        // The device is loaded once at construction and kept in load.
        load = DevicesModel.loadDevice(mContext);
    }

    private DeviceTo load;

    /**
     * The rank is sent as the "rank" parameter and also saved in isOther. For example, rank 3
     * gives "rank"="3", and a failed request then posts an event whose isOther is 3.
     */
    public void getGameList(int pageOffset, int pageSize, boolean b, int gameRank) {
        this.isTop = b;
        this.isOther = gameRank;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", pageOffset + "");
        params.put("size", pageSize + "");
        params.put("rank", gameRank + "");
        String urlStart = UriHelper.getUrlStart("resource/v2/listGame/rank", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
    }


    // 请求监听
    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        // A null list gives a null ReGame. Otherwise only GameTO items pass, so a page of ten with
        // ten games gives a ReGame of ten.
        @Override
        public void onPaginatedResponse(List<ResourceTO> list) {
            if (list == null) {
                mReListener.onPlaneResult(null, isTop);
            } else {
                List<GameTO> gameList = new ArrayList<>();
                for (ResourceTO resourceTO : list) {
                    if (resourceTO instanceof GameTO) {
                        gameList.add((GameTO) resourceTO);
                    }
                }
                ReGame reGame = new ReGame(gameList);
                mReListener.onPlaneResult(reGame,isTop);
            }

        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String jsonText) {
            return JsonParser.parseGameList(jsonText);
        }
    };
    /**
     * 请求失败eventbusgameFragment更新其他界面
     */
    Response.ErrorListener errListener = new Response.ErrorListener() {
        // Errors bypass the callback. Subscribers tell rankings apart by the rank copied into the
        // event's isOther field.
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            GameRankFragment.RefleshEvent refle = new GameRankFragment.RefleshEvent();
            refle.isOther = isOther;
            refle.status = RefleshListStatus.ERROR;
            EventBus.getDefault().post(refle);
        }
    };
    // 回调接口
    public interface IPlaneHttpResult {
        /**
         * Receives null when the page list is null, and otherwise the games together with the
         * isTop flag stored by the latest getGameList call.
         */
        void onPlaneResult(ReGame reGame, boolean isTop);
    }
    private int isOther;
}
