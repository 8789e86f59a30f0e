package com.calsanor.data.api;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calsanor.util.FinskyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request that decodes the body as text and takes its cache lifetimes from server
 * headers.
 */
public class ApiRequest extends Request {

	private static final boolean DEBUG = true;

	private final ApiContext mApiContext;

	private Response.Listener mResponseListener;

	private boolean mAllowMultipleResponses;
	private boolean mResponseDelivered;
	private boolean mDrainable = true;
	private boolean mIgnoreCacheExpiredTime;

	public ApiRequest( String url,ApiContext dfeApiContext,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(url, errorListener);
		if (DEBUG)
			System.out.println("uri+++ApiRequest++++"+url);
		if (TextUtils.isEmpty(url))
			;
		this.setRetryPolicy(new RetryPolicy(dfeApiContext));
		mApiContext = dfeApiContext;
		mResponseListener = listener;

	}

	protected Object parseResponse(NetworkResponse response, boolean gzipped)
			throws UnsupportedEncodingException {
		// The body is always decoded as UTF-8, whatever the Content-Type says. The gzipped flag is
		// ignored.
		return new String(response.data, "utf-8");
	}

	/**
	 * Header TTLs are relative milliseconds added to now. For example, "X-DFE-Soft-TTL: 60000"
	 * gives softTtl = now + 60000.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		if (entry == null) {
			entry = null;
			return entry;
		}

		// We concern about the server-controlled cache behavior,
		long now = System.currentTimeMillis();

		try {
			String softTtl = response.headers.get("X-DFE-Soft-TTL");
			if (softTtl != null) {
				entry.softTtl = now + Long.parseLong(softTtl);
			}

			String ttl = response.headers.get("X-DFE-Hard-TTL");
			if (ttl != null) {
				entry.ttl = now + Long.parseLong(ttl);
			}

			// No server TTLs: expire after 20 minutes, refresh after 15
			if (entry.softTtl == 0 && entry.ttl == 0) {
				entry.ttl = now + 1200000L;
				entry.softTtl = now + 900000L;
			}
		} catch (NumberFormatException e) {
			// A header that does not parse as a number sets both lifetimes to 0, so the entry
			// counts as already expired.
			entry.softTtl = 0;
			entry.ttl = 0;
		}

		// The hard expiry is never earlier than the soft one. With only a soft TTL of 60000 and a
		// hard TTL of 0, ttl is raised to now + 60000.
		entry.ttl = Math.max(entry.ttl, entry.softTtl);
		return entry;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		if (DEBUG) {
			FinskyLog.v("Response size %d", response.data.length);
		}

		Object parsed;
		try {
			parsed = parseResponse(response, false);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

		if (parsed == null) {
			return Response.error(new ParseError(response));
		}

		final Cache.Entry entry = parseCacheHeaders(response);
		if (mIgnoreCacheExpiredTime && entry != null) {
			entry.ttl = Long.MAX_VALUE;
		}
		if (DEBUG) {
			FinskyLog.logTiming("DFE response:%s", getUrl());
		}

		return Response.success(parsed, entry);
	}

	@Override
	protected void deliverResponse(Object response) {
		mResponseListener.onResponse(response);
		// Set after the listener runs. If the listener throws, the flag stays false.
		mResponseDelivered = true;
	}

	@Override
	public void deliverError(VolleyError error) {

		// Once any response has been delivered, a later error is dropped. An example is a cached
		// response followed by a failed refresh.
		if (mResponseDelivered) {
			if (DEBUG) {
				FinskyLog
						.d("Not devlivering error response for request=[%s], "
								+ "error=[%s] because response already delivered",
								this, error);
			}
		} else {
			super.deliverError(error);
		}
	}

	/**
	 * @param allowMultipleResponses
	 *            true if the request can deliver more than one response.
	 */
	public void setAllowMultipleResponses(boolean allowMultipleResponses) {
		mAllowMultipleResponses = allowMultipleResponses;
	}

	/**
	 * @return true if the request can deliver more than one response.
	 */
	public boolean isAllowMultipleResponses() {
		return mAllowMultipleResponses;
	}

	/**
	 * @param drainable false keeps the request from being dropped by a queue drain.
	 */
	public void setDrainable(boolean drainable) {
		mDrainable = drainable;
	}

	public boolean isDrainable() {
		return mDrainable;
	}

	/**
	 * @param ignoreCacheExpiredTime true keeps the cached answer usable after its hard expiry.
	 */
	public void setIgnoreCacheExpiredTime(boolean ignoreCacheExpiredTime) {
		mIgnoreCacheExpiredTime = ignoreCacheExpiredTime;
	}

	public void setListener(Response.Listener listener){
		mResponseListener=listener;
	}

	@Override
	public String getCacheKey() {
		// The key is the URL, followed by the encoded body when the request has one, so requests
		// to the same URL with different POST parameters use separate cache entries.
		String key = makeCacheKey(super.getUrl());
		try {
			byte[] body = getPostBody();
			if (body != null && body.length > 0) {
				key = key + "#" + Base64.encodeToString(body, Base64.NO_WRAP);
			}
		} catch (AuthFailureError e) {
			// Without a body the key stays the bare URL.
		}
		return key;
	}

	@Override
	public Map<String, String> getHeaders() {
		// Headers are fetched from the context each time they are asked for.
		return mApiContext.getHeaders();
	}

	private String makeCacheKey(String url) {
		return url;
	}
}
