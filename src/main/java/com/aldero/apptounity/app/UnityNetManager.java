/*
 * Fetches catalog data (topic and channel lists, videos, games, banners, the home page and item
 * counts) through the DfeApi from DloAppHelper, turns each parsed response into JSON with
 * AppUnityUtils, and hands the result to an IUnityCallBack. Count requests send size=0 and read
 * the total with StringHelper.parseJsonToResourceSize, and the matching list requests page with
 * offset and size. Most game and video list calls, and both detail calls, store each parsed item
 * in listItems by id. download and resumeDownload only act on ids found there, so an item must
 * have come back from one of those calls before it can be downloaded. Icon requests all go through
 * unitySaveBitmap, which saves each image locally and reports each saved path separately.
 */
package com.aldero.apptounity.app;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.apptounity.model.IconId;
import com.aldero.apptounity.utils.StringHelper;
import com.calsanor.Constants;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.BannerBean;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceChannelTo;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.to.TopicNavigationTo;
import com.calsanor.data.to.UnityHomeTo;
import com.calsanor.data.to.VideoTo;
import com.calsanor.data.type.ContentType;
import com.calsanor.net.UriHelper;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个管理类用来给unity提供网络数据支持
 */
public class UnityNetManager implements INetManager {

    /**
     * Prefix for the log lines written by download.
     */
    public static final String TAG = UnityNetManager.class.getSimpleName();

    private ResourceTO mDownloadResource;

    /**
     * Cache of parsed games and videos keyed by their id, which download reads to start a
     * download. It is filled by callGameInfo, callVideoDetailInfo, callGameDetailInfo,
     * callVideoList, callGameList, callVideoListByMark and callGameListByMark, but not by
     * callResourceInfo. A repeated id overwrites the older entry, and nothing in this class
     * removes entries.
     */
    private HashMap<String, ResourceTO> listItems = new HashMap<>();

