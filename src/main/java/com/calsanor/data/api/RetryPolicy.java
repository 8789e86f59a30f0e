package com.calsanor.data.api;

import com.android.volley.DefaultRetryPolicy;

/**
 * Timeout and retry rules of the store API requests: 10 s per attempt, one retry.
 */
public class RetryPolicy extends DefaultRetryPolicy {

    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_RETRIES = 1;

    private final ApiContext mApiContext;

    public RetryPolicy(ApiContext apiContext) {
        super(TIMEOUT_MS, MAX_RETRIES, DEFAULT_BACKOFF_MULT);
        mApiContext = apiContext;
    }

    @Override
    public String toString() {
        return "RetryPolicy [" + mApiContext + "]";
    }
}
