/*
 * Holds only public string constants; according to their comments, they name the notices and calls
 * exchanged between the Android side and Unity. The class has no methods. Each value is a
 * compile-time constant, so Java inlines it into every class that reads it, and a changed value
 * takes effect there only after those classes are recompiled. Two names, for resource size and
 * local resource size, contain a fullwidth low line instead of an ASCII underscore, so code
 * referring to them must use that exact character.
 */
package com.aldero.apptounity.app;

public class AppUtils {

    /**
     *
     * 成功下载提示
     */
    public static final String APP_DOWNLOADED_NOTICE="noticeDownloadedSuccessReady";

    /**
     * 已经安装提示
     */
    public static final String APP_INSTALLED_NOTICE="noticeInstalledSuccess";



    /**
     * Banner count notice. Its value ends in Ready, but the banner info value below does not, so
     * copy each value exactly rather than by pattern.
     */
    public static final String APP_BANNER_SIZE ="noticeBannerSizeReady" ;

    public static final String APP_BANNER_IINFO ="noticeBannerInfo" ;
    /**
     * 应用商店app模块
     */
    public static final String APP_STORE_MODULE = "android2unity_app_store";



    /**
     * android向unity提供分类数据 属性
     */
    public static final String APP_KIND_SIZE_NOTICE="noticeKindSizeReady";

    /**
     * android向unity提供数据 属性
     */
    public static final String APP_LIST_NOTICE = "noticeAppListReady";
    /**
     * android向unity提供数据 属性
     */
    public static final String APP_ITEM_NOTICE = "noticeAppItemReady";

    /**
     * android向unity提供数据 属性
     */
    public static final String APP_REFLESH_NOTICE = "noticeRefleshItem";

    /**
     * android向unity提供数据 属性
     */
    public static final String APP_QUERY_DOWNLOADIND_ITEM_NOTICE = "noticeQueryDownloadingItemRefleshInfo";

    /**
     * android向unity提供数据 属性
     */
    public static final String APP_DOWNLOAD_LIST_NOTICE = "noticeQueryDownloadList";

    /**
     * android向unity提供应用状态 属性
     */
    public static final String APP_DOWNLOAD_STATUS_NOTICE = "noticeDownloadStatus";

    /**
     * android向unity提供应用大小 属性
     */
    public static final String APP_NOTICE_SIZE = "noticeAppSize";

    /**
     * android向unity提供应用信息 属性
     */
    public static final String APP_NOTICE_INFO = "noticeAppInfo";

    /**
     * android向unity提供应用图片 属性
     */
    public static final String APP_NOTICE_IMAGE = "noticeAppImage";

    /**
     * android向unity提供资源类型大小 属性
     */
    public static final String APP_RESOURCE_SIZE = "noticeRescoureSize";

    /**
     * android向unity提供资源信息 属性
     */
    public static final String APP_RESOURCE_INFO = "noticeResourceInfo";

    /**
     * android向unity提供资源图片 属性
     */
    public static final String APP_RESOURCE_IMAGE = "noticeResourceImage";

    /**
     * android向unity提供视频列表
     */
    public static final String APP_LISTVIDEO_NOTICE = "noticeVideoListReady";

    /**
     * android向unity提供资源大小
     */
    public static final String APP_RESOURES_SIZE＿NOTICE = "noticeResouresSizeReady";

    /**
     * android向unity提供本地资源大小
     */
    public static final String APP_LOCALRESOURCE_SIZE＿NOTICE = "noticeLocalResourceSizeReady";

    /**
     * android向unity提供本地资源
     */
    public static final String APP_LOCAL_RESOURES_NOTICE = "noticeLocalResouresReady";

    /**
     * The value ends in Ready, like the kind size and video list notices but unlike the resource
     * size and info keys above.
     */
    public static final String APP_RESOURCE_CHANNEL_NOTICE = "noticeResourceChannelReady";

    /**
     * unity调用获取App信息 属性
     */
    public static final String GET_APP_LIST = "getAppList";

