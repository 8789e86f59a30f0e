/*
 * Holds a list of ResourceTO items loaded by one post request to a fixed URI with fixed
 * parameters, and serves as that request's callback. parseJsonTextToList turns the reply text into
 * items through JsonParser, then onResourceResponse stores the list and notifies observers through
 * BaseModel.
 */
package com.calsanor.data.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PostRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.ResourceTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Simple way to retrieve of resources
 */
public class SimpleResourceList extends BaseModel implements PostRequest.PostRequestCallback<List<ResourceTO>> {
    private Api mDfeApi;
    private List<ResourceTO> mItems = new ArrayList<>();
    private String mRequestUri;
    private Map<String, String> params;
    /**
     * Opaque value that is kept only for getRequest; it is null when the three-argument
     * constructor is used.
     */
    private Object request;

    public SimpleResourceList(String requestUri, Api dfeApi, Map<String, String> params) {
        mRequestUri = requestUri;
        mDfeApi = dfeApi;
        this.params = params;
    }
    public SimpleResourceList(String requestUri, Api dfeApi, Map<String, String> params, Object request) {
        mRequestUri = requestUri;
        mDfeApi = dfeApi;
        this.params = params;
        this.request = request;
    }

    public Object getRequest() {
        return request;
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getCount() - 1, and the list stays empty until
     * a response arrives.
     */
    public ResourceTO getItem(int i) {
        return mItems.get(i);
    }

    public List<ResourceTO> getItems() {
        return mItems;
    }

    /**
     * Makes a post request for this list's request URI.
     */
    private Request makeRequest(final String requestUrl) {
        // Passes this object as both callback arguments, so its own parse and response methods
        // receive the reply.
        return mDfeApi.getPostRequest(mRequestUri, params, this, this);
    }

    /**
     * Starts loading the items.
     */
    public void startLoad() {
        // A null or empty URI makes startLoad do nothing.
        if (!TextUtils.isEmpty(mRequestUri)) {
            makeRequest(mRequestUri);
        }
    }

    @Override
    public void onResourceResponse(List<ResourceTO> t) {
        // Replaces the list set during parsing with the delivered one before observers are told.
        mItems = t;
        notifyDataSetChanged();
    }

    @Override
    public List<ResourceTO> parseJsonTextToList(String text) {
        mItems = JsonParser.parseItem(text);
        return mItems;
    }

}
