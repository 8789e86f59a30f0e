/*
 * Holds the vendor and a header map filled once in the constructor, so every request built with
 * this context sends the same headers.
 */
package com.calsanor.data.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Request context shared by every ApiRequest: the vendor and the headers sent with each request.
 */
public class ApiContext {

    private final String mVendor;
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    private ApiContext(String vendor) {
        mVendor = vendor;
        // The language is read at construction, so a later locale change shows only in an
        // ApiContext created after it.
        mHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
        if (!TextUtils.isEmpty(vendor)) {
            mHeaders.put("X-Vendor", vendor);
        }
    }

    public static ApiContext create(String vendor) {
        return new ApiContext(vendor);
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it changes the headers of
     * every request sharing this context.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String toString() {
        return "ApiContext [vendor=" + mVendor + ", headers=" + mHeaders + "]";
    }
}