    /**
     * 获取每个typeId 下的分类列表
     */
    @Override
    public void callKindSize(final int typeId, final IUnityCallBack callBack) {
        // Query parameters for the request. Their contents depend on typeId, and both branches
        // send them through getStringRequest.
        HashMap<String, String> params = new HashMap<>();
        // typeId 1 asks the topic URL with rt set to typeId, which is "1". Every other typeId asks
        // the channel-item URL, with rt chosen by the switch below.
        if (typeId == 1) {
            params.put("rt", "" + typeId);
            DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_TOPIC, params, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    // The listener receives the body as an Object, and the cast assumes
                    // getStringRequest delivers the raw JSON text.
                    String json = (String) result;
                    try {
                        // Any exception from parsing or from building the JSON below is caught at
                        // the end and reported through dataError, so a bad body never reaches
                        // dataResult.
                        List<TopicNavigationTo> channelTos = JsonParser.parseTopicNavigation(json);
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject;
                        for (TopicNavigationTo channel : channelTos) {
                            jsonObject = AppUnityUtils.putTpoicNavigation(channel);
                            // Topic entries carry typeId twice, as both "type" and "marks".
                            // Channel entries in the other branch only get "type".
                            jsonObject.put("type", typeId);
                            jsonObject.put("marks", typeId);
                            jsonArray.put(jsonObject);
                        }
                        // The whole list goes back in one callback, wrapped as a success array. An
                        // empty topic list produces an empty array, not an error.
                        callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(jsonArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.dataError(AppUnityUtils.HttpResultFail(e.getMessage()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyerror) {
                    // Network failures go to dataError wrapped by HttpResultFail, the same shape
                    // as a parse failure.
                    callBack.dataError(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
                }
            });
        } else {
            // Maps typeId to rt for the channel-item URL: 2 sends "2", 3 sends "1", 5 sends "3",
            // and any other value except 4 also sends "1". For example, typeId 3 and typeId 7 make
            // the same request.
            switch (typeId) {
                case 2:
                    params.put("rt", "2");
                    break;
                case 3:
                    params.put("rt", "1");
                    break;
                // typeId 4 leaves rt out, so the channel-item request carries no parameters at
                // all.
                case 4:
                    break;
                case 5:
                    params.put("rt", "3");
                    break;
                default:
                    params.put("rt", "1");
                    break;
            }
            DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_CHANNEL_ITEM, params, new Response.Listener() {
                @Override
                public void onResponse(Object result) {
                    String json = (String) result;
                    try {
                        // Same error path as the topic branch: a parse or JSON exception ends in
                        // dataError with the exception message.
                        List<ResourceChannelTo> channelTos = JsonParser.parseChannelItem(json);
                        JSONArray jsonArray = new JSONArray();
                        for (ResourceChannelTo channel : channelTos) {
                            JSONObject jsonObject = AppUnityUtils.putChannel(channel);
                            // Each channel object is tagged with the requested typeId so the
                            // receiver can tell which kind produced it.
                            jsonObject.put("type", typeId);
                            jsonArray.put(jsonObject);
                        }
                        callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(jsonArray));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.dataError(AppUnityUtils.HttpResultFail(e.getMessage()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyerror) {

                    callBack.dataError(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
                }
            });
        }

    }

    @Override
    public void callRecommendSize(int id, IUnityCallBack callBack) {

    }

    @Override
    public void callKindItem(List<IconId> list, IUnityCallBack callBack) {
        // Icons for the kind items are saved locally through the shared helper, which reports one
        // result per icon.
        unitySaveBitmap(list, callBack);
    }

    /**
     * Starts one FileUtil.saveTempIcon per IconId, and each save reports through its own callback.
     * A list of n icons can therefore produce up to n separate dataResult calls instead of one
     * combined result. An empty list produces no callback at all.
     */
    private void unitySaveBitmap(List<IconId> list, final IUnityCallBack callBack) {
        for (final IconId iconId : list) {
            FileUtil.saveTempIcon(iconId.getImageUrl(), new FileUtil.SaveImageCallBacks() {

                @Override
                public void saveImage(String... iconurl) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Only the first path in the varargs is used. This assumes FileUtil passes
                        // at least one path, since an empty array would throw here.
                        jsonObject.put("iconPath", iconurl[0]);
                        // onlyId and typeId are copied from the IconId so the receiver can match
                        // each separately delivered path to its request.
                        jsonObject.put("onlyId", iconId.getOnlyId());
                        jsonObject.put("typeId", iconId.getTypeId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(jsonObject));
                }
            });
        }
    }

    @Override
    public void callResourceTypeSize(final int mark, int contentType, final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // size=0 asks the server for no items. Only the total for this mark is wanted, and
        // parseJsonToResourceSize reads it from the reply.
        params.put("size", "" + 0);
        params.put("mark", "" + mark);
        String urlStart = Api.BASE_URI + "resource/v2/listVideoByMark";
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                LOG.cjh("unitynetmanager callresourceTypesize result : " + result);
                // The count stays a String, exactly as the helper returns it, and goes into the
                // result unconverted.
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Returning the mark with the count lets the caller match answers when several
                    // marks are queried at once.
                    jsonObject.put("mark", mark);
                    jsonObject.put("count", size);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(jsonObject));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // Failures here go through dataResult, not dataError, so the caller has to tell
                // success from failure by the HttpResultFail wrapper's content.
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });

    }