    /**
     * Its value has no notice prefix, unlike the keys around it, so a prefix search for notice
     * misses it.
     */
    public static final String LOCAL_VIDEO_LAST_PLAY = "localVideoLastPlay";

    /**
     * unity调用获取App信息 属性
     */
    public static final String GET_APP_ITEM = "getAppItem";

    /**
     * unity调用App信息 属性
     */
    public static final String CALL_APP_LIST = "callAppList";

    /**
     * unity调用View信息 属性
     */
    public static final String CALL_APP_ITEM = "callAppItem";

    /**
     * unity的初始化 属性
     */
    public static final String APP_IS_INITED = "notifyIsInited";

    /**
     * APP分类header的图片
     */
    public static final String APP_KIND_IMAGES = "noticeKindImage";

    /**
     * The value begins with notic, not notice, so a search for the notice prefix misses this key
     * as well.
     */
    public static final String APP_NOTICE_HOME_INFO = "noticHomeInfo";

    public static final String APP_NOTICE_VIDEO_LIST = "noticeVideoList";

    public static final String APP_NOTICE_GAME_LIST = "noticeGameList";

    public static final String APP_NOTICE_VIDEO_DETAIL = "noticeVideoDetailInfo";

    public static final String APP_NOTICE_GAME_DETAIL = "noticeGameDetailInfo";

    public static final String APP_NOTICE_RESOURCE_DETAIL = "noticeResourceDetail";

    /**
     * The constant name speaks of local resources but the value speaks of local video, so trace
     * handlers by the string value, not the name.
     */
    public static final String APP_NOTICE_LOCAL_RESOURCES_SIZE = "noticeLocalVideoSize";

    public static final String APP_NOTICE_LOCAL_RESOURCES = "noticeLocalVideoInfo";
    public static final String APP_NOTICE_LOCAL_THUMB = "noticeLocalVideoThumbs";

    public static final String APP_NOTICE_GAME_INFO = "noticeGameInfo";

    public static final String APP_NOTICE_GAMEINFO_SIZE = "noticeGameInfoSize";

    public static final String APP_NOTICE_DATATYPE_SIZE = "noticeDataTypeSize";

    public static final String APP_NOTICE_DATATYPE_RESOURCES = "noticeDataTypeResources";

    //下载项目列表与下载更新事件
    public static final String APP_NOTICE_DOWNLOADINT_INFO = "noticeDownloadingItemInfo";

    /**
     * Downloaded games have a SIZE and INFO pair of keys, and the downloaded video pair below
     * follows the same naming.
     */
    public static final String APP_NOTICE_DOWNLOADEDGAME_SIZE = "noticeDownloadedGameInfoSize";

    public static final String APP_NOTICE_DOWNLOADEDGAME_INFO = "noticeDownloadedGameInfo";

    public static final String APP_NOTICE_DOWNLOADEDVIDEO_SIZE = "noticeDownloadedVideoSize";

    public static final String APP_NOTICE_DOWNLOADEDVIDEO_INFO = "noticeDownloadedVideoInfo";

    public static final String APP_NOTICE_VOLUMEVALUE_CHANGE = "noticeVolumeValueChange";

    /**
     * This is another value without the notice prefix, like localVideoLastPlay.
     */
    public static final String QUERY_DOWNLOADEDITEMS = "queryDownloadedItems";

    /**
     * Mark-filtered lists use one size key and one list key each for video and for game, four
     * values in all.
     */
    public static final String APP_NOTICE_VIDEOLIST_MARK_SIZE = "noticeVideoListMarkSize";

    public static final String APP_NOTICE_VIDEOLIST_MARK = "noticeVideoListMark";

    public static final String APP_NOTICE_GAMELIST_MARK_SIZE = "noticeGameListMarkSize";

    public static final String APP_NOTICE_GAMELIST_MARK = "noticeGameListMark";

    public static final String APP_NOTICE_RELATEVIDEO_PATH = "noticeRelateVideoPath";
}
