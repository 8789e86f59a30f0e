package com.calsanor.data.api;

import com.android.volley.Response;

import java.util.List;

/**
 * A request for one page of a list: the body is parsed into items on the network thread and the
 * items are handed to the listener on the main thread.
 */
public class PaginatedRequest<T> extends PostRequest<List<T>> {

    public interface PaginatedListener<T> {

        void onPaginatedResponse(List<T> data);

        List<T> parseJsonTextToList(String jsonText);
    }

    public PaginatedRequest(String uri, ApiContext apiContext, final PaginatedListener<T> listener,
            Response.ErrorListener errorListener, boolean shouldCache, boolean ignoreCacheExpiredTime) {
        super(uri, apiContext, errorListener, new PostRequestCallback<List<T>>() {
            @Override
            public void onResourceResponse(List<T> parsed) {
                listener.onPaginatedResponse(parsed);
            }

            @Override
            public List<T> parseJsonTextToList(String jsonText) {
                return listener.parseJsonTextToList(jsonText);
            }
        }, shouldCache, ignoreCacheExpiredTime);
    }
}