    /**
     * 请求视频的数据相关信息
     */
    @Override
    public void callResourceInfo(int typeId, int typeChannel, int offest, int size, final IUnityCallBack callBack) {
        // Integer parameters go through getUrlIntStart, which builds the query into the path, and
        // the base URI is added at the request below. typeChannel is sent as the mark.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offest);
        params.put("size", size);
        params.put("mark", typeChannel);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listVideoByMark", params);

        // getList parses the body with parseJsonTextToList below and then calls
        // onPaginatedResponse with the resulting list.
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                VideoTo to;
                for (int i = 0; i < list.size(); i++) {
                    // The cast assumes parseVideoList only yields VideoTo items. These videos are
                    // not cached in listItems, so download ignores ids that only this call
                    // returned.
                    to = (VideoTo) list.get(i);
                    try {
                        // A video that fails to convert is skipped after printing the error, and
                        // the rest of the page is still sent.
                        array.put(AppUnityUtils.putVideo(to));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    /**
     * 把图片保存到本地并返回路径
     */
    @Override
    public void callResourceURL(List<IconId> list, final IUnityCallBack callBack) {
        // Same icon-saving path as callKindItem: each saved file path comes back in its own
        // result.
        unitySaveBitmap(list, callBack);
    }

    /**
     * 获取自己应用商店所有游戏的个数
     */
    @Override
    public void callGameInfoSize(final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // size=0 requests only the total number of games. The count is sent as a plain success
        // value.
        params.put("size", "" + 0);
        String urlStart = Api.BASE_URI + "resource/v2/listGame";
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                callBack.dataResult(AppUnityUtils.HttpResultSuccess(size));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });
    }

    /**
     * 获取自己应用商店所有游戏的信息
     */
    @Override
    public void callGameInfo(int offset, int size, final IUnityCallBack callBack) {
        // Pages through the same listGame endpoint whose total callGameInfoSize reports, using
        // offset and size.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listGame", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                GameTO to;
                for (int i = 0; i < list.size(); i++) {
                    to = (GameTO) list.get(i);
                    // Each game is cached before conversion, so it becomes downloadable even if
                    // its JSON conversion fails just below.
                    listItems.put(to.getId(), to);
                    try {
                        JSONObject gameInfo = AppUnityUtils.putGameInfo(to);
                        array.put(gameInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseGameList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);

    }

    /**
     * 获取当前应用的Image
     */
    @Override
    public void callAppImage(List<IconId> list, IUnityCallBack callBack) {
        // Same icon-saving path as the other image requests.
        unitySaveBitmap(list, callBack);
    }

    @Override
    public void callBannerSize(final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Only the banner total is wanted here, so no items are requested.
        params.put("size", "" + 0);
        String urlStart = Api.BASE_URI + "resource/v2/listBgImg";
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                callBack.dataResult(AppUnityUtils.HttpResultSuccess(size));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });
    }

    @Override
    public void callBannerInfo(int offset, int size, final IUnityCallBack callback) {
        // Unlike most list calls, banners use getStringRequest with String parameters and parse
        // the body in the listener, not through getList.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        params.put("size", "" + size);
        String urlStart = Api.BASE_URI+"resource/v2/listBgImg";
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {


            @Override
            public void onResponse(Object result) {
                String json = (String) result;
                try {
                    // Parse or JSON errors are caught below and reported through dataError with
                    // the HttpResultFail wrapper.
                    List<BannerBean> banners = JsonParser.parseBannerItem(json);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    for (BannerBean banner : banners) {
                        jsonObject = AppUnityUtils.putBanner(banner);
                        jsonArray.put(jsonObject);
                    }
                    callback.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(jsonArray));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.dataError(AppUnityUtils.HttpResultFail(e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // A network failure passes the bare message to dataError without the
                // HttpResultFail wrapper used on the parse-error path, so receivers see two error
                // formats.
                callback.dataError(volleyerror.getMessage());
            }
        });
    }

    /**
     * 获取影片的详细信息
     */
    @Override
    public void callVideoDetailInfo(int id, final IUnityCallBack callBack) {
        // The id goes into the detail URL's query through getUrlStart. That URL is used as is,
        // with no base URI prepended.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        String urlStart = UriHelper.getUrlStart(Api.URL_VIDEO_DETAILS, params);
        DloAppHelper.get().getDfeApi().getList(urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                // Only the first parsed item is used. An empty list sends no callback at all, so
                // the caller gets no answer.
                if (list.size() > 0) {
                    VideoTo to = (VideoTo) list.get(0);
                    // Caching the video makes it available to download and resumeDownload.
                    listItems.put(to.getId(), to);
                    // If putVideoInfo throws, videoInfo stays null and the success wrapper is
                    // still sent with null.
                    JSONObject videoInfo = null;
                    try {
                        videoInfo = AppUnityUtils.putVideoInfo(to);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(videoInfo));
                }
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                // The detail response is read with the same parser as the video lists, which is
                // why the result comes back as a list.
                List<ResourceTO> listInfo = JsonParser.parseVideoList(jsonText);

                return listInfo;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, false, true);

    }

    @Override
    public void callGameDetailInfo(int id, final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        // Same flow as callVideoDetailInfo but for games: only the first item is used, it is
        // cached, and it is sent through putGameInfo.
        String urlStart = UriHelper.getUrlStart(Api.URL_GAME_DETAILS, params);
        DloAppHelper.get().getDfeApi().getList(urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                if (list.size() > 0) {
                    GameTO to = (GameTO) list.get(0);
                    listItems.put(to.getId(), to);
                    // If conversion throws, this stays null and a success wrapper around null is
                    // still delivered.
                    JSONObject videoInfo = null;
                    try {
                        videoInfo = AppUnityUtils.putGameInfo(to);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(videoInfo));
                }
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> listInfo = JsonParser.parseGameList(jsonText);
                return listInfo;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    @Override
    public void callDataTypeSize(final int typeId, final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Another count-only request. The switch below picks the endpoint and rt from typeId.
        params.put("size", "" + 0);
        String urlStart = "";
        // typeId 2 asks listVideo with rt 47, typeId 3 asks listVideo with rt 31, and typeId 4
        // asks listGame without rt. These are the same rt values that callVideoList uses for types
        // 2 and 3.
        switch (typeId) {
            case 2://视频
                params.put("rt", "" + 47);
                urlStart = Api.BASE_URI + "resource/v2/listVideo";
                break;
            case 3://视频
                params.put("rt", "" + 31);
                urlStart = Api.BASE_URI + "resource/v2/listVideo";
                break;
            case 4://游戏
                urlStart = Api.BASE_URI + "resource/v2/listGame";
                break;
            default:
                break;
        }
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                callBack.dataResult(AppUnityUtils.HttpResultSuccess(size));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });
    }

    /**
     * typeId 2、3：视频列表 4：游戏列表
     */
    @Override
    public void callDataTypeResources(int typeId, int offest, int size, IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + offest);
        params.put("size", "" + size);
        // Sends typeId 2 and 3 to callVideoList, which turns them into rt 47 and 31, and typeId 4
        // to callGameList, which keeps it as the typeId tag. Any other value does nothing, and the
        // callback is never called.
        switch (typeId) {
            case 2://视频
            case 3://视频
                callVideoList(typeId, offest, size, callBack);
                break;
            case 4://游戏
                callGameList(typeId, offest, size, callBack);
                break;

            default:
                break;
        }
    }

    /**
     * 把接受到的traitId对应的图片url请求，保存到指定本地文件夹
     */
    @Override
    public void callResourceImage(List<IconId> list, IUnityCallBack callBack) {
        // Same icon-saving path: each traitId's image is saved locally, and each path is reported
        // on its own.
        unitySaveBitmap(list, callBack);
    }

    /**
     * 请求首页的数据
     */
    @Override
    public void callHomeInfo(final IUnityCallBack callBack) {
        String urlStart = Api.BASE_URI + "resource/v2/u3d/index";
        // The home request sends no parameters, so null is passed as the parameter map.
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, null, new Response.Listener() {


            @Override
            public void onResponse(Object result) {
                String json = (String) result;
                try {
                    List<UnityHomeTo> banners = JsonParser.parseUnityHomeItem(json);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    for (UnityHomeTo banner : banners) {
                        jsonObject = AppUnityUtils.putUnityHome(banner);
                        jsonArray.put(jsonObject);
                    }
                    // Unlike the other list calls, the home array is sent as its bare string
                    // without the HttpResultSuccessJSONArray wrapper.
                    callBack.dataResult(jsonArray.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Both failure paths here send the bare message to dataError, with no
                    // HttpResultFail wrapper.
                    callBack.dataError(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataError(volleyerror.getMessage());
            }
        });
    }

    /**
     * 请求视频列表
     */
    @Override
    public void callVideoList(final int type, int offset, int size, final IUnityCallBack callBack) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        // type 2 filters by rt 47 and type 3 by rt 31. Any other type sends no rt at all.
        if (type == 2) {
            params.put("rt", 47);
        } else if (type == 3) {
            params.put("rt", 31);
        }
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listVideo", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                VideoTo to;
                for (int i = 0; i < list.size(); i++) {
                    to = (VideoTo) list.get(i);
                    listItems.put(to.getId(), to);
                    // Each entry is a string, not a JSON object: putVideoString's text with
                    // ";typeId:" and the type appended. For example, type 2 adds ";typeId:2" to
                    // the end.
                    String object = AppUnityUtils.putVideoString(to);
                    StringBuilder sb = new StringBuilder(object);
                    sb.append(";").append("typeId").append(":").append(type);
                    array.put(sb.toString());
                }
                // The result is still a JSON array, but its elements are these strings, so the
                // receiver has to split them itself.
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    @Override
    public void callGameList(final int resourceType, int offest, int size, final IUnityCallBack callBack) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offest);
        params.put("size", size);
        // rt is fixed at 103 whatever resourceType is. resourceType only ends up as the typeId tag
        // on each returned object.
        params.put("rt", 103);
        String urlStart = UriHelper.getUrlIntStart("resource/v2/listGame", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                GameTO to;
                // The try wraps the whole loop, so one JSONException ends the loop. Games
                // converted before it are still sent, and the failing game has already been
                // cached.
                try {
                    for (int i = 0; i < list.size(); i++) {
                        to = (GameTO) list.get(i);
                        listItems.put(to.getId(), to);
                        JSONObject object = AppUnityUtils.putGame(to);
                        object.put("typeId", resourceType);
                        array.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseGameList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    /**
     * 继续下载的时候判断一下 id 是否存在在保存的bean里面，在进行下载
     */
    @Override
    public void resumeDownload(String onlyId) {
        // Only ids that a list or detail call has cached are resumed. Unknown ids are ignored here
        // without the log line that download writes.
        if (listItems.containsKey(onlyId)) {
            download(onlyId);
        }
    }

    @Override
    public void callVideoListByMark(final int mark, int offset, int size, final IUnityCallBack callBack) {
        // Integer parameters are built into the path by getUrlIntStart, the same as
        // callResourceInfo. Here every returned video is also cached for download.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("size", size);
        params.put("mark", mark);

        String urlStart = UriHelper.getUrlIntStart("resource/v2/listVideoByMark", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                VideoTo to;
                for (int i = 0; i < list.size(); i++) {
                    to = (VideoTo) list.get(i);
                    // The video is cached before its conversion, so a conversion failure still
                    // leaves it downloadable.
                    listItems.put(to.getId(), to);
                    try {
                        JSONObject object = AppUnityUtils.putVideo(to);
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseVideoList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    @Override
    public void callVideoListByMarkSize(int mark, final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", "" + 0);
        params.put("mark", "" + mark);
        // The URL is built with no query parameters, and size=0 and mark travel as request
        // parameters through getStringRequest instead.
        String urlStart = UriHelper.getUrlStart(Api.BASE_URI + "resource/v2/listVideoByMark", null);
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                callBack.dataResult(AppUnityUtils.HttpResultSuccess(size));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });
    }

    @Override
    public void callGameListByMarkSize(int mark, final IUnityCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", "" + 0);
        params.put("mark", "" + mark);
        // Same count-only pattern as callVideoListByMarkSize, against the game-by-mark endpoint.
        String urlStart = UriHelper.getUrlStart(Api.BASE_URI + "resource/v2/listGameByMark", null);
        DloAppHelper.get().getDfeApi().getStringRequest(urlStart, params, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                String jsonResult = (String) result;
                String size = StringHelper.parseJsonToResourceSize(jsonResult);
                callBack.dataResult(AppUnityUtils.HttpResultSuccess(size));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(volleyerror.getMessage()));
            }
        });
    }

    @Override
    public void callGameListByMark(final int mark, int offset, int size, final IUnityCallBack callBack) {
        // String parameters go through getUrlStart here, not the Integer variant used by the other
        // paged list calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        params.put("size", "" + size);
        params.put("mark", "" + mark);

        String urlStart = UriHelper.getUrlStart("resource/v2/listGameByMark", params);
        DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart, new PaginatedRequest.PaginatedListener<ResourceTO>() {

            @Override
            public void onPaginatedResponse(List<ResourceTO> list) {
                JSONArray array = new JSONArray();
                GameTO to;
                // As in callGameList, one JSONException stops the loop and the partial array is
                // still sent as a success.
                try {
                    for (int i = 0; i < list.size(); i++) {
                        to = (GameTO) list.get(i);
                        listItems.put(to.getId(), to);
                        JSONObject object = AppUnityUtils.putGame(to);
                        array.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }

            @Override
            public List<ResourceTO> parseJsonTextToList(String jsonText) {
                List<ResourceTO> list = JsonParser.parseGameList(jsonText);
                return list;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.dataResult(AppUnityUtils.HttpResultFail(error.getMessage()));
            }
        }, true, true);
    }

    @Override
    public void download(String onlyId) {
        // A local variable of the same name hides the field, so this method only reads the cached
        // entry and never writes the field.
        if (listItems.containsKey(onlyId)) {
            ResourceTO mDownloadResource = listItems.get(onlyId);
            LOG.cjh(TAG + "  download success");
            // This can only be true if null was stored under the id. In that case nothing is
            // downloaded and the null is only logged.
            if (mDownloadResource == null) {
                LOG.cjh(TAG + "  download mDownloadResource  null");
            } else {
                // Calling equals on the GAME id means a null resourceType simply falls through to
                // the video branch and does not throw.
                if (ContentType.GAME.getResourceId().equals(mDownloadResource.resourceType)) {
                    // A game-typed entry that is not a GameTO is skipped without a log line.
                    if (mDownloadResource instanceof GameTO) {
                        GameTO game = (GameTO) mDownloadResource;
                        // String fields such as resourceType, id, file size and version code are
                        // converted with Long.valueOf or Integer.valueOf. A null or non-numeric
                        // value throws NumberFormatException, which this method does not catch.
                        ProviderHelper.download(
                                DloAppHelper.get().getmContext(),
                                game.downUrl,
                                Long.valueOf(game.resourceType),
                                Long.valueOf(game.id),
                                0,
                                game.name,
                                game.iconUrl,
                                game.getPackageName(),
                                Long.valueOf(game.getFileSize()),
                                game.getVersionName(),// versionName
                                Integer.valueOf(game.getVersionCode()),// versionCode
                                game.getCreateTime(),// 游戏创建时间
                                mDownloadResource.getDescription(), 100L, 100L, game.getName(), game.getSignutres());
                    }
                } else {
                    if (mDownloadResource instanceof VideoTo) {
                        String url;
                        String fileSize;
                        // The HD preference defaults to false when it was never set.
                        boolean downloadHD = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("downloadHD", false);
                        // SD is used when the HD URL is empty or HD is switched off. HD is used
                        // only when both are present: for example, the preference on with an empty
                        // downUrlHD still downloads SD.
                        if (TextUtils.isEmpty(((VideoTo) mDownloadResource).downUrlHD) || !downloadHD) {//不是高清的
                            url = ((VideoTo) mDownloadResource).downUrlSD;
                            fileSize = ((VideoTo) mDownloadResource).fileSizeSD;
                        } else {
                            url = ((VideoTo) mDownloadResource).downUrlHD;
                            fileSize = ((VideoTo) mDownloadResource).fileSizeHD;
                        }
                        // Videos have no package, version or signature of their own, so these are
                        // built from the id. For example, id 12 gives "video12", "versionname12"
                        // and "sign12". Long.valueOf(fileSize) throws if the chosen size is null
                        // or not numeric.
                        ProviderHelper.download(
                                DloAppHelper.get().getmContext(),
                                url,
                                Long.valueOf(mDownloadResource.resourceType),
                                Long.valueOf(mDownloadResource.id),
                                0,
                                mDownloadResource.name,
                                mDownloadResource.iconUrl,
                                "video" + mDownloadResource.id,
                                Long.valueOf(fileSize),
                                "versionname" + mDownloadResource.id,// versionName
                                20,// versionCode
                                "2015929",// 创建时间
                                mDownloadResource.getDescription(), 100L, 100L, mDownloadResource.getName(), "sign" + mDownloadResource.id);
                    }
                }
            }
        } else {
            // Ids missing from listItems are only logged, and no download starts.
            LOG.cjh(TAG + "  download mDownload  列表無保存");
        }
    }
}
