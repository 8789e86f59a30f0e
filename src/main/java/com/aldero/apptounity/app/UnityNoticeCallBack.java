/*
 * Forwards strings from the Android side to Unity. Each static method sends one named message to
 * the GameObject android2unity_app_store through UnityPlayer.UnitySendMessage. Most methods log
 * the payload through LOG.cjh first, and every method catches and drops any exception, so a failed
 * send never reaches the caller as an error. The Unity message name usually equals the method
 * name, but a few package-private methods send under a different name, and the receiving Unity
 * script must define methods with exactly those names. No state is kept, so the methods can be
 * called in any order and the payload is passed on unchanged.
 */
package com.aldero.apptounity.app;

import com.calsanor.util.LOG;
import com.unity3d.player.UnityPlayer;

/**
 * Holds only static senders, so no instance is needed.
 */
public class UnityNoticeCallBack {

    /**
     * Logs first and then sends, so the payload appears in the log even when the send throws.
     * Unity delivers the string to the method named noticeKindSizeReady on that GameObject.
     */
    public static void noticeKindSizeReady(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeKindSizeReady + result : " + json);
            // The catch below is empty, so any exception is dropped without even a log line.
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeKindSizeReady", json);
        } catch (Exception e) {
        }
    }

    public static void noticeKindImage(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeKindImage + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeKindImage", json);
        } catch (Exception e) {
        }
    }

    /**
     * The method and the message are both spelled noticeRescoureSize, and the Unity receiver must
     * use that same spelling.
     */
    public static void noticeRescoureSize(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeRescoureSize + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeRescoureSize", json);
        } catch (Exception e) {
        }
    }

    public static void noticeBannerSizeReady(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeBannerSizeReady + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeBannerSizeReady", json);
        } catch (Exception e) {
        }
    }

    public static void noticeBannerInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeBannerInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeBannerInfo", json);
        } catch (Exception e) {
        }
    }

    public static void noticeResourceInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeResourceInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeResourceInfo", json);
        } catch (Exception e) {
        }
    }

    public static void noticeResourceImage(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeResourceImage + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeResourceImage", json);
        } catch (Exception e) {
        }
    }

    public static void noticeGameInfoSize(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameInfoSize + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameInfoSize", json);
        } catch (Exception e) {
        }
    }

    public static void noticeGameInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameInfo", json);
        } catch (Exception e) {
        }
    }

    public static void noticeAppImage(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeAppImage + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeAppImage", json);
        } catch (Exception e) {
        }
    }

    public static void noticeResourceDetail(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeResourceDetail + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeResourceDetail", json);
        } catch (Exception e) {
        }
    }

    public static void noticeGameDetailInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameDetailInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameDetailInfo", json);
        } catch (Exception e) {
        }
    }

    public static void noticeVideoDetailInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeVideoDetailInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVideoDetailInfo", json);
        } catch (Exception e) {
        }
    }

    public static void noticeVideoList(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeVideoList + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVideoList", json);
        } catch (Exception e) {
        }
    }

    public static void noticeGameList(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameList + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameList", json);
        } catch (Exception e) {
        }
    }

    /**
     * The message is sent as noticHomeInfo, spelled like the method, so the Unity side must
     * declare that exact name.
     */
    public static void noticHomeInfo(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticHomeInfo + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticHomeInfo", json);
        } catch (Exception e) {
        }
    }


    /**
     * Logs under the noticeResourceDetail label but sends the noticeLocalVideoThumbs message, so
     * log searches must use the former text.
     */
    public static void noticeLocalVideoThumbs(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeResourceDetail + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalVideoThumbs", json);
        } catch (Exception e) {
        }
    }

    /**
     * noticeDataTypeResources and noticeDataTypeSize are separate messages, so a list and its size
     * reach Unity as two calls.
     */
    public static void noticeDataTypeResources(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeDataTypeResources + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDataTypeResources", json);
        } catch (Exception e) {
        }
    }

    public static void noticeDataTypeSize(String json) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeDataTypeSize + result : " + json);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDataTypeSize", json);
        } catch (Exception e) {
        }
    }

    /**
     * Package-private, so only code in com.aldero.apptounity.app can call it. Unlike most methods
     * here, it sends without logging the payload.
     */
    static void noticeDownloadingItemInfo(String s) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadingItemInfo", s);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the noticeQueryDownloadingItemRefleshInfo message rather than one named after this
     * method, while the log line shows the method name.
     */
    static void noticeLocalResouresReady(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeLocalResouresReady + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeQueryDownloadingItemRefleshInfo", result);
        } catch (Exception e) {
        }
    }

    /**
     * Reaches Unity as noticeLocalVideoInfo, not under this method's name.
     */
    static void noticeLocalResoures(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeLocalResoures + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalVideoInfo", result);
        } catch (Exception e) {
        }
    }

    /**
     * Reaches Unity as noticeLocalVideoSize, while the log line uses the method name.
     */
    static void noticeLocalResourceSize(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeLocalResourceSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalVideoSize", result);
        } catch (Exception e) {
        }
    }

    static void noticeDownloadedGameInfoSize(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeDownloadedGameInfoSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadedGameInfoSize", result);
        } catch (Exception e) {
        }
    }

    static void noticeDownloadedVideoSize(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeDownloadedVideoSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadedVideoSize", result);
        } catch (Exception e) {
        }
    }

    /**
     * The log label is APP_NOTICE_DOWNLOADEDGAME_INFO, while the message name is
     * noticeDownloadedGameInfo.
     */
    static void noticeDownloadedGameInfo(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac APP_NOTICE_DOWNLOADEDGAME_INFO + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadedGameInfo", result);
        } catch (Exception e) {
        }
    }

    /**
     * Package-private, like the other Mark senders below, so only callers in this package reach
     * them.
     */
    static void noticeVideoListMark(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeVideoListMark + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVideoListMark", result);
        } catch (Exception e) {
        }
    }

    static void noticeVideoListMarkSize(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeVideoListMarkSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVideoListMarkSize", result);
        } catch (Exception e) {
        }
    }

    static void noticeGameListMarkSize(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameListMarkSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameListMarkSize", result);
        } catch (Exception e) {
        }
    }

    static void noticeGameListMark(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeGameListMark + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeGameListMark", result);
        } catch (Exception e) {
        }
    }

    static void noticeRelateVideoPath(String result) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeRelateVideoPath + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeRelateVideoPath", result);
        } catch (Exception e) {
        }
    }

    /**
     * Like noticeDownloadingItemInfo, this sends without logging, so status updates leave no trace
     * in the log.
     */
    static void noticeDownloadStatus(String s) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadStatus", s);
        } catch (Exception e) {
        }
    }

    /**
     * Logs under the noticeDownloadedVideoSize label, the same text that noticeDownloadedVideoSize
     * uses, so in logs the two can be told apart only by their payloads.
     */
    static void noticeDownloadedVideoInfo(String result){
        try {
            LOG.cjh("UnityNoticeCallBac noticeDownloadedVideoSize + result : " + result);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadedVideoInfo", result);
        } catch (Exception e) {
        }
    }

    /**
     * Takes an int and turns it into its decimal string, so 7 becomes "7", because
     * UnitySendMessage carries only strings.
     */
    public static void noticeVolumeValueChange(int i) {
        try {
            LOG.cjh("UnityNoticeCallBac noticeVolumeValueChange + result : " + i);
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVolumeValueChange", i + "");
        } catch (Exception e) {
        }
    }


}
