/*
 * Sends a request whose reply is only logged with its URL, at low queue priority.
 */
package com.calsanor.data.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.util.LOG;

public class VoidResponseRequest extends ApiRequest implements Response.Listener {

	public VoidResponseRequest(String uri, ApiContext dfeApiContext,
			Response.ErrorListener errorListener) {
		super(uri, dfeApiContext, null, errorListener);
		setListener(this);
	}

	@Override
	public void onResponse(Object response) {
		LOG.dev("VoidRespReq",
				String.format("%s:%s", getUrl(), response == null ? ""
						: response.toString()));
	}

	/**
	 * LOW lets Volley dispatch higher-priority queued requests first.
	 */
	@Override
	public Request.Priority getPriority() {
		return Request.Priority.LOW;
	}

	/**
	 * Error listener that keeps the URL itself, since an error callback receives only the
	 * VolleyError, and logs both.
	 */
	static class VoidResponseErrorListener implements Response.ErrorListener {

		private String mUrl;

		VoidResponseErrorListener(String url) {
			mUrl = url;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			LOG.dev("VoidRespReq",
					String.format("%s:%s", mUrl, error.toString()));
		}

	}

}
