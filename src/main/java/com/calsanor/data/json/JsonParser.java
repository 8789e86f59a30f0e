/*
 * Turns JSON text returned by a server into the app's transfer objects. Most payloads are an
 * object whose "rows" array (or "data" array for parseDir) holds one object per item, and each
 * field of an item is itself an object whose "value" key carries the real value. The list methods
 * parse the text, walk the array and hand each element to a per-type parse method or a
 * JsonHandler; parseDir picks the handler per element from handlerMap by its resource type.
 * Optional fields fall back to "", 0 or false, and a JSONException anywhere throws away the whole
 * list. The only shared state is the static handlers and handlerMap, which the static initializer
 * fills when the class loads, before any method can run.
 */
package com.calsanor.data.json;

import com.calsanor.data.to.BannerBean;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ItemDetailTo;
import com.calsanor.data.to.ResourceChannelTo;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.TopicNavigationTo;
import com.calsanor.data.to.UnityHomeTo;
import com.calsanor.data.to.UnityResourceTo;
import com.calsanor.data.to.VideoTo;
import com.calsanor.data.type.DataDirColumn;
import com.calsanor.data.type.DataType;
import com.calsanor.util.DateUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, and being abstract it cannot be instantiated directly; callers use
 * the static parse methods.
 */
public abstract class JsonParser {
    /**
     * Shared instance used only by optDate to turn date text into a Date.
     */
    private static final DateUtil dateUtil = DateUtil.getInstance();

