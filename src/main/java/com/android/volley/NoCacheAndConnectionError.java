/*
 * NoConnectionError subtype with the same two constructor forms, optionally wrapping a cause.
 */
package com.android.volley;

public class NoCacheAndConnectionError extends NoConnectionError {

    private static final long serialVersionUID = 1L;

    public NoCacheAndConnectionError() {
    }

    public NoCacheAndConnectionError(Throwable reason) {
        super(reason);
    }
}
