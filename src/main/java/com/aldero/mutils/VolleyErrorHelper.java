package com.aldero.mutils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Sorts Volley errors.
 */
public class VolleyErrorHelper {

    /**
     * True when the request failed for want of a connection (no network, unreachable host,
     * timeout), not because of the server's answer.
     */
    public static boolean isNetworkProblem(VolleyError error) {
        return error instanceof NetworkError || error instanceof NoConnectionError
                || error instanceof TimeoutError;
    }
}