    /**
     * Maps one video item to a VideoTo, reading every field as text; the isDetail flag is accepted
     * but does not change what is read.
     */
    private static JsonHandler videoJsonHandler = new JsonHandler() {
        @Override
        public VideoTo parse(JSONObject o, boolean isDetail) {
            VideoTo t = new VideoTo();
            // Each key is looked up as a nested object; if the key is missing or not an object the
            // field becomes "", and if the nested object has no "value" key optString also yields
            // "".
            JSONObject optJSONObject = o.optJSONObject("id");
            t.setId(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("name");
            t.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("area");
            t.setArea(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("description");
            t.setDescription(optJSONObject == null ? "" : optJSONObject.optString("value"));

            // the SD size also serves as the default file size
            optJSONObject = o.optJSONObject("fileSizeSD");
            t.setFileSizeSD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            t.setFileSize(optJSONObject == null ? "" : optJSONObject.optString("value"));


            optJSONObject = o.optJSONObject("fileSizeHD");
            t.setFileSizeHD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("duration");
            t.setDuration(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("bitRate");
            t.setBitRate(optJSONObject == null ? "" : optJSONObject.optString("value"));

            optJSONObject = o.optJSONObject("width");
            t.setWidth(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("height");
            t.setHeight(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("releaseDate");
            t.setReleaseDate(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("resourceType");
            t.setResourceType(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("contentType");
            t.setContentType(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("mark");
            t.setMark(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("director");
            t.setDirector(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("writers");
            t.setWriters(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("stars");
            t.setStars(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("isFree");
            t.setIsFree(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("price");
            t.setPrice(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("likee");
            t.setLikee(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("state");
            t.setState(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("downNum");
            t.setDownNum(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("iconUrl");
            t.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));

            optJSONObject = o.optJSONObject("downUrl");
            t.setDownUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));

            optJSONObject = o.optJSONObject("liveUrl");
            t.setLiveUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));

            optJSONObject = o.optJSONObject("downUrlHD");
            t.setDownUrlHD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("downUrlSD");
            t.setDownUrlSD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("liveUrlHD");
            t.setLiveUrlHD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("liveUrlSD");
            t.setLiveUrlSD(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("posterUrls");
            t.setPosterUrls(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("photoUrls");
            // Unlike posterUrls, which is stored as read, the photoUrls text is passed through
            // StringHelper.splitPhotos first, and its result is what is stored.
            String poster = optJSONObject == null ? "" : optJSONObject.optString("value");
            poster = StringHelper.splitPhotos(poster);
            t.setPhotoUrls(poster);
            optJSONObject = o.optJSONObject("creator");
            t.setCreator(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("updater");
            t.setUpdater(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("createTime");
            t.setCreateTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("updateTime");
            t.setUpdateTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("authTime");
            t.setAuthTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("publishTime");
            t.setPublishTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("relatedId");
            t.setRelatedId(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("relatedList");
            t.setRelatedList(optJSONObject == null ? "" : optJSONObject.optString("value"));
            return t;
        }
    };

    /**
     * Maps one game item to a GameTO; every field is text except downNum, which is read as an int.
     */
    private static JsonHandler gameJsonHandler = new JsonHandler() {
        @Override
        public GameTO parse(JSONObject o, boolean isDetail) {
            GameTO t = new GameTO();
            JSONObject optJSONObject = o.optJSONObject("createTime");
            t.setCreateTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("description");
            t.setDescription(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("downUrl");
            t.setDownUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("fileSize");
            t.setFileSize(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("iconUrl");
            t.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("id");
            t.setId(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("mark");
            t.setMark(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("name");
            t.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("packageName");
            t.setPackageName(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("resourceType");
            t.setResourceType(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("state");
            t.setState(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("updateTime");
            t.setUpdateTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("versionCode");
            t.setVersionCode(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("versionName");
            t.setVersionName(optJSONObject == null ? "" : optJSONObject.optString("value"));
            // The "mac" key is stored through setSignutres; a GameTO has no separate mac field set
            // here.
            optJSONObject = o.optJSONObject("mac");
            t.setSignutres(optJSONObject == null ? "" : optJSONObject.optString("value"));
            // imgUrls goes to the image URL field while posterUrl goes to the photo URL field;
            // itemdetailhanlder instead puts imgUrls into the photo URLs.
            optJSONObject = o.optJSONObject("imgUrls");
            String images = optJSONObject == null ? "" : optJSONObject.optString("value");
            t.setImgUrls(images);
            optJSONObject = o.optJSONObject("posterUrl");
            String poster = optJSONObject == null ? "" : optJSONObject.optString("value");
            t.setPhotoUrls(poster);
            optJSONObject = o.optJSONObject("urlList");
            String urlList = optJSONObject == null ? "" : optJSONObject.optString("value");
            t.setUrlList(urlList);
            optJSONObject = o.optJSONObject("publishTime");
            t.setPublishTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("platForm");
            t.setPlatform(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("platFormList");
            t.setPlatformList(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("equipmentList");
            t.setEquipmentList(optJSONObject == null ? "" : optJSONObject.optString("value"));
            optJSONObject = o.optJSONObject("downNum");
            // optInt converts a number or a numeric string such as "42" to 42; any other value, or
            // no value key, gives 0, as does a missing downNum object.
            t.setDownNum(optJSONObject == null ? 0 : optJSONObject.optInt("value"));
            return t;
        }
    };
    /**
     * Public handler used by parseItem; it is not in handlerMap, so parseDir never picks it.
     */
    public static JsonHandler itemdetailhanlder = new JsonHandler() {


        @Override
        public ResourceTO parse(JSONObject object, boolean isDetail) {

            // Builds an ItemDetailTo and returns it as a ResourceTO, so callers need a cast to
            // reach its detail-only fields.
            ItemDetailTo t = new ItemDetailTo();
            JSONObject optJSONObject = object.optJSONObject("createTime");
            t.setCreateTime(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("description");
             t.setDescription(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("downNum");
             t.setDownNum(optJSONObject == null ? 0 :optJSONObject.optInt("value"));
             optJSONObject = object.optJSONObject("downUrl");
             t.setDownUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("downUrlSD");
             t.setDownUrlSD(optJSONObject == null ? "" :optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("fileSize");
             t.setFileSize(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("fileSizeSD");
             t.setFileSizeSD(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("gameliked");
             // Boolean fields default to false when the key is missing; optBoolean gives true only
             // for a JSON true or the text "true", and false for anything else.
             t.setGameliked(optJSONObject == null ? false : optJSONObject.optBoolean("value"));
             optJSONObject = object.optJSONObject("gamepayed");
             t.setGamepayed(optJSONObject == null ? false : optJSONObject.optBoolean("value"));
             optJSONObject = object.optJSONObject("iconUrl");
             t.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("imgUrls");
             // Here imgUrls fills the photo URLs, unlike gameJsonHandler, which keeps imgUrls and
             // posterUrl in separate fields.
             t.setPhotoUrls(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("id");
             t.setId(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("isFree");
             t.setFree(optJSONObject == null ? false : optJSONObject.optBoolean("value"));
             optJSONObject = object.optJSONObject("mac");
             // The "mac" key goes to setMac here, not to a signature setter as in the game
             // handler.
             t.setMac(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("mark");
             t.setMark(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("name");
             t.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("packageName");
             t.setPackageName(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("praiseNum");
             t.setPraiseNum(optJSONObject == null ? 0 : optJSONObject.optInt("value"));
             optJSONObject = object.optJSONObject("price");
             // price and praiseNum are read as ints (0 when missing or not numeric), while the
             // video handler keeps price as text.
             t.setPrice(optJSONObject == null ? 0 : optJSONObject.optInt("value"));
             optJSONObject = object.optJSONObject("resourceType");
             t.setResourceType(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("state");
             t.setState(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("versionCode");
             t.setVersionCode(optJSONObject == null ? "" : optJSONObject.optString("value"));
             optJSONObject = object.optJSONObject("versionName");
             t.setVersionName(optJSONObject == null ? "" : optJSONObject.optString("value"));


            return t;
        }
    };


    /**
     * Resource type to handler lookup used only by parseDir; a type with no entry yields null and
     * its items are skipped.
     */
    private static Map<DataType, JsonHandler> handlerMap = new HashMap<>();


    static {
        // Only Game and VideoType are registered, so parseDir can return only GameTO and VideoTo
        // items.
        handlerMap.put(DataType.Game, gameJsonHandler);
        handlerMap.put(DataType.VideoType, videoJsonHandler);
    }

    private interface JsonHandlerToString {
        String parse(JSONObject o);
    }

    /**
     * Contract shared by the item handlers: turn one item object into a ResourceTO, with isDetail
     * passed through from parseDir.
     */
    private interface JsonHandler {
        ResourceTO parse(JSONObject o, boolean isDetail);
    }

    /**
     * Maps one channel row to a ResourceChannelTo; id and type are required, and the other fields
     * fall back to "" or 0.
     */
    public static ResourceChannelTo parseChannel(JSONObject o) {
        ResourceChannelTo channelTo = new ResourceChannelTo();
        // No null check on id: the row must contain an "id" object, or the chained optInt call has
        // nothing to call on.
        channelTo.setId(o.optJSONObject("id").optInt("value"));
        JSONObject optJSONObject = o.optJSONObject("marks");
        channelTo.setMarks(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("name");
        channelTo.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));

        // type has the same requirement as id and must be present as an object.
        channelTo.setType(o.optJSONObject("type").optInt("value"));
        optJSONObject = o.optJSONObject("size");
        channelTo.setSize(optJSONObject == null ? 0 : optJSONObject.optInt("value"));

        optJSONObject = o.optJSONObject("iconUrl");
        channelTo.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("rtType");
        channelTo.setRtType(optJSONObject == null ? "" : optJSONObject.optString("value"));
        return channelTo;
    }

    /**
     * Maps one banner row; id is required, while inturn, name, state, url and turnType default to
     * "" and resourceId to 0.
     */
    public static BannerBean parseBanner(JSONObject o) {
        BannerBean BannerBean1 = new BannerBean();
        BannerBean1.setId(o.optJSONObject("id").optInt("value"));
        JSONObject optJSONObject = o.optJSONObject("inturn");
        BannerBean1.setInturn(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("name");
        BannerBean1.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("resourceId");
        // resourceId is read as an int, so a value like "15" becomes 15 and a non-numeric value
        // becomes 0.
        BannerBean1.setResourceId(optJSONObject == null ? 0 : optJSONObject.optInt("value"));
        optJSONObject = o.optJSONObject("state");
        BannerBean1.setState(optJSONObject == null ? "" : optJSONObject.optString("value"));
        optJSONObject = o.optJSONObject("url");
        BannerBean1.setUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
        optJSONObject = o.optJSONObject("turnType");
        BannerBean1.setTurnType(optJSONObject == null ? "" : optJSONObject.optString("value"));
        return BannerBean1;
    }

    /**
     * Maps one home-screen row to a UnityHomeTo; only id is required, and isTopic and turnId are
     * kept as text rather than converted.
     */
    public static UnityHomeTo parseUnityHome(JSONObject o) {
        UnityHomeTo homeTo = new UnityHomeTo();
        homeTo.setId(o.optJSONObject("id").optInt("value"));
        JSONObject optJSONObject = o.optJSONObject("iconUrl");
        homeTo.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("isTopic");
        homeTo.setIsTopic(optJSONObject == null ? "" : optJSONObject.optString("value"));

        optJSONObject = o.optJSONObject("name");
        homeTo.setName(optJSONObject == null ? "" : optJSONObject.optString("value"));
        optJSONObject = o.optJSONObject("rtType");
        homeTo.setRtType(optJSONObject == null ? "" : optJSONObject.optString("value"));
        optJSONObject = o.optJSONObject("turnId");
        homeTo.setTurnId(optJSONObject == null ? "" : optJSONObject.optString("value"));
        return homeTo;
    }

    /**
     * Maps one resource row; id, name, resourceId and typeId must all be present as objects, and
     * only iconUrl may be missing.
     */
    public static UnityResourceTo parseUnityResource(JSONObject o) {
        UnityResourceTo resourceTo = new UnityResourceTo();
        // The row's id is stored as text through setOnlyId, keeping the separate resourceId field
        // for the resource the row points to.
        resourceTo.setOnlyId(o.optJSONObject("id").optString("value"));
        resourceTo.setName(o.optJSONObject("name").optString("value"));
        resourceTo.setResourceId(o.optJSONObject("resourceId").optString("value"));
        resourceTo.setTypeId(o.optJSONObject("typeId").optString("value"));
        JSONObject optJSONObject = o.optJSONObject("iconUrl");
        resourceTo.setIconUrl(optJSONObject == null ? "" : optJSONObject.optString("value"));
        return resourceTo;
    }

    /**
     * Maps one topic navigation row; every key read here must be present as an object, as none of
     * them has a fallback.
     */
    public static TopicNavigationTo parseTopicNavigation(JSONObject o) {
        TopicNavigationTo topicNavigationTo = new TopicNavigationTo();
        topicNavigationTo.setMarks(o.optJSONObject("marks").optString("value"));

        topicNavigationTo.setName(o.optJSONObject("name").optString("value"));
        topicNavigationTo.setType(o.optJSONObject("type").optInt("value"));

        topicNavigationTo.setMore(o.optJSONObject("isMore").optBoolean("value"));
        topicNavigationTo.setRtType(o.optJSONObject("rtType").optString("value"));
        // size is not read from the row and is always set to 0.
        topicNavigationTo.setSize(0);
        topicNavigationTo.setId(o.optJSONObject("id").optInt("value"));
        topicNavigationTo.setIconUrl(o.optJSONObject("iconUrl").optString("value"));
        return topicNavigationTo;
    }

    /**
     * Parses a "rows" payload where every element is a video, bypassing handlerMap; each element
     * goes to videoJsonHandler with isDetail false.
     */
    public static List<ResourceTO> parseVideoList(String jsonStr) {


        List<ResourceTO> list;
        try {
            JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            // A payload without a "rows" array returns null rather than an empty list, so callers
            // must check for null.
            if (arr == null) return null;
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<ResourceTO>();
            else {
                list = new ArrayList<ResourceTO>();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws JSONException if an element is not an object; for rows
                    // [obj, 5, obj] the catch below replaces the list, so the caller gets an empty
                    // list, not two items.
                    JSONObject jsonObject = arr.getJSONObject(i);
                    JsonHandler jsonHandler = videoJsonHandler;
                    list.add(jsonHandler.parse(jsonObject, false));
                }
            }

        } catch (JSONException e) {
            // The failure is logged before the empty list is returned, so a parse error and an
            // empty "rows" look the same to the caller.
            LOG.dev("", "parseDir=", e);
            list = new ArrayList<ResourceTO>();
        }
        return list;
    }

    /**
     * Same flow as parseVideoList but every element goes to gameJsonHandler; a missing "rows"
     * array also returns null here.
     */
    public static List<ResourceTO> parseGameList(String jsonStr) {


        List<ResourceTO> list;
        try {
            JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            if (arr == null) return null;
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<ResourceTO>();
            else {
                list = new ArrayList<ResourceTO>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    JsonHandler jsonHandler = gameJsonHandler;
                    list.add(jsonHandler.parse(jsonObject, false));
                }
            }

        } catch (JSONException e) {
            LOG.dev("", "parseDir=", e);
            list = new ArrayList<ResourceTO>();
        }
        return list;
    }

    /**
     * Parses a "rows" payload into ItemDetailTo objects through itemdetailhanlder.
     */
    public static List<ResourceTO> parseItem(String jsonStr) {
        List<ResourceTO> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            // There is no null check on the array here, so the payload must contain "rows"; the
            // catch below handles only JSONException, such as unparseable text or a non-object
            // element.
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<ResourceTO>();
            else {
                list = new ArrayList<ResourceTO>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(itemdetailhanlder.parse(jsonObject, false));
                }
            }

        } catch (JSONException e) {
            // Unlike the video and game lists, failures here return an empty list without logging.
            list = new ArrayList<ResourceTO>();
        }
        return list;
    }

    /**
     * Parses channel rows with parseChannel; a missing "rows" array gives an empty list, not null.
     */
    public static List<ResourceChannelTo> parseChannelItem(String jsonStr) {
        List<ResourceChannelTo> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            // Returning early here skips the catch, so the result is still a new mutable list.
            if (arr == null) return new ArrayList<ResourceChannelTo>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<ResourceChannelTo>();
            else {
                list = new ArrayList<ResourceChannelTo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(parseChannel(jsonObject));
                }
            }

        } catch (JSONException e) {
            list = new ArrayList<ResourceChannelTo>();
        }
        return list;
    }

    /**
     * Parses banner rows with parseBanner; a missing "rows" array or a JSONException both give an
     * empty list.
     */
    public static List<BannerBean> parseBannerItem(String jsonStr) {
        List<BannerBean> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            if (arr == null) return new ArrayList<BannerBean>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<BannerBean>();
            else {
                list = new ArrayList<BannerBean>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(parseBanner(jsonObject));
                }
            }

        } catch (JSONException e) {
            list = new ArrayList<BannerBean>();
        }
        return list;
    }

    /**
     * Parses home-screen rows with parseUnityHome, following the same empty-list fallbacks as
     * parseBannerItem.
     */
    public static List<UnityHomeTo> parseUnityHomeItem(String jsonStr) {
        List<UnityHomeTo> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            if (arr == null) return new ArrayList<UnityHomeTo>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<UnityHomeTo>();
            else {
                list = new ArrayList<UnityHomeTo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(parseUnityHome(jsonObject));
                }
            }

        } catch (JSONException e) {
            list = new ArrayList<UnityHomeTo>();
        }
        return list;
    }

    /**
     * Parses resource rows with parseUnityResource; an element missing a required key is not
     * covered by the JSONException catch.
     */
    public static List<UnityResourceTo> parseUnityResourceTo(String jsonStr) {
        List<UnityResourceTo> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            if (arr == null) return new ArrayList<UnityResourceTo>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<UnityResourceTo>();
            else {
                list = new ArrayList<UnityResourceTo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(parseUnityResource(jsonObject));
                }
            }

        } catch (JSONException e) {
            list = new ArrayList<UnityResourceTo>();
        }
        return list;
    }

    /**
     * Parses a mixed list where each element names its own resource type, dispatching through
     * handlerMap and passing isDetail on to the chosen handler.
     */
    public static List<ResourceTO> parseDir(String jsonStr, boolean isDetail) {

        List<ResourceTO> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            // This payload uses a "data" array instead of "rows"; a missing array gives an empty
            // list.
            final JSONArray arr = json.optJSONArray("data");
            if (arr == null) return new ArrayList<ResourceTO>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<ResourceTO>();
            else {
                list = new ArrayList<ResourceTO>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);

                    // resourceTypeId may come in two shapes, either as a wrapped object read
                    // through its "value" key or as a plain string on the element itself.
                    JSONObject typeObject = jsonObject.optJSONObject(DataDirColumn.resourceTypeId.name());
                    String dataType = typeObject == null
                            ? jsonObject.optString(DataDirColumn.resourceTypeId.name())
                            : typeObject.optString("value");
                    // A missing or empty type falls back to "1", so an element with no
                    // resourceTypeId is still passed to DataType.valueOf instead of being dropped
                    // here.
                    if (dataType == null || dataType.length() == 0) dataType = "1";
                    if (dataType != null && dataType.length() > 0) {
                        // DataType.valueOf(dataType, null) turns the type text into a DataType,
                        // and handlerMap then yields a handler only for Game or VideoType.
                        JsonHandler jsonHandler = handlerMap.get(DataType.valueOf(dataType, null));
                        // Elements whose type has no handler are skipped silently, so the list can
                        // be shorter than the "data" array: three elements with one unmapped type
                        // give two items.
                        if (jsonHandler != null) list.add(jsonHandler.parse(jsonObject, isDetail));
                    }
                }
            }

        } catch (JSONException e) {
            // A JSONException discards any items parsed so far and returns an empty list after
            // logging.
            LOG.dev("", "parseDir=", e);
            list = new ArrayList<ResourceTO>();
        }
        return list;
    }

    /**
     * Overload that takes the whole response text and maps each "rows" element with the single-row
     * parseTopicNavigation.
     */
    public static List<TopicNavigationTo> parseTopicNavigation(String jsonStr) {
        List<TopicNavigationTo> list;
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final JSONArray arr = json.optJSONArray("rows");
            if (arr == null) return new ArrayList<TopicNavigationTo>();
            int length = arr.length();

            if (length == 0)
                list = new ArrayList<TopicNavigationTo>();
            else {
                list = new ArrayList<TopicNavigationTo>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = arr.getJSONObject(i);
                    list.add(parseTopicNavigation(jsonObject));
                }
            }

        } catch (JSONException e) {
            list = new ArrayList<TopicNavigationTo>();
        }
        return list;
    }

    /**
     * Reads the record count from a response; any exception gives 0, so 0 means either no records
     * or unreadable text.
     */
    public static int parseCnt(String jsonStr) {
        int i = 0;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // CNT is read as a plain top-level number, not as an object with a "value" key like
            // the row fields; missing or non-numeric gives 0.
            i = json.optInt("CNT");

        } catch (Exception e) {
            i = 0;
        }
        return i;
    }


    /**
     * Reads a plain string under key and converts it to a Date using the shared dateUtil instance.
     */
    private static Date optDate(JSONObject o, String key) {
        String dateStr = o.optString(key);
        // A missing or empty string gives null without calling dateUtil; otherwise the text is
        // parsed with the yyyy-MM-dd HH:mm:ss pattern.
        return dateStr == null || dateStr.length() == 0 ? null : dateUtil.getDateObj(dateStr, "yyyy-MM-dd HH:mm:ss");
    }

}
