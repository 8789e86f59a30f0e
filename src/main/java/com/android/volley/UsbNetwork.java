/*
 * Abstract Network for transfers carried out through files in a shared data directory, holding the
 * file-name suffixes, status words and metadata keys that the flusher, picker and dispatcher
 * share, plus request id generation.
 */
package com.android.volley;

import com.calsanor.data.api.Api;
import com.calsanor.util.Utils;

public abstract class UsbNetwork implements Network {
    public static String DONE_RESULT_SUFFIX = ".done";
    public static String DONE_RESULT_WITHOUT_SUFFIX = "done";
    public static String ERROR_RESULT_SUFFIX = ".error";
    public static String ERROR_RESULT_WITHOUT_SUFFIX = "error";
    public static String ABORTED_RESULT_WITHOUT_POINT = "aborted";
    public static String WAIT_REQUEST_SUFFIX = ".wait";
    public static String CONTROL_REQUEST_SUFFIX = ".control";
    public static String DOING_SUFFIX = ".doing";
    public static String RESPONSE_HEADER_SUFFIX = ".httpresp";

    public static String DEF_USB_DATA_DIR = "/sdcard/zds/data";

    public static String META_KEY_DOWN_SIZE = "downsize";
    public static String META_KEY_FILE_SIZE = "filesize";
    public static String META_KEY_ERR_MSG = "errormsg";

    public UsbNetwork() {

    }

    /**
     * Ids take the form prefix_hash, so a URL under Api.BASE_URI yields an id starting with p_,
     * which the result picker uses to route results to the page queue.
     */
    protected static String makeRequestId(String url) {
        String hashcode = Utils.makeRequestId(url);

        return String.format("%s_%s", getIdPrefix(url), hashcode);
    }

    /**
     * 'p' for requests to the API base URI, 'i' for everything else.
     */
    private static char getIdPrefix(String url) {
        return url.startsWith(Api.BASE_URI.toString()) ? 'p' : 'i';
    }

}
