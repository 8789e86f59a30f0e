/*
 * Fetches the game topic list from Constants.URL_TOPIC_GAME as a string, parses it with Gson into
 * a GameTopicResult, keeps that result for getTopicResult and passes it to the callback. A
 * RefleshTopicGameStatus value is posted after each outcome: SUCCESS when the result has items,
 * EMPETY otherwise, and ERROR when the request fails.
 */
package com.aldero.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.event.RefleshTopicGameStatus;
import com.aldero.main.model.bean.GameTopicResult;
import com.aldero.main.model.bean.ReBanner;
import com.calsanor.Constants;
import com.google.gson.Gson;
import com.alsabex.callbacks.DloAppHelper;

import org.greenrobot.eventbus.EventBus;

public class TopicGameModel {

    private ITopicGameHttpResult mReListener;
    private Context mContext;

    public TopicGameModel(Context ctx, ITopicGameHttpResult listener) {
        mContext = ctx;
        mReListener = listener;
    }

    public void getTopicList() {
       DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_TOPIC_GAME, null, successlistener, errListener);
    }

    /**
     * Holds the last parsed response. It is null until the first response arrives, and a failed
     * request leaves it as it was.
     */
    private GameTopicResult topicResult;

    public GameTopicResult getTopicResult() {
        return topicResult;
    }

    private Response.Listener successlistener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Gson gson = new Gson();
            topicResult = gson.fromJson(response.toString(), GameTopicResult.class);
            // The callback runs before the status post and may receive null, which the check below
            // maps to EMPETY.
            mReListener.onResult(topicResult);
            if(topicResult != null && topicResult.getItemCount() > 0){
                EventBus.getDefault().post(RefleshTopicGameStatus.SUCCESS);
            }else{
                EventBus.getDefault().post(RefleshTopicGameStatus.EMPETY);
            }
        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(RefleshTopicGameStatus.ERROR);
            error.printStackTrace();
        }
    };

    public interface ITopicGameHttpResult {
        void onBannerResult(ReBanner bannersTO);
        void onResult(GameTopicResult subjectResult);
    }
}
