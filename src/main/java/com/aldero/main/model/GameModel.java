/*
 * Requests pages of games from resource/v2/listGame and hands them to IPlaneHttpResult. The
 * four-argument getGameList adds isOther and the device platform when the stored device has one;
 * otherwise it falls back to the plain offset/size overload. Both overloads store isTop before
 * sending. The response listener keeps only the GameTO entries and calls back with a ReGame and
 * that flag. Request errors skip the callback and post a GameFragment.RefleshEvent with ERROR
 * status and the stored isOther on EventBus.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.view.fragment.GameFragment;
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

public class GameModel {

    private Context mContext;
    private IPlaneHttpResult mReListener;
    private boolean isTop;

    public GameModel(Context ctx, IPlaneHttpResult listener) {
        this.mContext = ctx;
        this.mReListener = listener;
        // The device is loaded once here. Its platform decides, on every request, whether the
        // filtered or the plain query is sent.
        load = DevicesModel.loadDevice(mContext);
    }
    private DeviceTo load;

    /**
     * isTop and isOther are stored before the request is sent so that the reply and error
     * listeners can read them. For example, offset 0, size 20, isOther 1 and a platform value p
     * give "offset"="0", "size"="20", "isOther"="1" and "pf"=p.
     */
    public void getGameList(int pageOffset, int pageSize, boolean b, int isOther) {
        if(load.getPlatform()!=null)
        {
            this.isTop = b;
            this.isOther = isOther;
            HashMap<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("size", pageSize + "");
            params.put("isOther", isOther + "");
            params.put("pf", load.getPlatform().getValue());
            String urlStart = UriHelper.getUrlStart("resource/v2/listGame", params);
            DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
        }else{
            // Without a platform, the request drops isOther and pf, and the isOther field keeps
            // its previous value.
            getGameList( pageOffset,pageSize,b);
        }

    }

    /**
     * This overload does not change isOther, so an error event after it reports whatever value the
     * last four-argument call left, or 0 if there was none.
     */
    public void getGameList(int pageOffset, int pageSize, boolean b) {
        this.isTop = b;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", pageOffset);
        params.put("size", pageSize);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listGame", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
    }


    // 请求监听
    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        // A null list passes null to the callback. Otherwise non-game resources are dropped while
        // order is kept, so an empty page gives an empty ReGame, not null.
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
        // The error goes out only as an EventBus event. Its isOther tells subscribers which list's
        // request failed.
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            GameFragment.RefleshEvent refle = new GameFragment.RefleshEvent();
            refle.isOther = isOther;
            refle.status = RefleshListStatus.ERROR;
            EventBus.getDefault().post(refle);
        }
    };
    // 回调接口
    public interface IPlaneHttpResult {
        void onPlaneResult(ReGame reGame, boolean isTop);
    }
    private int isOther;

}
