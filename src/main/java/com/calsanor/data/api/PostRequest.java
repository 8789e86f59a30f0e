/*
 * Sends a request with form parameters and hands the reply to either a typed callback or a plain
 * listener. With a callback, parseJsonTextToList turns the reply text into a T while Volley parses
 * the response off the main thread, and onResponse later passes that T to onResourceResponse on
 * delivery. Without a callback, the raw UTF-8 text goes straight to the given listener.
 */
package com.calsanor.data.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PostRequest<T> extends ApiRequest implements Response.Listener {

	public static interface PostRequestCallback<T> {

		public void onResourceResponse(T parsed);

		public T parseJsonTextToList(String jsonText);
	}

	private final PostRequestCallback<T> mCallback;

	private final Map<String, String> mPostParams = new HashMap<String, String>();

	public PostRequest(String uri,ApiContext dfeApiContext,
			Response.ErrorListener requestErrorListener, PostRequestCallback<T> callback,
			boolean shouldPersist, boolean ignoreCacheExpiredTime) {
		super(uri, dfeApiContext, null, requestErrorListener);
		setShouldCache(shouldPersist);
		setDrainable(false);
		mCallback = callback;
		setListener(this);
		setIgnoreCacheExpiredTime(ignoreCacheExpiredTime);
	}

	public PostRequest(String uri, ApiContext dfeApiContext,
			Response.ErrorListener requestErrorListener, PostRequestCallback<T> callback) {
		super(uri, dfeApiContext, null, requestErrorListener);
		setShouldCache(false);
		setDrainable(false);
		mCallback = callback;
		setListener(this);
	}

	public PostRequest(String uri, ApiContext dfeApiContext,
			Response.Listener onResp, Response.ErrorListener requestErrorListener) {
		super(uri, dfeApiContext, onResp, requestErrorListener);
		System.out.println("PostRequest++++++uri+++++++"+uri);
		setShouldCache(false);
		setDrainable(false);
		mCallback = null;
	}

	/**
	 * Keys are unique, so a later value for a key replaces the earlier one. Because the encoded
	 * body feeds ApiRequest's cache key, these parameters also decide which cache entry is used.
	 */
	public void addPostParam(String key, String value) {
		mPostParams.put(key, value);
	}

	public void addPostParam(Map<String, String> params) {
		mPostParams.putAll(params);
	}

	@Override
	public Map<String, String> getPostParams() {
		return mPostParams;
	}

	@Override
	public void onResponse(Object response) {
		if (mCallback != null) {
			mCallback.onResourceResponse((T) response);
		}
	}

	@Override
	protected Object parseResponse(NetworkResponse response, boolean zipped)
			throws UnsupportedEncodingException {
		String jsonText = (String) super.parseResponse(response, zipped);
		// Without a callback, the String itself is returned, which is what the plain listener of
		// the third constructor receives.
		return mCallback != null ? mCallback.parseJsonTextToList(jsonText)
				: jsonText;
	}

}
