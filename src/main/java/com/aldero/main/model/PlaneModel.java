/*
 * Fetches one page of videos for a fixed mark and hands them to an IPlaneHttpResult callback.
 * getPlaneList stores the auto flag in isTop, builds an integer query and sends it through the
 * shared API client. The paginated listener parses the body with JsonParser.parseVideoList, keeps
 * only VideoTo items tagged with the mark, and calls back with the same isTop. A failed request
 * skips the callback and instead posts a WrapRefleshEvent with ERROR on the default EventBus.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.model.bean.RePanora;
import com.aldero.main.view.fragment.PlaneFragment;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.net.UriHelper;
import com.calsanor.util.LOG;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaneModel {

    private IPlaneHttpResult mReListener;
    private Context mContext;
    private int mark;

    public PlaneModel(Context ctx, IPlaneHttpResult listener, int mark) {
        mContext = ctx;
        mReListener = listener;
        this.mark = mark;
    }

    public void getPlaneList(int pageOffset, int pageSize, boolean auto) {
        LOG.pwh("PlaneFragment getPlaneList, mark is :" + this.mark);
        LOG.pwh("offset is :" + pageOffset);
        LOG.pwh("size is :" + pageSize);
        // isTop is a single field, so when two requests overlap, each response reports the flag of
        // the most recent call, not of the call that sent it.
        this.isTop = auto;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", pageOffset);
        params.put("size", pageSize);
        params.put("mark", mark);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listVideoByMark", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart,
                listener, errListener, false, true);
    }

    private boolean isTop;
    PaginatedRequest.PaginatedListener<ResourceTO> listener = new PaginatedRequest.PaginatedListener<ResourceTO>() {
        @Override
        public void onPaginatedResponse(List<ResourceTO> data) {
            // A null list still reaches the callback, as a null RePanora, so callers must treat
            // null as the no-data case.
            if (data == null) {
                mReListener.onPlaneResult(null, isTop);
            } else {
                List<VideoTo> list = new ArrayList<>();
                for (ResourceTO resourceTO : data) {
                    // Other ResourceTO subtypes are dropped, and each kept video gets the mark as
                    // a string; for example, mark 3 becomes "3".
                    if (resourceTO instanceof VideoTo) {
                        ((VideoTo) resourceTO).setSubMark(mark + "");
                        list.add((VideoTo) resourceTO);
                    }
                }
                RePanora repanora = new RePanora(list);
                mReListener.onPlaneResult(repanora, isTop);
            }
        }

        @Override
        public List<ResourceTO> parseJsonTextToList(String json) {
            return JsonParser.parseVideoList(json);
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LOG.pwh("got a error :  " + error.getMessage());
            PlaneFragment.WrapRefleshEvent refleshEvent = new PlaneFragment.WrapRefleshEvent();
            // subMark lets subscribers tell which mark's request failed when several PlaneModel
            // instances with different marks post the same event type.
            refleshEvent.subMark = mark;
            refleshEvent.refleshEvent = PlaneFragment.RefleshEvent.ERROR;
            EventBus.getDefault().post(refleshEvent);
        }
    };

    public interface IPlaneHttpResult {
        void onPlaneResult(RePanora repanora, boolean isRecommand);
    }
}
