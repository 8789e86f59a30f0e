/*
 * Converts the app's content records into payloads of short field names: channels, banners, home
 * items, topic links, videos, games, download records and local video files. Most records have two
 * forms. One is a JSONObject, and the other is a flat "key:value;key:value" string built through
 * getStringByArrayMap. Each String variant repeats the keys of its JSONObject sibling, so a field
 * added to one form usually belongs in the other too. Video and game builders also read the HD
 * preferences, ask ProviderHelper for a status and build a file path under the downloaded
 * directory. The HttpResult methods wrap a finished payload in a {"code","result"} envelope, where
 * "0" marks success and "1" failure.
 */
package com.aldero.apptounity.app;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.aldero.apptounity.utils.StringHelper;
import com.calsanor.data.model.Video;
import com.calsanor.data.to.BannerBean;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceChannelTo;
import com.calsanor.data.to.TopicNavigationTo;
import com.calsanor.data.to.UnityHomeTo;
import com.calsanor.data.to.UnityResourceTo;
import com.calsanor.data.to.VideoTo;
import com.calsanor.data.type.ContentType;
import com.calsanor.data.type.QualityType;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.util.FileUtil;
import com.calsanor.util.PreferenceUitl;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and keeps no state of its own, so each call reads preferences, the
 * provider and the file system afresh.
 */
public class AppUnityUtils {

    /**
     * Copies channel fields one to one, sending the id as "onlyId" and the icon URL as "icon",
     * where home and video items use "iconUrl".
     */
    public static JSONObject putChannel(ResourceChannelTo channelTo) throws JSONException {
        JSONObject channelObj = new JSONObject();
        channelObj.put("marks", channelTo.getMarks());
        channelObj.put("name", channelTo.getName());
        channelObj.put("type", channelTo.getType());
        channelObj.put("icon", channelTo.getIconUrl());
        channelObj.put("size", channelTo.getSize());
        channelObj.put("rtType", channelTo.getRtType());
        channelObj.put("onlyId", channelTo.getId());
        return channelObj;
    }

    /**
     * Sends the banner's own id as onlyId, apart from its resourceId, and its getUrl value under
     * "icon".
     */
    public static JSONObject putBanner(BannerBean bannerTo) throws JSONException {
        JSONObject bannerObj = new JSONObject();
        bannerObj.put("onlyId", bannerTo.getId());
        bannerObj.put("name", bannerTo.getName());
        bannerObj.put("resourceId", bannerTo.getResourceId());
        bannerObj.put("icon", bannerTo.getUrl());
        return bannerObj;
    }

