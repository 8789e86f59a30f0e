/*
 * Connects a Unity scene to the Android app store backend: Unity calls these static methods to ask
 * for game and video lists, local video scans, channel lists, download actions and status queries.
 * Request methods call the server or the device, turn the results into JSON and tell the Unity
 * object "android2unity_app_store" through UnitySendMessage. Some notices carry the JSON as the
 * message itself. Others send an empty message, and Unity then reads the stored string through a
 * getter. The game, video and local-video results all share resourceToJson, so Unity must read it
 * after the matching notice and before another request replaces it. Items cached in listItems and
 * downloadInfosMap are what download and resumeDownload later work from.
 */
package com.aldero.apptounity.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.apptounity.download.RefleshDownloadingItem;
import com.aldero.apptounity.utils.StringHelper;
import com.calsanor.Constants;
import com.calsanor.constant.Constant;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.data.model.Video;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceChannelTo;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.net.UriHelper;
import com.calsanor.provider.AbstructProvider;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.provider.VideoProvider;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.VideoPlayHelper;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.unity3d.player.UnityPlayer;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUnityInterface {

    /**
     * Prefix for every list endpoint; the relative path that UriHelper builds is appended to it.
     */
    private static final String BASE_URL = Constants.BASE_INFO_URL;
    /**
     * Endpoint name for the game list, also chosen by callResourceTypeSize when contentType is 0.
     */
    public static final String GAME_TYPE = "listGame";
    public static final String VIDEO_TYPE = "listVideo";
    /**
     * Last local video scan, reused by callLocalResources so that paging does not rescan the
     * device each time.
     */
    public static List<Video> listVideos;
    /**
     * Holds the last game list, video list or local video page as JSON. All three kinds of request
     * overwrite this one string, and getAppList, getVideoList and getLocalResources all return it.
     */
    static String resourceToJson = "";
    /**
     * Result of the last callResourceTypeSize or callResourceTypeSizeWithMark response. An error
     * response leaves the earlier value in place.
     */
    static String sizeToJson = "";

    //用来保存已请求到的列表
    public static HashMap<String, ResourceTO> listItems = new HashMap<>();


    /**
     * JSON list items keyed by resource type as a decimal string, which alterListItemStatus edits
     * and getAlterAppList serializes.
     */
    public static HashMap<String,JSONArray> listJSONArray = new HashMap<String,JSONArray>();

    /**
     * Filled by queryDownloadItems and keyed by resource id, so that resumeDownload can restart a
     * download whose item is no longer in listItems.
     */
    public static HashMap<String,Downloadinfo> downloadInfosMap = new HashMap<String,Downloadinfo>();

    public static void pringLog(String log) {
        Log.e("cjh1", log);
    }

    /**
     * 请求游戏列表
     */
    public static void callAppList(int rt, int offset, int size) {
        // The query carries offset, size and rt. UriHelper builds the relative path from the
        // endpoint name and these values.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        params.put("rt", rt);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/" + GAME_TYPE, params);
        DloAppHelper.get().getDfeApi().getList(BASE_URL + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {
            @Override
            public void onPaginatedResponse(final List<ResourceTO> list) {

                final JSONArray array = new JSONArray();
                final int itemNum = list.size();
                // An empty page still has to be reported: "[]" is published at once, because no
                // icon callback will ever run to do it.
                if (itemNum == 0) {
                    resourceToJson = array.toString();
                    noticeAppListReady();
                }
                // Each game is cached for later downloads, and its status is taken now, before the
                // icons are saved. saveTempIcon reports back through a callback, so the array
                // fills in whatever order the callbacks arrive, not in list order.
                for (int i = 0; i < list.size(); i++) {
                    final GameTO t = (GameTO) list.get(i);
                    listItems.put(t.id, t);
                    final String status = ProviderHelper.getStatusByUnitys(t.id, t.resourceType,t.packageName);
                    FileUtil.saveTempIcon(new FileUtil.SaveImageCallBacks() {

                        @Override
                        public void saveImage(String... iconpath) {
                            try {
                                array.put(putGameInfo(t, status, iconpath));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Only the callback that adds the last item publishes. For example,
                            // with 10 games the tenth callback sees length 10 and notifies Unity
                            // once. The class lock serializes this write and notice with the other
                            // publishing blocks.
                            if(array.length() == itemNum){
                                synchronized (AppUnityInterface.class){
                                    resourceToJson = array.toString();
                                    LOG.cjh(resourceToJson);
                                    noticeAppListReady();
                                }
                            }
                        }
                    }, t.getIconUrl(), "http://img.photos.example/" + t.getPhotoUrls().split(",")[0]);
                }

            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseGameList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // On failure, Unity still gets the usual notice, but resourceToJson holds this
                // marker string and not a JSON array.
                resourceToJson = "{" + "code" + " = " + "0" + "}";

                noticeAppListReady();
            }
        }, true, true);

    }

    /**
     * Builds the JSON object for one game. The two saved image paths become iconPath and poster,
     * and a null path becomes "". The path field joins the download directory and the file name
     * derived from title, id, download URL and type, so Unity can find the finished file.
     */
    private static JSONObject putGameInfo(GameTO t, String status, String... iconpath) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("createTime", t.createTime);
        json.put("updateTime", t.updateTime);
        json.put("versionCode", t.versionCode);
        json.put("versionName", t.versionName);
        json.put("state", t.state);
        json.put("iconPath", iconpath[0] != null ? iconpath[0] : "");
        json.put("poster", iconpath[1] != null ? iconpath[1] : "");
        json.put("description", StringHelper.getOrderDesc(t.description));
        json.put("downUrl", t.downUrl);
        json.put("id", t.id);
        json.put("name", t.name);
        json.put("fileSize", t.fileSize);
        json.put("packageName", t.packageName);
        json.put("status", status);
        json.put("resourceType", t.resourceType);
        json.put("path",FileUtil.getDownloadedDir().getAbsolutePath() + "/" +com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), t.getDownUrl(), t.getResourceType()));
        return json;
    }


    /**
     * Sets "status" on every item with the given id in the cached array for this type. It does
     * nothing when the id is null or empty or no array is cached for the type, and it skips items
     * whose fields cannot be read.
     */
    public static void alterListItemStatus(String id, int type,String downloadstate) {
        if(id != null && !"".equals(id)){
            // The map keys are decimal strings, so type 3 is looked up as "3".
            JSONArray listArray = listJSONArray.get(String.valueOf(type));
            if(listArray != null){
                for (int i = 0; i < listArray.length(); i++) {
                    try {
                        JSONObject listItem = listArray.getJSONObject(i);
                        if(id.equals(listItem.getString("id"))){
                            listItem.put("status",downloadstate);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static void noticeAppListReady() {
        LOG.cjh("noticeAppListReady");
        // UnitySendMessage calls the named method on the named Unity GameObject. The empty message
        // tells Unity to fetch the data through getAppList.
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeAppListReady", "");
    }

    /**
     * 请求影视列表
     */
    public static void callVideoList(int rt, int offset, int size, int mark) {
        // Same flow as callAppList, but against listVideoByMark with an extra mark filter and with
        // videos instead of games.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        params.put("rt", rt);
        params.put("mark", mark);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/" + "listVideoByMark", params);
        DloAppHelper.get().getDfeApi().getList(BASE_URL + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {
            @Override
            public void onPaginatedResponse(final List<ResourceTO> list) {

                final JSONArray array = new JSONArray();
                final int itemNum = list.size();
                if (itemNum == 0) {
                    resourceToJson = array.toString();
                    noticeVideoListReady();
                }
                for (int i = 0; i < list.size(); i++) {
                    final VideoTo t = (VideoTo) list.get(i);
                    listItems.put(t.id, t);
                    // Videos have no package name, so the resource type is passed as the third
                    // status argument.
                    final String status = ProviderHelper.getStatusByUnitys(t.id, t.resourceType,t.resourceType);
                    FileUtil.saveTempIcon(new FileUtil.SaveImageCallBacks() {

                        @Override
                        public void saveImage(String... iconpath) {
                            try {
                                array.put(putVideoInfo(t, status, iconpath));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(array.length() == itemNum){
                                synchronized (AppUnityInterface.class){
                                    resourceToJson = array.toString();
                                    noticeVideoListReady();
                                }
                            }
                        }
                    }, t.iconUrl, t.photoUrls);
                }
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                resourceToJson = "{" + "code" + " = " + "0" + "}";

                noticeVideoListReady();
            }
        }, true, true);


    }

    /**
     * Fetches the top-marked videos (mk=2) and puts them in front of the caller's list, which is
     * changed in place. JSON is then built for the combined list. If both lists are empty no
     * callback runs, and Unity gets no notice.
     */
    protected static void  makeTopVideo(final List<ResourceTO> mlist, int rt, int offset, int size, int mark) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        params.put("rt", rt);
        params.put("mark", mark);
        params.put("mk", 2);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/" + "listVideoByMark", params);
        DloAppHelper.get().getDfeApi().getList(BASE_URL + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {
            @Override
            public void onPaginatedResponse(final List<ResourceTO> list) {
                // Inserting at index 0 keeps the fetched videos ahead of the caller's items in the
                // list. The order of the JSON array still depends on when each icon callback
                // finishes.
                mlist.addAll(0,list);
                final JSONArray array = new JSONArray();
                final int itemNum = mlist.size();
                for (int i = 0; i < mlist.size(); i++) {
                    final VideoTo t = (VideoTo) mlist.get(i);
                    listItems.put(t.id, t);
                    final String status = ProviderHelper.getStatusByUnitys(t.id, t.resourceType,t.resourceType);
                    FileUtil.saveTempIcon(new FileUtil.SaveImageCallBacks() {

                        @Override
                        public void saveImage(String... iconpath) {
                            try {
                                array.put(putVideoInfo(t, status, iconpath));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(array.length() == itemNum){
                                synchronized (AppUnityInterface.class){
                                    resourceToJson = array.toString();
                                    noticeVideoListReady();
                                }
                            }
                        }
                    }, t.iconUrl, t.photoUrls);
                }
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                resourceToJson = "{" + "code" + " = " + "0" + "}";

                noticeVideoListReady();
            }
        }, true, true);


    }

    /**
     * Builds the JSON object for one video, choosing HD or SD from stored preferences. HD is used
     * only when its preference is true and the HD URL is not empty. For example, with downloadHD
     * true but an empty downUrlHD, the SD URL and fileSizeSD are used.
     */
    private static JSONObject putVideoInfo(VideoTo t, String status, String... iconpath) throws JSONException {
        boolean playHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("playHD", false);
        boolean downloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
        JSONObject object=new JSONObject();
        object.put("createTime",t.createTime);
        object.put("height",t.height);
        object.put("width",t.width);
        // The stream URL depends on playHD, while the download URL and size below depend on
        // downloadHD, so the two choices can differ.
        String liveUrl = (TextUtils.isEmpty(t.liveUrlHD) || !playHD) ? t.liveUrlSD : t.liveUrlHD;
        object.put("liveUrl", liveUrl);
        object.put("resourceType",t.resourceType);
        object.put("state",t.state);
        object.put("iconPath",iconpath[0] != null ? iconpath[0] : "");
        object.put("poster",iconpath[1] != null ? iconpath[1] : "");
        object.put("description",StringHelper.getOrderDesc(t.description));
        String downloadUrl = (TextUtils.isEmpty(t.downUrlHD) || !downloadHD) ? t.downUrlSD : t.downUrlHD;
        object.put("downUrl", downloadUrl);
        // All three download URL fields get the one chosen URL, so Unity sees a single URL
        // whatever key it reads.
        object.put("downUrlSD", downloadUrl);
        object.put("downUrlHD", downloadUrl);
        object.put("id", t.id);
        object.put("name", t.name);
        String fileSize = (TextUtils.isEmpty(t.downUrlHD) || !downloadHD) ? t.fileSizeSD : t.fileSizeHD;
        object.put("fileSize", fileSize);
        object.put("fileSizeSD", fileSize);
        object.put("status", status);
        object.put("contentType", t.contentType);
        // The file name is derived from the chosen download URL, so switching between HD and SD
        // gives a different path.
        object.put("path",FileUtil.getDownloadedDir().getAbsolutePath() + "/" +com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), downloadUrl, t.getResourceType()));
        return object;
    }

    public static void noticeVideoListReady() {
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeVideoListReady", "");
    }

    /**
     * 获取影视列表数据
     */
    public static String getVideoList() {
        return resourceToJson;
    }

    /**
     * 请求影视列表
     */
    public static void callVideoList_(int rt, int offset, int size, int mark) {
        // Sends the same query as callVideoList but builds each item with
        // AppUnityUtils.putVideoInfo, one at a time, with no icon callbacks.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        params.put("rt", rt);
        params.put("mark", mark);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/" + "listVideoByMark", params);
        DloAppHelper.get().getDfeApi().getList(BASE_URL + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {
            @Override
            public void onPaginatedResponse(final List<ResourceTO> list) {
                final JSONArray array = new JSONArray();
                final int itemNum = list.size();
                for (int i = 0; i < list.size(); i++) {
                    final VideoTo t = (VideoTo) list.get(i);
                    listItems.put(t.id, t);
                    final String status = ProviderHelper.getStatusByUnitys(t.id, t.resourceType,t.resourceType);
                    try {
                        array.put(AppUnityUtils.putVideoInfo(t));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // The error path matches callVideoList, so Unity gets the failure marker and the
                // video-list notice.
                resourceToJson = "{" + "code" + " = " + "0" + "}";

                noticeVideoListReady();
            }
        }, true, true);
    }
    /**
     *
     * 获取推荐游戏和影视参数
     * @param resourceType
     */
    public static void callResourceTypeSize(int resourceType, int contentType) {
        // A size of "0" asks the list endpoint for a count rather than items. The reply is reduced
        // to a single value by StringHelper.parseJsonToResourceSize.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("size", "0");
        params.put("rt", "" + resourceType);
        // A contentType of 0 selects the game list, and any other value selects the video list.
        String s = contentType == 0 ? GAME_TYPE : VIDEO_TYPE;
        String base = BASE_URL + "resource/v2/" + s;
        DloAppHelper.get().getDfeApi().getStringRequest(base, params, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                LOG.cjh("appunityinterface callresourcetypesieze " + result);
                String size = StringHelper.parseJsonToResourceSize(result);
                // The value is stored before the notice is sent, so getResourceTypeSize already
                // returns it when Unity reacts.
                sizeToJson = size;
                noticeResourceTypeSize();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {

            }
        });
    }

    /**
     *
     * 获取推荐游戏和影视参数
     * @param resourceType
     */
    public static void callResourceTypeSizeWithMark(int resourceType, int mark) {
        // Like callResourceTypeSize, but always against listVideoByMark and filtered by mark.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("size", "0");
        params.put("rt", "" + resourceType);
        params.put("mark", "" + mark);
        String base = BASE_URL + "resource/v2/" + "listVideoByMark";
        DloAppHelper.get().getDfeApi().getStringRequest(base, params, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                LOG.cjh("appunityinterface callresourcetypesieze " + result);
                String size = StringHelper.parseJsonToResourceSize(result);
                sizeToJson = size;
                noticeResourceTypeSize();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {

            }
        });
    }
    /**
     * 通知unity游戏和影视参数
     */
    public static void noticeResourceTypeSize() {
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeResouresSizeReady", "");
    }

    /**
     * 获取推荐游戏和影视参数
     */
    public static String getResourceTypeSize() {
        return sizeToJson;
    }

    /**
     * 通知unity下载完成
     */
    public static void noticeDownloadedSuccessReady() {
        // Any exception from the Unity call is caught and dropped, so callers never see a failure
        // of this notice.
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadedSuccessReady", "");
        } catch (Exception e) {
        }
    }

    /**
     * 通知unity安装成功
     */
    public static void noticeInstalledSuccessReady() {
        LOG.cjh("noticeInstalledSuccessReady");
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeInstalledSuccess", "");
    }

    public static void testReady(String id) {
        LOG.cjh("testReady");
        UnityPlayer.UnitySendMessage("android2unity_app_store", "testLink", id);
    }

    /**
     * Returns "" rather than "[]" when no array is cached for the type, so Unity must treat an
     * empty string as no data.
     */
    public static String getAlterAppList(int type){
        String jsonArray = "";
        if(listJSONArray.containsKey(String.valueOf(type))){
            JSONArray array = listJSONArray.get(String.valueOf(type));
            jsonArray = array.toString();
        }
        return jsonArray;
    }

    public static String getAppList(){
        Log.e("cjh", "getapplist");
        return resourceToJson;
    }

    /**
     * 查询下载列表，String返回
     */
    public static String queryDownloadItems() {
        // Runs on the calling thread and reads the database, which is why rquestQueryDownloadList
        // calls it from the worker pool.
        LOG.cjh("查询下载");
        List<Downloadinfo> downloadinfos = DatabaseUtil.getInstance().getAllDownloadInfos();

        JSONArray downloadingItems = new JSONArray();
        // One retriever is shared by every item and released once after the loop. A failed release
        // is only logged.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        for (Downloadinfo mInfo : downloadinfos) {
            // Each record is cached by resource id as a string, so resumeDownload can restart it
            // later.
            downloadInfosMap.put("" + mInfo.getResourceId(), mInfo);
            String iconName;
            try {
                String icon = mInfo.getIcon();
                String url = mInfo.getUrl();
                String status = getStatus(String.valueOf(mInfo.getResourceId()), String.valueOf(mInfo.getResourceTypeId()),mInfo.getPackagName());
                iconName = FileUtil.getFileNameByUrl(icon);
                // A cached icon is looked up by the file name taken from its URL. Only when that
                // file is missing is the icon saved again through FileUtil.saveTempIcon.
                File resourseicon = new File(Constant.ENVIROMENT_DIR + "/aldero/applist/icon", iconName);
                if (!resourseicon.exists()) {
                    resourseicon = FileUtil.saveTempIcon(mInfo.getIcon());
                }
                // A JSONException, or a media file the retriever cannot read, drops only this
                // item, and the rest of the list is still returned.
                downloadingItems.put(setDownloadItemInfo(mInfo, status, resourseicon, retriever));
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                LOG.cjh("查询下载中有异常信息");
            }
        }
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOG.cjh("查询完毕" + (downloadingItems.length() == 0 ? "没有数据" : downloadingItems.toString()));
        return downloadingItems.toString();
    }

    /**
     * Turns one download record into JSON. Null text fields become a single space, not an empty
     * string.
     */
    private static JSONObject setDownloadItemInfo(Downloadinfo mInfo, String status, File resourseicon, MediaMetadataRetriever retriever) throws JSONException {
        JSONObject downloadingItem = new JSONObject();

        downloadingItem.put("createTime", mInfo.getCreatedDate() == null ? " " : mInfo.getCreatedDate());
        downloadingItem.put("description", mInfo.getDesc() == null ? " " : mInfo.getDesc());
        downloadingItem.put("fileSize", mInfo.getFileSize());
        downloadingItem.put("downloadSize",mInfo.getDownloadSize());
        downloadingItem.put("name", mInfo.getName() == null ? " " : mInfo.getName());
        downloadingItem.put("icon", resourseicon.getAbsolutePath() == null ? " " : resourseicon.getAbsolutePath());
        downloadingItem.put("mark", mInfo.getRemark() == null ? " " : mInfo.getRemark());
        // Path and name are joined with no separator, so the stored path must already end with a
        // slash to form a full file path.
        downloadingItem.put("Path", mInfo.getPath() + mInfo.getName());
        downloadingItem.put("url", mInfo.getUrl() == null ? " " : mInfo.getUrl());
        downloadingItem.put("id", "" + mInfo.getResourceId());
        downloadingItem.put("status", status);
        downloadingItem.put("resourceType", "" + mInfo.getResourceTypeId());
        downloadingItem.put("packageName", mInfo.getPackagName() == null ? " " : mInfo.getPackagName());
        downloadingItem.put("title", mInfo.getTitle() == null ? " " : mInfo.getTitle());
        downloadingItem.put("signutres", mInfo.getSignaturesStr() == null ? " " : mInfo.getSignaturesStr());
        // Duration is read only for finished downloads whose type is not 103, the type that
        // download() treats as a game. MediaMetadataRetriever gives the duration in milliseconds
        // as a string. Every other item gets "0".
        if (103 != mInfo.getResourceTypeId() && mInfo.getDownloadState().equals(Downloadstate.DOWNLOAD_FINISH)) {
            retriever.setDataSource(mInfo.getPath() + mInfo.getName());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            downloadingItem.put("duration", duration);
        } else {
            downloadingItem.put("duration", "0");
        }
        return downloadingItem;
    }

    /**
     * @param rt 请求资源频道列表
     */
    public static void callResourceChannels(int rt) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rt", "" + rt);
        // Unlike the list requests, the channel JSON is sent as the message itself, so no getter
        // is needed.
        DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_CHANNEL_ITEM, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String json = (String) result;
                try {
                    List<ResourceChannelTo> channelTos = JsonParser.parseChannelItem(json);
                    JSONArray jsonArray = new JSONArray();
                    for (ResourceChannelTo channel : channelTos) {
                        jsonArray.put(putChannel(channel));
                    }
                    noticResourceChannels(jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {

            }
        });

    }

    /**
     * Maps one channel to JSON with the keys id, marks, name and type.
     */
    public static JSONObject putChannel(ResourceChannelTo to) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", to.getId());
        object.put("marks", to.getMarks());
        object.put("name", to.getName());
        object.put("type", to.getType());
        return object;
    }

    static void noticResourceChannels(String json) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeResourceChannelReady", json);
        } catch (Exception e) {
        }
    }


    public static String getDownloadingItemRefleshInfo() {
        String refleshResult = RefleshDownloadingItem.refleshDownloadingItem();
        return refleshResult;
    }

    /**
     * @param id 开始下载
     */
    public static void download(String id) {
        if (listItems.containsKey(id)) {
            ResourceTO t = listItems.get(id);
            if ("103".equals(t.resourceType)) {
                if (t instanceof GameTO) {
                    GameTO game = (GameTO)t;
                    // Game downloads pass the real package name, version and signature, which
                    // install and status checks need later.
                    ProviderHelper.download(DloAppHelper.get().getmContext(),
                            game.downUrl,
                            Long.valueOf(game.resourceType),
                            Long.valueOf(game.id),
                            0L,
                            game.name,
                            game.iconUrl,
                            game.getPackageName(),
                            Long.valueOf(game.getFileSize()),
                            game.getVersionName(),
                            Integer.valueOf(game.getVersionCode()),
                            game.getCreateTime(),
                            t.getDescription(),
                            100, 100,
                            game.getName(), game.getSignutres());
                }
            } else {
                if (t instanceof VideoTo) {
                    boolean downloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
                    String url = null;
                    String fileSize = null;
                    // The HD URL and HD size are chosen only when downloadHD is set and an HD URL
                    // exists; otherwise SD is used, as in putVideoInfo.
                    if (!TextUtils.isEmpty(((VideoTo) t).downUrlHD) && downloadHD) {
                        url = ((VideoTo) t).downUrlHD;
                        fileSize = ((VideoTo) t).fileSizeHD;
                    } else {
                        url = ((VideoTo) t).downUrlSD;
                        fileSize = ((VideoTo) t).fileSizeSD;
                    }
                    // Videos have no package, version or signature, so values built from the id
                    // stand in for them. For example, id "42" gets package "video42" and signature
                    // "sign42". Long.valueOf throws NumberFormatException if the chosen size is
                    // not numeric.
                    ProviderHelper.download(DloAppHelper.get().getmContext(),
                            url,
                            Long.valueOf(t.resourceType),
                            Long.valueOf(t.id),
                            0L,
                            t.name,
                            t.iconUrl,
                            "video" + t.id,
                            Long.valueOf(fileSize),
                            "versionname" + t.id,
                            20,
                            "2015929",
                            t.getDescription(),
                            100, 100,
                            t.getName(), "sign" + t.id);
                }
            }
        }
    }


    /**
     * @param url 暂停下载
     */
    public static void pauseDownload(String url) {
        RefleshDownloadingItem.pauseDownload(DloAppHelper.get().getmContext(), url);
    }

    /**
     * @param id 继续下载
     */
    public static void resumeDownload(String id) {
        // Items still in listItems are downloaded again through download(). Otherwise the record
        // cached by queryDownloadItems is restarted. If neither cache holds the id, nothing
        // happens.
        if (listItems.containsKey(id)) {
            download(id);
        } else if (downloadInfosMap.containsKey(id)) {
            DatabaseUtil.getInstance().download(downloadInfosMap.get(id));
        }
    }

    /**
     * @param url 停止下载
     */
    public static void earseDownload(String url, String path) {
        ProviderHelper.eraseDownload(url, path);
    }

    /**
     * 打开游戏
     *
     */
    public static void startApp(String packageName) {
        ProviderHelper.startApp(packageName);
    }

    /**
     * 打开影视
     *
     */
    public static void openVideo(String path, String type) {
        // The type must be a decimal string, or Long.valueOf throws NumberFormatException.
        long resourceType = Long.valueOf(type);
        VideoPlayHelper.playVedio(path, resourceType);
    }

    /**
     * 获取本地影视资源
     */
    public static void callLocalResoures() {
        final JSONArray arrayVideo = new JSONArray();
        // The device scan runs on a new thread so that Unity's calling thread is not blocked. The
        // whole library is scanned, unlike callLocalResources, which returns one page.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<Video> videos = new ArrayList<>();
                AbstructProvider provider = new VideoProvider(DloAppHelper.get().getmContext(), videos);
                provider.getList();
                listVideos = videos;
                // An empty library publishes "[]" at once, because no thumbnail callback will run.
                if (videos.isEmpty()) {
                    resourceToJson = arrayVideo.toString();
                    noticeLocalResouresReady();
                }
                // One thumbnail is saved per video. The callback that brings the array up to the
                // number of videos publishes the result and notifies Unity.
                for (final Video video : videos) {
                    FileUtil.saveBitmapToPng(video.getPath(), new FileUtil.SaveImageCallBacks() {

                        @Override
                        public void saveImage(String... iconurl) {
                            try {
                                arrayVideo.put(setResourceInfo(video, iconurl));
                                LOG.cjh("");
                                if (arrayVideo.length() == videos.size()) {
                                    resourceToJson = arrayVideo.toString();
                                    noticeLocalResouresReady();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the JSON object for one local video, with the saved thumbnail path from iconurl[0].
     * Its resourceType is taken from the file path, not from the database.
     */
    private static JSONObject setResourceInfo(Video video, String... iconurl) throws JSONException {
        JSONObject videoObject = new JSONObject();
        videoObject.put("id", video.getId());
        videoObject.put("title", video.getTitle());
        videoObject.put("path", video.getPath());
        videoObject.put("size", video.getSize());
        videoObject.put("iconPath", iconurl[0]);
        videoObject.put("resourceType", com.calsanor.util.StringHelper.getTypeByPath(video.getPath()));
        LOG.cjh("appunityinterface resourceType : " + com.calsanor.util.StringHelper.getTypeByPath(video.getPath()) + "name : " + video.getTitle());
        videoObject.put("duration", "" + video.getDuration());
        return videoObject;
    }

    /**
     * 通知获取本地影视资源成功
     */
    public static void noticeLocalResouresReady() {
        LOG.cjh("noticeLocalResouresReady");
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalResouresReady", "");
    }

    /**
     * 调用获取本地影视资源
     */
    public static String getLocalResources() {
        LOG.cjh("getLocalResources : " + resourceToJson);
        return resourceToJson;
    }

    /**
     * 通知结束unity界面
     */
    public static void finishUnity(Activity mContext) {
        LOG.cjh("appunityinterface finishUnity act :" + mContext);
        // Broadcasts the "com.aldero.finishUnity" action and returns; whatever closes the Unity
        // screen has to receive this broadcast.
        mContext.sendBroadcast(new Intent("com.aldero.finishUnity"));
    }

    /**
     * 安装应用
     *
     * @param path 路径
     */
    public static void installApk(String path, String signutres) {
        ProviderHelper.installApk(DloAppHelper.get().getmContext(), signutres, path);
    }

    /**
     * 获取语言
     */
    public static String getLocalLanguage() {
        // Returns the country code of the default locale, for example "US", not its language code.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取状态
     *
     * @param id
     * @param type
     */
    public static String getStatus(String id, String type) {
        // When no package name is given, the status key is type followed by id. For example, type
        // "2" and id "15" give "215".
        return ProviderHelper.getStatusByUnitys(id, type,type + id);
    }

    public static String getStatus(String id, String type, String packageName){
    	return ProviderHelper.getStatusByUnitys(id, type, packageName);
    }

    public static void startToAppStore(Activity mContext) {
        Activity act = mContext;
        Intent intent = new Intent();
        // An implicit intent with only an action set, so the system resolves which activity opens.
        intent.setAction("com.aldero.action.main");
        act.startActivity(intent);
    }

    public static void requestLocalResourcesSize() {
        // Rescans on the worker pool, refreshes the listVideos cache and sends the count as the
        // message. For example, 12 videos send "12".
        WorkThreadPool.getInstance().executor(new Runnable() {

            @Override
            public void run() {
                final List<Video> videos = new ArrayList<>();
                AbstructProvider provider = new VideoProvider(DloAppHelper.get().getmContext(), videos);
                provider.getList();
                listVideos = videos;
                noticeLocalResourceSize(videos.size());
            }
        });
    }

    public static void noticeLocalResourceSize(int size) {
        UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalResourceSizeReady", "" + size);
    }

    /**
     * The second argument is a count, not an offset: the page is the range [start, start +
     * offset). A count of zero or less sends nothing.
     */
    public static void callLocalResources(final int start, int offset) {
        final int end = start + offset;

        if (start < end) {
            final JSONArray arrayVideo = new JSONArray();
            WorkThreadPool.getInstance().executor(new Runnable() {

                @Override
                public void run() {
                    // The cached scan is reused when present; otherwise the device is scanned once
                    // and the result is cached for the next page.
                    List<Video> all = listVideos;
                    if (all == null) {
                        all = new ArrayList<>();
                        AbstructProvider provider = new VideoProvider(DloAppHelper.get().getmContext(), all);
                        provider.getList();
                        listVideos = all;
                    }
                    int finalEnd = end;
                    // The end is clamped to the list size. For example, with 25 videos, start 20
                    // and offset 10, the end of 30 becomes 25 and 5 items are returned. If start
                    // is at or past the size, no notice is sent.
                    if (all.size() > start) {

                        if (all.size() < end) {
                            finalEnd = all.size();
                        }
                        // The sublist is copied so that a later rescan, which replaces listVideos,
                        // does not change the page being built.
                        final List<Video> videos = new ArrayList<Video>(all.subList(start, finalEnd));
                        for (final Video video : videos) {
                            FileUtil.saveBitmapToPng(video.getPath(), new FileUtil.SaveImageCallBacks() {

                                @Override
                                public void saveImage(String... iconurl) {
                                    try {
                                        arrayVideo.put(setResourceInfo(video, iconurl));
                                        if (arrayVideo.length() == videos.size()) {
                                            resourceToJson = arrayVideo.toString();
                                            noticeLocalResouresReady();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same Unity method as noticeLocalResouresReady, but carries the JSON in the message
     * instead of an empty string.
     */
    static void noticeLocalResourcesList(String json) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeLocalResouresReady", json);
        } catch (Exception e) {

        }
    }

    /**
     * Queries the download database on the worker pool and sends the resulting JSON to Unity as
     * the message.
     */
    public static void rquestQueryDownloadList() {
        WorkThreadPool.getInstance().executor(new Runnable() {

            @Override
            public void run() {
                String json = queryDownloadItems();
                noticeDownloadList(json);
            }
        });
    }


    static void noticeDownloadList(String json) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeQueryDownloadList", json);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the downloading-item info on the worker pool and sends it to Unity as the message.
     */
    public static void requestQueryDownloadingItemRefleshInfo() {
        WorkThreadPool.getInstance().executor(new Runnable() {

            @Override
            public void run() {
                String json = getDownloadingItemRefleshInfo();
                noticeDownloadingItemInfo(json);
            }
        });
    }

    static void noticeDownloadingItemInfo(String json) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeQueryDownloadingItemRefleshInfo", json);
        } catch (Exception e) {
        }
    }

    public static void requestDownloadStatus(final String id, final String type,final String packageName) {
        WorkThreadPool.getInstance().executor(new Runnable() {

            @Override
            public void run() {
                String json;
                // A null package name falls back to type followed by id as the key, the same rule
                // as the two-argument getStatus.
                if(packageName==null) {
                    json = ProviderHelper.getStatusByUnitys(id, type,type+id);
                }else{
                    json = ProviderHelper.getStatusByUnitys(id, type,packageName);
                }
                noticeDownloadStatus(json);
            }
        });
    }

    static void noticeDownloadStatus(String json) {
        try {
            UnityPlayer.UnitySendMessage("android2unity_app_store", "noticeDownloadStatus", json);
        } catch (Exception e) {
        }
    }

    public static String getDownloadedItemPath(String url, String id) {
        // The id must be a decimal string, or Long.valueOf throws NumberFormatException.
        long resourceId = Long.valueOf(id);
        return ProviderHelper.getDownloadedItemPath(url, resourceId);

    }


    public static String isSamsung() {
        // Turns the boolean into the string "true" or "false" for Unity.
        return "" + PhoneModel.isSUMANG();
    }

    public static void callIsSM() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the local device model under the "dodel" parameter.
        params.put("dodel", PhoneModel.getLocalModel());
        String base = BASE_URL + Constants.URL_IS_SM;
        DloAppHelper.get().getDfeApi().getStringRequest(base, params, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                String result = (String) response;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {

            }
        });
    }
    
    public static float[] getUnitySceneDistance() {
        // Passes the request to the AppUnityHelper singleton.
        return AppUnityHelper.get().getUnitySceneDistance();
    }
}
