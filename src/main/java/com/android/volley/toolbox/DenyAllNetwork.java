/*
 * Network that fails every request with NoConnectionError, so no request is ever sent or answered.
 */
package com.android.volley.toolbox;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;

public class DenyAllNetwork implements Network {

	public DenyAllNetwork() {
	}

	@Override
	public NetworkResponse performRequest(final Request<?> request) throws NoConnectionError {

		throw new NoConnectionError();
	}
}