    /**
     * filePath is always the empty string here. getLocalResourceObject and getDownloadedGameObject
     * fill the same seven keys, so a reader can handle all three alike.
     */
    public static JSONObject putUnityHome(UnityHomeTo data) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", data.getName());
        obj.put("iconUrl", data.getIconUrl());
        obj.put("filePath", "");
        obj.put("onlyId", data.getId());
        obj.put("turnId", data.getTurnId());
        obj.put("isTopic", data.getIsTopic());
        obj.put("rtType", data.getRtType());
        return obj;
    }

    /**
     * String counterpart of putUnityHome with the same seven keys; the id goes through + "" to fit
     * the String map, so a null id becomes "null".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String putUnityHomeString(UnityHomeTo data) throws JSONException {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", data.getName());
        map1.put("iconUrl", data.getIconUrl());
        map1.put("filePath", "");
        map1.put("onlyId", data.getId() + "");
        map1.put("turnId", data.getTurnId());
        map1.put("isTopic", data.getIsTopic());
        map1.put("rtType", data.getRtType());
        String object = getStringByArrayMap(map1);
        return object;
    }

    /**
     * Joins the map entries as "key:value" pairs separated by ';'.
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getStringByArrayMap(ArrayMap<String, String> map1) {
        // The method reads only the entry set, so any ArrayMap of strings can be passed.
        Set<Map.Entry<String, String>> entrySet1 = map1.entrySet();
        String key1;
        String value1;
        StringBuilder buffer = new StringBuilder();
        // Entries come out in ArrayMap's iteration order, not the order of the put calls, so a
        // reader must find pairs by key, not by position.
        for (Map.Entry<String, String> entity : entrySet1) {
            key1 = entity.getKey();
            value1 = entity.getValue();
            // Keys and values are appended unescaped, so a value holding ':' or ';' shares
            // characters with the separators, and a null value is appended as the text "null".
            buffer.append(key1).append(":").append(value1).append(";");
        }
        // Removes the ';' left after the last pair: {name=A, onlyId=7} builds "name:A;onlyId:7;"
        // and returns "name:A;onlyId:7". The map needs at least one entry for a last character to
        // exist; every caller here puts four or more.
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    /**
     * Copies a resource item; unlike videos and games, onlyId and resourceId come from two
     * separate getters.
     */
    public static JSONObject putUnityResourceTO(UnityResourceTo data) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", data.getName());
        obj.put("iconUrl", data.getIconUrl());
        obj.put("onlyId", data.getOnlyId());
        obj.put("resourceId", data.getResourceId());
        obj.put("typeId", data.getTypeId());
        return obj;
    }

    /**
     * Same shape as putChannel, but marks and type are renamed "jumpMarks" and "jumpType" and no
     * rtType is sent.
     */
    public static JSONObject putTpoicNavigation(TopicNavigationTo data) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("jumpMarks", data.getMarks());
        obj.put("jumpType", data.getType());
        obj.put("name", data.getName());
        obj.put("icon", data.getIconUrl());
        obj.put("size", data.getSize());
        obj.put("onlyId", data.getId());
        return obj;
    }

    /**
     * Builds a video summary that adds a download status and a filePath, which is set only when
     * the expected file already exists. onlyId and resourceId both hold the video id.
     */
    public static JSONObject putVideo(VideoTo data) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", data.getName());
        obj.put("iconUrl", data.getIconUrl());
        obj.put("onlyId", data.getId());
        obj.put("resourceId", data.getId());
        obj.put("resourceType", data.getResourceType());
        obj.put("duration", data.getDuration());
        // Read on every call, so a change to the "downloadHD" setting shows in the next item
        // built; the context comes from DloAppHelper.get().
        boolean isDownloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
        String url;
        // HD applies only if the setting is on and an HD URL exists; with the setting on but
        // downUrlHD empty or null, the SD URL is used. The URL only feeds the file name and is not
        // sent.
        if (!TextUtils.isEmpty(data.downUrlHD) && isDownloadHD) {
            url = data.downUrlHD;
        } else {
            url = data.downUrlSD;
        }
        // For videos the resource type is passed twice, filling the slot where game builders pass
        // the package name.
        obj.put("status", ProviderHelper.getStatusByUnitys(data.getId(), data.getResourceType(), data.getResourceType()));
        // Builds the expected local path as the downloaded directory, then "/", then a name made
        // from title, id, chosen URL and type. data.id goes through Long.valueOf, so it must
        // convert to a long.
        String fileName = FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(data.getName(), Long.valueOf(data.id), url, data.getResourceType());
        File file = new File(fileName);
        // The existence check keeps filePath empty until a file is present at that exact path.
        if (file.exists()) {
            obj.put("filePath", fileName);
        } else {
            obj.put("filePath", "");
        }
        return obj;
    }

    /**
     * Game summary whose status lookup passes the package name as third argument, where video
     * builders pass the resource type.
     */
    public static JSONObject putGame(GameTO data) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", data.getName());
        obj.put("iconUrl", data.getIconUrl());
        obj.put("onlyId", data.getId());
        obj.put("resourceId", data.getId());
        obj.put("resourceType", data.getResourceType());
        obj.put("status", ProviderHelper.getStatusByUnitys(data.getId(), data.getResourceType(), data.getPackageName()));
        return obj;
    }

    /**
     * String counterpart of putGame with the same six keys and the same ProviderHelper status
     * call.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String putGameString(GameTO data) {
        ArrayMap<String, String> map2 = new ArrayMap<>();
        map2.put("name", data.getName());
        map2.put("iconUrl", data.getIconUrl());
        map2.put("onlyId", data.getId());
        map2.put("resourceId", data.getId());
        map2.put("resourceType", data.getResourceType());
        map2.put("status", ProviderHelper.getStatusByUnitys(data.getId(), data.getResourceType(), data.getPackageName()));
        String jsonStringData = getStringByArrayMap(map2);
        return jsonStringData;
    }

    /**
     * Builds a full video record from two separate preferences: "playHD" picks the stream URL sent
     * as liveUrl, and "downloadHD" picks the download URL, file size, quality label and path.
     */
    public static JSONObject putVideoInfo(VideoTo t) throws JSONException {
        boolean isPlayHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("playHD", false);
        boolean isDownloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
        JSONObject object = new JSONObject();
        object.put("createTime", t.createTime);
        object.put("height", t.height);
        object.put("width", t.width);
        String videoUrl;
        // With playHD on but liveUrlHD empty, liveUrlSD is sent, the same fallback rule the
        // download choice uses.
        if (!TextUtils.isEmpty(t.liveUrlHD) && isPlayHD) {
            videoUrl = t.liveUrlHD;
        } else {
            videoUrl = t.liveUrlSD;
        }
        object.put("liveUrl", videoUrl);
        object.put("resourceType", t.resourceType);
        object.put("state", t.state);
        object.put("status", ProviderHelper.getStatusByUnitys(t.getId(), t.getResourceType(), t.getResourceType()));
        object.put("iconUrl", t.getIconUrl());
        object.put("poster", t.getPhotoUrls());
        object.put("description", StringHelper.getOrderDesc(t.description));
        String downUrl;
        if (!TextUtils.isEmpty(t.downUrlHD) && isDownloadHD) {
            downUrl = t.downUrlHD;
        } else {
            downUrl = t.downUrlSD;
        }
        // All three download keys carry the one chosen URL, so downUrlSD and downUrlHD do not hold
        // separate SD and HD addresses.
        object.put("downUrl", downUrl);
        object.put("downUrlSD", downUrl);
        object.put("downUrlHD", downUrl);
        object.put("id", t.id);
        object.put("name", t.name);
        String fileSize;
        String quality;
        // This HD choice uses the same test as the download URL above, so quality and fileSize
        // match the URL choice.
        if (!TextUtils.isEmpty(t.downUrlHD) && isDownloadHD) {
            fileSize = t.fileSizeHD;
            quality = QualityType.HD.name();
        } else {
            fileSize = t.fileSizeSD;
            quality = QualityType.SD.name();
        }
        // fileSize and fileSizeSD both carry the chosen size; with downloadHD on and an HD URL
        // present, fileSizeSD holds fileSizeHD.
        object.put("fileSize", fileSize);
        object.put("quality", quality);
        object.put("fileSizeSD", fileSize);
        object.put("contentType", t.contentType);
        object.put("duration", t.getDuration());
        object.put("relatedId", t.getRelatedId());
        object.put("relatedList", t.getRelatedList());
        // Builds the same path putVideo checks, but it is sent here whether or not the file
        // exists.
        object.put("path", FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), downUrl, t.getResourceType()));
        return object;
    }

    /**
     * String counterpart of putVideoInfo with the same keys and the same two preference choices;
     * each field put must already be a String to fit the map.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String putVideoInfoString(VideoTo t) {
        ArrayMap<String, String> map = new ArrayMap<>();
        boolean isPlayHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("playHD", false);
        boolean isDownloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
        String jsonStringData;
        map.put("createTime", t.createTime);
        map.put("height", t.height);
        map.put("width", t.width);
        String videoUrl;
        if (!TextUtils.isEmpty(t.liveUrlHD) && isPlayHD) {
            videoUrl = t.liveUrlHD;
        } else {
            videoUrl = t.liveUrlSD;
        }
        map.put("liveUrl", videoUrl);
        map.put("resourceType", t.resourceType);
        map.put("state", t.state);
        map.put("status", ProviderHelper.getStatusByUnitys(t.getId(), t.getResourceType(), t.getResourceType()));
        map.put("iconUrl", t.getIconUrl());
        map.put("poster", t.getPhotoUrls());
        map.put("description", StringHelper.getOrderDesc(t.description));
        String downUrl;
        // Uses the same HD test as the JSON version, so for the same settings both forms agree on
        // downUrl, fileSize and quality.
        if (!TextUtils.isEmpty(t.downUrlHD) && isDownloadHD) {
            downUrl = t.downUrlHD;
        } else {
            downUrl = t.downUrlSD;
        }
        map.put("downUrl", downUrl);
        map.put("downUrlSD", downUrl);
        map.put("downUrlHD", downUrl);
        map.put("id", t.id);
        map.put("name", t.name);
        String fileSize;
        String quality;
        if (!TextUtils.isEmpty(t.downUrlHD) && isDownloadHD) {
            fileSize = t.fileSizeHD;
            quality = QualityType.HD.name();
        } else {
            fileSize = t.fileSizeSD;
            quality = QualityType.SD.name();
        }
        map.put("fileSize", fileSize);
        map.put("quality", quality);
        map.put("fileSizeSD", fileSize);
        map.put("contentType", t.contentType);
        map.put("duration", t.getDuration());
        map.put("relatedId", t.getRelatedId());
        map.put("relatedList", t.getRelatedList());
        map.put("path", FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), downUrl, t.getResourceType()));
        jsonStringData = getStringByArrayMap(map);
        return jsonStringData;
    }

    /**
     * Full game record. iconPath and poster both carry getPhotoUrls, and status is looked up with
     * the package name.
     */
    public static JSONObject putGameInfo(GameTO t) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("createTime", t.createTime);
        object.put("updateTime", t.updateTime);
        object.put("versionCode", t.versionCode);
        object.put("versionName", t.versionName);
        object.put("state", t.state);
        object.put("status", ProviderHelper.getStatusByUnitys(t.getId(), t.getResourceType(), t.getPackageName()));
        object.put("iconPath", t.getPhotoUrls());
        object.put("poster", t.getPhotoUrls());
        object.put("description", StringHelper.getOrderDesc(t.description));
        object.put("downUrl", t.downUrl);
        object.put("id", t.id);
        object.put("name", t.name);
        object.put("fileSize", t.fileSize);
        object.put("packageName", t.packageName);
        object.put("resourceType", t.resourceType);
        object.put("platform", t.getPlatform());
        object.put("downNum", t.getDownNum());
        // Builds the path from getDownUrl, while the "downUrl" key above reads the field directly;
        // id must convert through Long.valueOf.
        object.put("path", FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), t.getDownUrl(), t.getResourceType()));
        return object;
    }

    /**
     * String counterpart of putGameInfo with the same keys and path rule.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String putGameInfoString(GameTO t) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("createTime", t.createTime);
        map.put("updateTime", t.updateTime);
        map.put("versionCode", t.versionCode);
        map.put("versionName", t.versionName);
        map.put("state", t.state);
        map.put("status", ProviderHelper.getStatusByUnitys(t.getId(), t.getResourceType(), t.getPackageName()));
        map.put("iconPath", t.getPhotoUrls());
        map.put("poster", t.getPhotoUrls());
        map.put("description", StringHelper.getOrderDesc(t.description));
        map.put("downUrl", t.downUrl);
        map.put("id", t.id);
        map.put("name", t.name);
        map.put("fileSize", t.fileSize);
        map.put("packageName", t.packageName);
        map.put("resourceType", t.resourceType);
        map.put("platform", t.getPlatform());
        // downNum is the only value here converted with + "", as its getter does not return a
        // String.
        map.put("downNum", t.getDownNum() + "");
        map.put("path", FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(t.getName(), Long.valueOf(t.id), t.getDownUrl(), t.getResourceType()));
        String jsonStringData = getStringByArrayMap(map);
        return jsonStringData;
    }

    /**
     * Builds one row of a download list. Text fields that are null become a single space " "
     * instead of being left out, so those keys are always present. The caller supplies the status
     * text and the MediaMetadataRetriever, which this method only points at a file and reads.
     */
    public static JSONObject setDownloadItemInfo(Downloadinfo mInfo, String status, File resourseicon, MediaMetadataRetriever mmr) throws JSONException {
        JSONObject downloadingItem = new JSONObject();
        downloadingItem.put("createTime", mInfo.getCreatedDate() == null ? " " : mInfo.getCreatedDate());
        downloadingItem.put("description", mInfo.getDesc() == null ? " " : mInfo.getDesc());
        downloadingItem.put("fileSize", mInfo.getFileSize());
        downloadingItem.put("downloadSize", mInfo.getDownloadSize());
        downloadingItem.put("name", mInfo.getName() == null ? " " : mInfo.getName());
        downloadingItem.put("icon", resourseicon.getAbsolutePath() == null ? " " : resourseicon.getAbsolutePath());
        downloadingItem.put("mark", mInfo.getRemark() == null ? " " : mInfo.getRemark());
        // The key is "Path" with a capital P, and path and name are joined with nothing between
        // them, the same join later builders use for filePath.
        downloadingItem.put("Path", mInfo.getPath() + mInfo.getName());
        downloadingItem.put("url", mInfo.getUrl() == null ? " " : mInfo.getUrl());
        // id and resourceType are sent as text here, while setDownloadedGameInfo sends their raw
        // values.
        downloadingItem.put("id", mInfo.getResourceId() + "");
        downloadingItem.put("status", status);
        downloadingItem.put("resourceType", mInfo.getResourceTypeId() + "");
        downloadingItem.put("packageName", mInfo.getPackagName() == null ? " " : mInfo.getPackagName());
        downloadingItem.put("title", mInfo.getTitle() == null ? " " : mInfo.getTitle());
        downloadingItem.put("signutres", mInfo.getSignaturesStr() == null ? " " : mInfo.getSignaturesStr());

        // Only finished non-game downloads have a playable duration
        if ((Long.valueOf(ContentType.GAME.getResourceId()) == mInfo.getResourceTypeId()) || !mInfo.getDownloadState().equals(Downloadstate.DOWNLOAD_FINISH)) {
            // A record whose type id equals the game content type id, or whose state is not
            // DOWNLOAD_FINISH, gets "0" without the retriever touching any file.
            downloadingItem.put("duration", "0");
        } else {
            // Only finished non-game files reach this point. setDataSource throws
            // IllegalArgumentException for a path it cannot open, and that passes to the caller;
            // mmr is reused and not released here.
            mmr.setDataSource(mInfo.getPath() + mInfo.getName());
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION gives milliseconds as text, such as "125000" for two minutes
            // five seconds. If none is found the value is null, and putting null removes the key,
            // so the row then has no "duration".
            downloadingItem.put("duration", duration);
        }
        return downloadingItem;
    }

    /**
     * Short item with the name, the icon and the resource id under both onlyId and resourceId; the
     * one-argument overload selects this builder.
     */
    public static JSONObject setDownloadItemInfo(Downloadinfo mInfo) throws JSONException {
        JSONObject downloadingItem = new JSONObject();
        downloadingItem.put("name", mInfo.getName());
        downloadingItem.put("iconUrl", mInfo.getIcon());
        downloadingItem.put("onlyId", mInfo.getResourceId());
        downloadingItem.put("resourceId", mInfo.getResourceId());
        return downloadingItem;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String setDownloadItemInfoString(Downloadinfo mInfo) {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", mInfo.getName());
        // getIcon() + "" turns a null icon into the text "null", while a null name stays null and
        // is appended as "null" by the join.
        map1.put("iconUrl", mInfo.getIcon() + "");
        map1.put("onlyId", mInfo.getResourceId() + "");
        map1.put("resourceId", mInfo.getResourceId() + "");
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }

    /**
     * Entry for a downloaded game. The name shown is getTitle, while filePath joins getPath and
     * getName. A JSONException is printed and swallowed, so the caller gets whatever keys were put
     * before it.
     */
    public static JSONObject setDownloadedGameInfo(Downloadinfo mInfo) {
        JSONObject downloadingItem = new JSONObject();
        try {
            downloadingItem.put("name", mInfo.getTitle());
            downloadingItem.put("iconUrl", mInfo.getIcon());
            downloadingItem.put("onlyId", mInfo.getResourceId());
            downloadingItem.put("resourceId", mInfo.getResourceId());
            // resourceType and type carry the same type id.
            downloadingItem.put("resourceType", mInfo.getResourceTypeId());
            downloadingItem.put("downUrl", mInfo.getUrl());
            downloadingItem.put("type", mInfo.getResourceTypeId());
            downloadingItem.put("packageName", mInfo.getPackagName());
            downloadingItem.put("filePath", mInfo.getPath() + mInfo.getName());
            // The status comes from ProviderHelper, looked up by id, type id and package name as
            // strings, not from the record's own download state.
            downloadingItem.put("status", ProviderHelper.getStatusByUnitys(mInfo.getResourceId() + "", mInfo.getResourceTypeId() + "", mInfo.getPackagName()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadingItem;
    }

    /**
     * String counterpart of setDownloadedGameInfo with the same ten keys and status lookup.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String setDownloadedGameInfoString(Downloadinfo mInfo) {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", mInfo.getTitle());
        map1.put("iconUrl", mInfo.getIcon());
        map1.put("onlyId", mInfo.getResourceId() + "");
        map1.put("resourceId", mInfo.getResourceId() + "");
        map1.put("resourceType", mInfo.getResourceTypeId() + "");
        map1.put("downUrl", mInfo.getUrl());
        map1.put("type", mInfo.getResourceTypeId() + "");
        map1.put("packageName", mInfo.getPackagName());
        map1.put("filePath", mInfo.getPath() + mInfo.getName());
        map1.put("status", ProviderHelper.getStatusByUnitys(mInfo.getResourceId() + "", mInfo.getResourceTypeId() + "", mInfo.getPackagName()));
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }

    /**
     * Entry for a downloaded video with the same keys as the game version except packageName;
     * filePath depends on the looked-up status.
     */
    public static JSONObject setDownloadedVideoInfo(Downloadinfo mInfo) {
        JSONObject downloadingItem = new JSONObject();
        try {
            downloadingItem.put("name", mInfo.getTitle());
            downloadingItem.put("iconUrl", mInfo.getIcon());
            downloadingItem.put("onlyId", mInfo.getResourceId());
            downloadingItem.put("resourceId", mInfo.getResourceId());
            downloadingItem.put("resourceType", mInfo.getResourceTypeId());
            downloadingItem.put("downUrl", mInfo.getUrl());
            downloadingItem.put("type", mInfo.getResourceTypeId());
            String status = ProviderHelper.getStatusByUnitys(mInfo.getResourceId() + "", mInfo.getResourceTypeId() + "", mInfo.getPackagName());
            String filePath = "";
            // filePath is filled only when the status text equals DOWNLOAD_FINISH's name; any
            // other status, including null, leaves "". Calling equals on the constant keeps a null
            // status from throwing.
            if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
                filePath = mInfo.getPath() + mInfo.getName();
            }
            downloadingItem.put("filePath", filePath);
            downloadingItem.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadingItem;
    }

    /**
     * String counterpart of setDownloadedVideoInfo with the same status rule; numeric ids go
     * through + "".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String setDownloadedVideoInfoString(Downloadinfo mInfo) {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", mInfo.getTitle());
        map1.put("iconUrl", mInfo.getIcon());
        map1.put("onlyId", mInfo.getResourceId() + "");
        map1.put("resourceId", mInfo.getResourceId() + "");
        map1.put("resourceType", mInfo.getResourceTypeId() + "");
        map1.put("downUrl", mInfo.getUrl());
        map1.put("type", mInfo.getResourceTypeId() + "");
        String status = ProviderHelper.getStatusByUnitys(mInfo.getResourceId() + "", mInfo.getResourceTypeId() + "", mInfo.getPackagName());
        String filePath = "";
        if (Downloadstate.DOWNLOAD_FINISH.name().equals(status)) {
            filePath = mInfo.getPath() + mInfo.getName();
        }
        map1.put("filePath", filePath);
        map1.put("status", status);
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }


    /**
     * Entry for a video file on the device. It fills the seven putUnityHome keys, leaving blank
     * those a local file has no value for, and adds duration plus a resourceType derived from the
     * path.
     */
    public static JSONObject getLocalResourceObject(Video val) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("name", val.getTitle());
        data.put("iconUrl", "");
        data.put("filePath", val.getPath());
        data.put("onlyId", val.getId());
        data.put("duration", val.getDuration());
        data.put("resourceType", com.calsanor.util.StringHelper.getTypeByPath(val.getPath()));
        data.put("turnId", "");
        data.put("isTopic", "");
        data.put("rtType", "");

        return data;
    }


    /**
     * String counterpart of getLocalResourceObject; id, duration and the derived type go through +
     * "".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getLocalResourceString(Video val) {
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", val.getTitle());
        map1.put("iconUrl", "");
        map1.put("filePath", val.getPath());
        map1.put("onlyId", val.getId() + "");
        map1.put("duration", val.getDuration() + "");
        map1.put("resourceType", com.calsanor.util.StringHelper.getTypeByPath(val.getPath()) + "");
        map1.put("turnId", "");
        map1.put("isTopic", "");
        map1.put("rtType", "");
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }

    /**
     * Downloaded game in the home-item shape with the seven putUnityHome keys; filePath here is
     * getPath alone, without getName appended.
     */
    public static JSONObject getDownloadedGameObject(Downloadinfo mInfo) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("name", mInfo.getTitle());
        data.put("iconUrl", mInfo.getIcon());
        data.put("filePath", mInfo.getPath());
        data.put("onlyId", mInfo.getResourceId());
        data.put("turnId", "");
        data.put("isTopic", "");
        data.put("rtType","");

        return data;
    }

    /**
     * String counterpart of getDownloadedGameObject with the same keys and the same filePath.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDownloadedGameString(Downloadinfo mInfo) {

        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("name", mInfo.getTitle());
        map1.put("iconUrl", mInfo.getIcon());
        map1.put("filePath", mInfo.getPath());
        map1.put("onlyId", mInfo.getResourceId() + "");
        map1.put("turnId", "");
        map1.put("isTopic", "");
        map1.put("rtType", "");
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }

    /**
     * Detail record for a local video file holding id, title, path, size, type and duration, each
     * converted to text.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String setResourceInfoString(Video val) {

        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("id", val.getId() + "");
        map1.put("title", val.getTitle());
        map1.put("path", val.getPath());
        map1.put("size", val.getSize() + "");
        map1.put("resourceType", com.calsanor.util.StringHelper.getTypeByPath(val.getPath()) + "");
        map1.put("duration", val.getDuration() + "");
        String jsonStringData = getStringByArrayMap(map1);
        return jsonStringData;
    }

    /**
     * JSON counterpart of setResourceInfoString; id, size and type keep their own types, while
     * duration is still sent as text.
     */
    public static JSONObject setResourceInfo(Video val) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("id", val.getId());
        data.put("title", val.getTitle());
        data.put("path", val.getPath());
        data.put("size", val.getSize());
        data.put("resourceType", com.calsanor.util.StringHelper.getTypeByPath(val.getPath()));
        data.put("duration", val.getDuration() + "");
        return data;
    }

    /**
     * Success envelope carrying the result as a plain string, so JSON text passed in is nested as
     * an escaped string; "ok" gives {"code":"0","result":"ok"}.
     */
    public static String HttpResultSuccess(String result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "0");
            // A null result removes the key, leaving only {"code":"0"}.
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Success envelope that nests the array as a JSON array, not as a string.
     */
    public static String HttpResultSuccessJSONArray(JSONArray result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "0");
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same envelope, with the code string chosen by the caller.
     */
    public static String HttpResultJSONArray(String code,JSONArray result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Success envelope that nests an object, such as a putGameInfo record, as the value of
     * "result".
     */
    public static String HttpResultSuccessJSONObject(JSONObject result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "0");
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Failure envelope with code "1"; "timeout" gives {"code":"1","result":"timeout"}.
     */
    public static String HttpResultFail(String result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "1");
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * String counterpart of putVideo with the same six keys, the same HD choice and the same
     * existence test.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String putVideoString(VideoTo data) {
        ArrayMap<String, String> map2 = new ArrayMap<>();
        map2.put("name", data.getName());
        map2.put("iconUrl", data.getIconUrl());
        map2.put("onlyId", data.getId());
        map2.put("resourceId", data.getId());
        map2.put("resourceType", data.getResourceType());

        map2.put("duration", data.getDuration());

        // Read on each call, exactly as in putVideo, so both forms follow the current setting.
        boolean isDownloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
        String url;
        if (!TextUtils.isEmpty(data.downUrlHD) && isDownloadHD) {
            url = data.downUrlHD;
        } else {
            url = data.downUrlSD;
        }

        map2.put("status", ProviderHelper.getStatusByUnitys(data.getId(), data.getResourceType(), data.getResourceType()));
        String fileName = FileUtil.getDownloadedDir().getAbsolutePath() + "/" + com.calsanor.softcontrol.util.FileUtil.getFileNameByTitleAndID(data.getName(), Long.valueOf(data.id), url, data.getResourceType());
        File file = new File(fileName);
        // filePath stays "" unless a file is found at the expected path.
        if (file.exists()) {
            map2.put("filePath", fileName);
        } else {
            map2.put("filePath", "");
        }
        String jsonStringData = getStringByArrayMap(map2);
        return jsonStringData;
    }
}
