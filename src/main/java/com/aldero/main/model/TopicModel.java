/*
 * Requests the topic list from Constants.URL_TOPIC as a string, parses it with Gson into a
 * SubjectResult, stores it for getTopicResult and hands it to the callback. A RefleshListStatus
 * value follows each outcome: SUCCESS when the result is non-null with at least one item, EMPETY
 * otherwise, and ERROR on request failure.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.common.RefleshListStatus;
import com.aldero.main.model.bean.ReBanner;
import com.aldero.main.model.bean.SubjectResult;
import com.calsanor.Constants;
import com.google.gson.Gson;
import com.alsabex.callbacks.DloAppHelper;

import org.greenrobot.eventbus.EventBus;

public class TopicModel {

    private ITopicHttpResult mReListener;
    private Context mContext;

    public TopicModel(Context ctx, ITopicHttpResult listener) {
        mContext = ctx;
        mReListener = listener;
    }

    public void getTopicList() {
       DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_TOPIC, null, successlistener, errListener);
    }

    /**
     * Null until the first response; an error response leaves the previous value in place.
     */
    private SubjectResult topicResult;

    public SubjectResult getTopicResult() {
        return topicResult;
    }

    private Response.Listener successlistener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Gson gson = new Gson();
            topicResult = gson.fromJson(response.toString(), SubjectResult.class);
            mReListener.onResult(topicResult);
            // A null result and a result with zero items are treated alike: both post EMPETY,
            // after the callback has already received that result.
            if(topicResult != null && topicResult.getItemCount() > 0){
                EventBus.getDefault().post(RefleshListStatus.SUCCESS);
            }else{
                EventBus.getDefault().post(RefleshListStatus.EMPETY);
            }
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(RefleshListStatus.ERROR);
            error.printStackTrace();
        }
    };

    public interface ITopicHttpResult {
        void onBannerResult(ReBanner bannersTO);
        void onResult(SubjectResult subjectResult);
    }
}
