/*
 * Loads a user's collection list in pages from resource/v2/listCollection and passes the video
 * entries back through IPlaneHttpResult. getCollectionList builds the query and sends the request.
 * The two listener fields receive the result later: a successful reply is parsed as a video list,
 * filtered down to VideoTo, wrapped in a RePanora and handed to the callback. Request errors reach
 * the callback as null.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.model.bean.RePanora;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.net.UriHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionModel
{
    private Context mContext;
    private IPlaneHttpResult mReListener;
    private boolean isTop;
    public CollectionModel(Context ctx, IPlaneHttpResult listener)
    {
        mContext = ctx;
        mReListener = listener;
    }

    /**
     * Each value is sent as a string. For example, offset 20 and size 10 become "offset"="20" and
     * "size"="10". The query is then appended to Api.BASE_URI, and the two listener fields below
     * handle the reply.
     */
    public void getCollectionList(int pageOffset, int pageSize, String userId,String token)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + pageOffset);
        params.put("size", "" + pageSize);
        params.put("userId", userId);
        params.put("token", token);
        String urlStart = UriHelper.getUrlStart("resource/v2/listCollection", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, listener, errListener, false, true);
    }



    // 请求收藏列表监听
    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>()
    {
        // Only VideoTo entries survive, in their original order. A page of five resources with
        // three VideoTo items gives a RePanora of three, and a page with none gives an empty
        // RePanora rather than null.
        @Override
        public void onPaginatedResponse(List<ResourceTO> list)
        {
            System.out.println("收藏"+list);
            //返回全景视频
            List<VideoTo> videos = new ArrayList<VideoTo>();
            for(ResourceTO res:list)
            {
                if(res instanceof VideoTo)
                {
                    videos.add((VideoTo) res);
                }
            }

            RePanora rePanora = new RePanora(videos);
            mReListener.onPlaneResult(rePanora);

        }
        @Override
        public List<ResourceTO> parseJsonTextToList(String jsonText) {
            // This parser runs on the raw reply body before onPaginatedResponse sees the list.
            return JsonParser.parseVideoList(jsonText);
        }
    };

    // 请求监听
    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyerror) {
            // A failed request, a body without rows included, is passed on as a null RePanora.
            mReListener.onPlaneResult(null);
        }
    };

    // 回调接口
    public interface IPlaneHttpResult {
        /**
         * Gets a RePanora on success, possibly holding no videos, and null when the request fails.
         */
        void onPlaneResult(RePanora rePanora);
    }

}
