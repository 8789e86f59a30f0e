/*
 * Loads three kinds of recommendation pages (panorama videos, flat videos and games) and reports
 * each through its own IRecommendHttpResult method. Each public getter passes a fixed rt value, a
 * content type and its own paginated listener to getHttpResult, which builds the query and sends
 * it through the shared API client. The listeners filter the parsed ResourceTO list down to one
 * subtype and wrap it in a result bean. All three share one error listener that posts
 * RefleshListStatus.ERROR and does not call back.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.bean.ReBanner;
import com.aldero.main.model.bean.ReGame;
import com.aldero.main.model.bean.RePanora;
import com.aldero.main.model.bean.RePlane;
import com.aldero.main.model.data.ContentType;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.net.UriHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendModel {

    private IRecommendHttpResult mReListener;
    private Context mContext;

    public RecommendModel(Context ctx, IRecommendHttpResult listener) {
        mContext = ctx;
        mReListener = listener;
    }

    public void getPanoraList(int page) {
        // ContentType.VIDEO_TYPE.toString() becomes the last path segment after resource/v2/, and
        // the listener given here decides which callback method receives the result.
        getHttpResult(page, 31, ContentType.VIDEO_TYPE.toString(), panoralistener);
    }

    public void getPlaneList(int page) {
        getHttpResult(page, 47, ContentType.VIDEO_TYPE.toString(), planelistener);
    }

    public void getGameList(int page) {
        getHttpResult(page, 103, ContentType.GAME_TYPE.toString(), gamelistener);
    }

    /**
     * Offset and size are both derived from page with a step of 6: page 0 sends offset 0 and size
     * 6, and page 2 sends offset 12 and size 18. The mark parameter is always 1.
     */
    private void getHttpResult(int page, int recourceType, String contentType, PaginatedRequest.PaginatedListener listener){
        int markNum = 1;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", page * 6);
        params.put("size", page * 6 + 6);
        params.put("rt", recourceType);
        params.put("mark", markNum);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/" + contentType, params);
        // The listener parameter uses the raw PaginatedListener type, so each of the three typed
        // listeners fits the same parameter.
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart,
                listener, errListener, false, true);
    }

    PaginatedRequest.PaginatedListener<ResourceTO> panoralistener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> data) {
            List<VideoTo> list = new ArrayList<>();
            for (ResourceTO resourceTO : data) {
                if (resourceTO instanceof VideoTo) {
                    ((VideoTo) resourceTO).setSubMark("6");
                    list.add((VideoTo) resourceTO);
                }
            }
            RePanora repanora = new RePanora(list);
            mReListener.onPanoraResult(repanora);
            // Posted after the callback, so subscribers see SUCCESS only once the panorama data
            // has been handed over; the plane and game listeners post no status.
            EventBus.getDefault().post(RefleshListStatus.SUCCESS);
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String json) {
            return JsonParser.parseVideoList(json);
        }
    };

    PaginatedRequest.PaginatedListener<ResourceTO> planelistener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> data) {
            List<VideoTo> list = new ArrayList<>();
            for (ResourceTO resourceTO : data) {
                if (resourceTO instanceof VideoTo) {
                    ((VideoTo) resourceTO).setSubMark("1");
                    list.add((VideoTo) resourceTO);
                }
            }
            RePlane panoras = new RePlane(list);
            mReListener.onPlaneResult(panoras);
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String json) {
            return JsonParser.parseVideoList(json);
        }
    };

    PaginatedRequest.PaginatedListener<ResourceTO> gamelistener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> data) {
            List<GameTO> list = new ArrayList<>();
            for (ResourceTO resourceTO : data) {
                if (resourceTO instanceof GameTO) {
                    list.add((GameTO) resourceTO);
                }
            }
            // Non-game items are dropped, so a page holding only videos yields an empty ReGame
            // rather than null.
            ReGame regame = new ReGame(list);
            mReListener.onGameResult(regame);
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String json) {
            return JsonParser.parseGameList(json);
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(RefleshListStatus.ERROR);
            error.printStackTrace();
        }
    };

    public interface IRecommendHttpResult {
        void onBannerResult(ReBanner banner);

        void onPanoraResult(RePanora panoras);

        void onPlaneResult(RePlane panoras);

        void onGameResult(ReGame games);
    }
}
