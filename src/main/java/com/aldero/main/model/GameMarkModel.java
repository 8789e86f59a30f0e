/*
 * Requests pages of games filtered by a mark from resource/v2/listGameByMark and returns them
 * through IPlaneHttpResult. getGameList stores the isTop flag and sends the request. When the
 * reply arrives, the listener keeps only the GameTO entries and passes a ReGame, together with the
 * stored flag, to the callback. Request errors are not sent to the callback; instead a
 * GameMarkFragment.RefleshEvent with ERROR status is posted on EventBus. The isTop flag is a
 * single field, so if a second request starts before the first reply arrives, both replies report
 * the later flag.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.view.fragment.GameMarkFragment;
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

public class GameMarkModel {
    private Context mContext;
    private IPlaneHttpResult mReListener;
    private boolean isTop;
    /**
     * The device is read once at construction through DevicesModel.loadDevice and kept in load.
     */
    public GameMarkModel(Context ctx, IPlaneHttpResult listener) {
        this.mContext = ctx;
        this.mReListener = listener;
        load = DevicesModel.loadDevice(mContext);
    }
    private int isOther;

    private DeviceTo load;
    /**
     * Offset, size and mark go out as strings. For example, offset 0, size 10 and mark 2 give
     * "offset"="0", "size"="10" and "mark"="2".
     */
    public void getGameList(int pageOffset, int pageSize, boolean isTop, int mark) {
        this.isTop = isTop;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", pageOffset + "");
        params.put("size", pageSize + "");
        params.put("mark", mark + "");
        String urlStart = UriHelper.getUrlStart("resource/v2/listGameByMark", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
    }

    /**
     * This overload sends only offset and size, built through the Integer-valued URL helper, so no
     * mark parameter reaches the server.
     */
    public void getGameList(int pageOffset, int pageSize, boolean isTop) {
        this.isTop = isTop;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", pageOffset);
        params.put("size", pageSize);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listGameByMark", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
    }


    // 请求监听
    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        // A null list reaches the callback as a null ReGame. A non-null list is narrowed to GameTO
        // items, so a page of eight resources with six games yields a ReGame of six.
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
        // On failure the callback is skipped entirely. The event carries the current isOther value
        // and RefleshListStatus.ERROR, so subscribers must listen on the default EventBus to learn
        // about errors.
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            GameMarkFragment.RefleshEvent refle = new GameMarkFragment.RefleshEvent();
            refle.isOther = isOther;
            refle.status = RefleshListStatus.ERROR;
            EventBus.getDefault().post(refle);
        }
    };
    // 回调接口
    public interface IPlaneHttpResult {
        void onPlaneResult(ReGame reGame, boolean isTop);
    }
}
