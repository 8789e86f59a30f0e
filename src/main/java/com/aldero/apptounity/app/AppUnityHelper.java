/*
 * Routes requests from the Unity scene to a network manager or a local-data manager, and pushes
 * each answer back through a matching UnityNoticeCallBack method. Most call methods pass an
 * IUnityCallBack whose result is forwarded to one notice method, and in most of them the error
 * branch does nothing, so Unity gets no reply on failure. callHomeInfo runs three fetches on a
 * worker thread and waits for all of them before it sends one merged JSON array. Local video
 * paging shares a cached list guarded by the helper's own monitor: callLocalVideoSize rebuilds it
 * and callLocalVideoInfo reads from it. The remaining methods pass straight through to the volume,
 * brightness, download, preference, media-recent and analytics helpers.
 */
package com.aldero.apptounity.app;

import android.app.Activity;
import android.content.Context;

import com.aldero.apptounity.model.FilePathId;
import com.aldero.apptounity.model.IconId;
import com.aldero.apptounity.utils.BrightnessProvider;
import com.aldero.apptounity.utils.VolumeProvider;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.data.model.Video;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.db.dao.MediaRecentDao;
import com.calsanor.db.model.MediaRecentEntity;
import com.calsanor.provider.AbstructProvider;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.provider.VideoProvider;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity3d应用通信
 *
 */
public class AppUnityHelper {
    public static final String TAG = AppUnityHelper.class.getSimpleName();
    /**
     * Serves the online catalogue queries, and also the download and resume-by-id requests.
     */
    private INetManager mNetManager;
    /**
     * Serves queries about content on the device: local videos, downloaded items, their progress
     * and related paths.
     */
    private IDataManager mDataManager;
    /**
     * Cache of local videos filled by VideoProvider. It stays null until the first load, and it is
     * read or replaced only while the helper's monitor is held.
     */
    private List<Video> listVideos;

    /**
     * Private, so the Holder builds the only instance.
     */
    private AppUnityHelper() {
        mNetManager = new UnityNetManager();
        mDataManager = new UnityDataManager();
    }

    /**
     * The JVM initialises Holder on the first call, so the instance is built lazily and only once,
     * even when several threads call at the same time.
     */
    public static AppUnityHelper get() {
        return Holder.helper;
    }

    private static class Holder {
        private static AppUnityHelper helper = new AppUnityHelper();
    }

    /********************获取视频,游戏类型标签化资源总数************/
    public void callKindSize(int kind) {

        // Unlike most calls here, a failure is forwarded too: the error code goes to the same
        // notice method as a normal result, so Unity must tell the two apart by content.
        mNetManager.callKindSize(kind, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                LOG.cjh(TAG + "callKindSize : " + result);
                UnityNoticeCallBack.noticeKindSizeReady(result);
            }

            @Override
            public void dataError(String errCode) {
                UnityNoticeCallBack.noticeKindSizeReady(errCode);
            }
        });
    }

    /********************视频,游戏类型标签化资源信息************/
    public void callKindItem(List<IconId> iconIds) {
        // Image results go to noticeKindImage, and failures are dropped.
        mNetManager.callKindItem(iconIds, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                LOG.cjh(TAG + "callKindItem : result " + result);
                UnityNoticeCallBack.noticeKindImage(result);
            }

            @Override
            public void dataError(String errCode) {
            }
        });
    }

    /********************获取轮播图资源总数（视频）************/
    public void callBannerSize() {
        mNetManager.callBannerSize(new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeBannerSizeReady(result);
            }

            @Override
            public void dataError(String s) {
            }
        });

    }

    /********************获取轮播图资源信息（视频）************/
    public void callBannerInfo(int start, int offset) {
        // start and offset are passed to the network manager unchanged.
        mNetManager.callBannerInfo(start, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeBannerInfo(result);
            }

            @Override
            public void dataError(String s) {
            }
        });
    }

    /********************获取资源总数************/
    public void callResourceTypeSize(int resourceType, int sourceId) {
        mNetManager.callResourceTypeSize(resourceType, sourceId, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeRescoureSize(result);
            }

            @Override
            public void dataError(String s) {
            }
        });
    }

    /********************获取资源信息************/
    public void callResourceInfo(int type, int sourceId, int start, int offset) {
        mNetManager.callResourceInfo(type, sourceId, start, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeResourceInfo(s);
            }

            @Override
            public void dataError(String s) {

            }
        });

    }

    /*************获取资源图片路径************/
    public void callResourceURL(List<IconId> iconIds) {
        // Answers arrive through noticeResourceImage, the same notice used by callResourceImage,
        // so Unity cannot tell from the notice which of the two requests it answers.
        mNetManager.callResourceURL(iconIds, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeResourceImage(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /****************获取游戏资源信息*******************/
    public void callGameInfo(int offset, int size) {
        // Pages game info by offset and size, and callGameInfoSize supplies the total.
        mNetManager.callGameInfo(offset, size, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeGameInfo(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /****************获取游戏资源图标*******************/
    public void callAppImage(List<IconId> iconIds) {
        mNetManager.callAppImage(iconIds, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeAppImage(s);
            }

            @Override
            public void dataError(String s) {

            }
        });

    }

    /***************** 获取单个视频资源的详细信息******************/
    public void callVideoDetailInfo(int resourceId) {
        mNetManager.callVideoDetailInfo(resourceId, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeVideoDetailInfo(result);
            }

            @Override
            public void dataError(String s) {
            }
        });
    }


    /***************** 获取单个游戏资源的详细信息******************/
    public void callGameDetailInfo(int resourceId) {
        mNetManager.callGameDetailInfo(resourceId, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeGameDetailInfo(result);
            }

            @Override
            public void dataError(String s) {
            }
        });
    }

    /*************** 获取视频，游戏图片路径***************/
    public void callResourceImage(List<IconId> iconIds) {
        // Shares noticeResourceImage with callResourceURL.
        mNetManager.callResourceImage(iconIds, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeResourceImage(result);
            }

            @Override
            public void dataError(String s) {
            }
        });

    }

    /****************** 获取首页信息（本地视频，首页资源，已下载游戏）************************/
    public void callHomeInfo() {
        // Runs on a pool thread because latch.await blocks until all three sources have answered.
        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // Slot 0 holds online home info, slot 1 local videos and slot 2 downloaded games,
                // and each callback writes only its own slot.
                final String[] json = new String[3];
                // Each callback, result or error, counts down once, so await returns after every
                // one of the three sources has answered once.
                final CountDownLatch latch = new CountDownLatch(3);
                // The code is held in a one-element array because anonymous callbacks can only
                // capture effectively final variables. It stays 0 unless the online fetch fails,
                // which sets it to 2; local failures leave it unchanged.
                final String[] code = {"0"};
                mNetManager.callHomeInfo(new IUnityCallBack() {
                    @Override
                    public void dataResult(String result) {
                        LOG.cjh("AppunityHelper callHomeInfo result : " + result);
                        json[0] = result;
                        latch.countDown();
                    }

                    @Override
                    public void dataError(String s) {
                        // An empty JSON array text keeps the homeInfo row filled when the network
                        // call fails.
                        json[0] = "[]";
                        code[0] = "2";
                        latch.countDown();
                    }
                });

                // The local videos and the downloaded games are both requested with the same
                // arguments, 0 and 3.
                mDataManager.callLocalResources(0, 3, new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        json[1] = s;
                        latch.countDown();
                    }

                    // Leaves json[1] null; org.json removes a key put with a null value, so the
                    // localVideo row then has no rows field.
                    @Override
                    public void dataError(String s) {
                        latch.countDown();
                    }
                });

                mDataManager.callDownloadedGame(0, 3, new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        json[2] = s;
                        latch.countDown();
                    }

                    @Override
                    public void dataError(String s) {
                        latch.countDown();
                    }
                });


                // If the wait is interrupted, the stack trace is printed and the merge goes on
                // with the slots already filled, and null in the rest.
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // Builds three objects in a fixed order: localVideo, homeInfo, downloadedGame.
                    // Each rows value is the raw JSON text from its source, stored as a string and
                    // not parsed.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("homeInfoType", "localVideo");
                    object.put("rows", json[1]);
                    array.put(object);

                    object = new JSONObject();
                    object.put("homeInfoType", "homeInfo");
                    object.put("rows", json[0]);
                    array.put(object);

                    object = new JSONObject();
                    object.put("homeInfoType", "downloadedGame");
                    object.put("rows", json[2]);
                    array.put(object);

                    // Reading code[0] after await is enough to see the write from the error
                    // callback, because countDown happens-before a successful return from await.
                    UnityNoticeCallBack.noticHomeInfo(AppUnityUtils.HttpResultJSONArray(code[0], array));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /***************获取视频缩略图*******************************/
    public void callLocalVodeoThumbs(List<FilePathId> pathIds) {
        // Thumbnails are produced by the data manager from the given path and id pairs, and
        // failures are dropped.
        mDataManager.callLocalVodeoThumbs(pathIds, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeLocalVideoThumbs(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }


    /***************数据源类型资源信息***********************/

    public void callDataTypeResources(int resourceType, int offset, int size) {
        // Types 2 to 4 are served online and type 5 from local downloads. Any other value matches
        // no case, so nothing is requested and Unity gets no reply.
        switch (resourceType) {
            // 在线资源
            case 2:
            case 3:
            case 4:
                mNetManager.callDataTypeResources(resourceType, offset, size, new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        UnityNoticeCallBack.noticeDataTypeResources(s);
                    }

                    @Override
                    public void dataError(String s) {

                    }
                });
                break;
            // 本地下载项
            case 5:
                // The resource type is passed on even though only 5 reaches this branch.
                mDataManager.callDownloadItemInfo(resourceType, offset, size, new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        UnityNoticeCallBack.noticeDataTypeResources(s);
                    }

                    @Override
                    public void dataError(String s) {

                    }
                });

                break;
        }
    }

    /**
     * Lists by kind with offset and size, answered through noticeVideoList; failures are dropped.
     */
    public void callVideoList(int kind, int offset, int size) {
        mNetManager.callVideoList(kind, offset, size, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeVideoList(result);
            }

            @Override
            public void dataError(String errCode) {
            }
        });
    }

    public void callGameList(int kind, int offset, int size) {
        mNetManager.callGameList(kind, offset, size, new IUnityCallBack() {
            @Override
            public void dataResult(String result) {
                UnityNoticeCallBack.noticeGameList(result);
            }

            @Override
            public void dataError(String errCode) {
            }
        });
    }

    /**
     * Uses the same split as callDataTypeResources: 2 to 4 are counted online, 5 by the
     * downloaded-items count, and other values are ignored.
     */
    public void callDataTypeSize(int resourceType) {
        switch (resourceType) {
            // 在线资源
            case 2:
            case 3:
            case 4:
                mNetManager.callDataTypeSize(resourceType, new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        UnityNoticeCallBack.noticeDataTypeSize(s);
                    }

                    @Override
                    public void dataError(String s) {

                    }
                });

                break;

            // 本地下载项
            case 5:
                mDataManager.callDownloadedItemSize(new IUnityCallBack() {
                    @Override
                    public void dataResult(String s) {
                        UnityNoticeCallBack.noticeDataTypeSize(s);
                    }

                    @Override
                    public void dataError(String s) {

                    }
                });
                break;
        }
    }
    /*****************获取正在下载项中的最新信息************************/

    public void callDownloadItemProgress() {
        // Reports the latest state of items still downloading through noticeDownloadingItemInfo.
        mDataManager.callDownloadItemProgress(new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeDownloadingItemInfo(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /******************应用下载源*****************************/

    public void download(String resourceId) {
        // No callback is passed, so this method sends nothing to Unity; progress is read
        // separately through callDownloadItemProgress.
        mNetManager.download(resourceId);

    }

    /******************更新下载状态*****************************/

    public void resumeDownload(String resourceId) {
        // Resumes by resource id through the network manager, while resumeTask and pauseDownload
        // act directly on the download database keyed by URL.
        mNetManager.resumeDownload(resourceId);
    }

    public void resumeTask(String url) {
        DatabaseUtil.getInstance().resumeTask(url);
    }

    public void pauseDownload(String url) {
        DatabaseUtil.getInstance().pauseTask(url);
    }

    /**
     * Passes both the download URL and the local path to ProviderHelper.
     */
    public void earseDownload(String downloadUrl, String path) {
        ProviderHelper.eraseDownload(downloadUrl, path);
    }


    /******************unity分类，视频/游戏  status*********************/

    public void getStatus(final String id, final String type, final String packageName) {
        // The status lookup runs on a pool thread, and the answer is pushed to Unity, not
        // returned.
        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                String result;
                // Without a package name the lookup key is the type text followed by the id text,
                // so type "1" and id "42" give "142".
                if (packageName == null) {
                    result = ProviderHelper.getStatusByUnitys(id, type, type + id);
                } else {
                    result = ProviderHelper.getStatusByUnitys(id, type, packageName);
                }

                UnityNoticeCallBack.noticeDownloadStatus(result);
            }
        });

    }

    /***************游戏资源总数************************/
    public void callGameInfoSize() {
        mNetManager.callGameInfoSize(new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeGameInfoSize(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /******************获取本地视频信息**************************/
    public void callLocalVideoInfo(final int startIndex, final int offset) {

        // An offset of zero or less gives end <= startIndex, and a sum that overflows int turns
        // negative. In both cases nothing is queued and Unity gets no reply; for example, start 5
        // with offset 0 gives end 5.
        final int end = startIndex + offset;
        if (startIndex < end) {
            // Filled on the worker thread and sent as one message; nothing is sent if the start
            // lies at or past the end of the cached list.
            final JSONArray arrayVideo = new JSONArray();
            WorkThreadPool.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    // Holds the helper's monitor so that this load and the rebuild in
                    // callLocalVideoSize do not overlap on the shared cache.
                    synchronized (AppUnityHelper.this) {
                    // Loads the device's videos only when no earlier call has filled the cache.
                    // Later pages reuse it until callLocalVideoSize replaces it.
                    if (listVideos == null) {
                        listVideos = new ArrayList<>();
                        AbstructProvider provider = new VideoProvider(DloAppHelper.get().getmContext(), listVideos);
                        provider.getList();
                    }

                    int finalEnd = end;
                    // Clamps the page to the list. With 10 videos, start 8 and offset 5, end 13
                    // becomes 10 and videos 8 and 9 are sent; with start 10 or more nothing is
                    // sent. startIndex must not be negative, since subList rejects it.
                    if (listVideos.size() > startIndex) {

                        if (listVideos.size() < end) {
                            finalEnd = listVideos.size();
                        }

                        // Copies the window into a new list, so iteration works on its own list
                        // and not on a subList view of the shared cache.
                        List<Video> videos = new ArrayList<>(listVideos.subList(startIndex, finalEnd));

                        Iterator<Video> iterator = videos.iterator();
                        try {
                            while (iterator.hasNext()) {
                                Video next = iterator.next();
                                arrayVideo.put(AppUnityUtils.setResourceInfo(next));
                            }

                            // The whole page goes out in one success message; a JSONException from
                            // any item drops the entire page.
                            UnityNoticeCallBack.noticeLocalResoures(AppUnityUtils.HttpResultSuccessJSONArray(arrayVideo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                }
            });


        }

    }

    /**
     * Always reloads the videos into a fresh list, which also replaces the cache that
     * callLocalVideoInfo pages through. Calling it before paging makes the pages reflect the
     * current files.
     */
    public void callLocalVideoSize() {

        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                synchronized (AppUnityHelper.this) {
                listVideos = new ArrayList<>();
                AbstructProvider provider = new VideoProvider(DloAppHelper.get().getmContext(), listVideos);
                provider.getList();

                // The count is sent as text wrapped in a success result, so an empty device
                // reports "0".
                UnityNoticeCallBack.noticeLocalResourceSize(AppUnityUtils.HttpResultSuccess(listVideos.size() + ""));
                }
            }
        });

    }

    /****************下载源视频正版游戏总量****************/
    public void callDownloadedGameInfoSize() {
        // The count of downloaded games goes to noticeDownloadedGameInfoSize and pairs with
        // callDownloadGameInfo for paging.
        mDataManager.callDownloadedGameInfoSize(new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeDownloadedGameInfoSize(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /***************获取下载的正版游戏信息*******************/
    public void callDownloadGameInfo(int startIndex, int offset) {
        // startIndex and offset are passed unchanged to the data manager.
        mDataManager.callDownloadGameInfo(startIndex, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeDownloadedGameInfo(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /*************获取视频数目（TAG）*******************/

    public void callDownloadedVideoSize() {
        mDataManager.callDownloadedVideoSize(new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeDownloadedVideoSize(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /********************获取视频信息（TAG）**************/
    public void callDownloadedVedioInfo(int startIndex, int offset) {
        mDataManager.callDownloadedVedioInfo(startIndex, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeDownloadedVideoInfo(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /***************获取视频资源信息（MARK）********************/
    public void callVideoListByMark(int kind, int startIndex, int offset) {
        // Pages MARK-filtered videos for a kind; callVideoListByMarkSize supplies the total.
        mNetManager.callVideoListByMark(kind, startIndex, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeVideoListMark(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }


    /**
     * Pairs with callVideoListByMark to give Unity the total for a kind before it pages.
     */
    public void callVideoListByMarkSize(int kind) {
        mNetManager.callVideoListByMarkSize(kind, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeVideoListMarkSize(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    public void callGameListByMarkSize(int kind) {
        mNetManager.callGameListByMarkSize(kind, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeGameListMarkSize(s);
            }

            @Override
            public void dataError(String s) {
            }
        });
    }

    /*************获取资源信息（MARK）**************/

    public void callGameListByMark(int kind, int startIndex, int offset) {
        mNetManager.callGameListByMark(kind, startIndex, offset, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeGameListMark(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /*************极简模式audiomanager*****************/

    public int getMaxVolume(Context activity) {
        // Each volume and brightness call looks the provider up again through getInstance and
        // keeps no field.
        VolumeProvider volume = VolumeProvider.getInstance(activity);
        return volume.getMaxVolume();
    }

    public int getCurrentVolume(Context activity) {
        VolumeProvider volume = VolumeProvider.getInstance(activity);
        return volume.getCurrentVolume();
    }

    public void setVolume(Context activity, int percentage) {

        VolumeProvider volume = VolumeProvider.getInstance(activity);
        volume.setVolume(percentage);
    }

    public int getScreenBrightness(Context activity) {
        BrightnessProvider brightness = BrightnessProvider.getInstance(activity);
        return brightness.getScreenBrightness();
    }

    /**
     * Takes an Activity, unlike the volume methods and the brightness getter, because the
     * provider's setter is passed that Activity.
     */
    public void setScreenBrightness(Activity activity, int percentage) {
        BrightnessProvider brightness = BrightnessProvider.getInstance(activity);
        brightness.setScreenBrightness(activity, percentage);
    }


    /******************启动apk****************/
    public static void startApp(String packageName) {
        // Static, so it can be called without going through the singleton.
        ProviderHelper.startApp(packageName);
    }

    /******************获取界面距离及帧率****************/
    public float[] getUnitySceneDistance() {
        // The distances come from the device profile and the frame rate from the 4K support
        // profile, both loaded with the app context.
        DeviceTo deviceTo = DevicesModel.loadDevice(DloAppHelper.get().getmContext());
        PhoneModel.Support4KTo support4KTo = PhoneModel.loadDevice(DloAppHelper.get().getmContext());

        // The frame rate stays 60 when there is no 4K profile or that profile has no fps entry;
        // otherwise it comes from the entry's value through Float.valueOf.
        float fps = 60.f;

        if (support4KTo == null) {
            fps = 60.f;
        } else {
            if (support4KTo.getData().getFps() != null) {
                fps = Float.valueOf(support4KTo.getData().getFps().getValue());
            } else {
                fps = 60.f;
            }
        }

        int homeUi = deviceTo.getHomeUI_distance().getValue();
        int cinemaUi = deviceTo.getCinema_distance().getValue();
        // The order is home UI distance, cinema distance, fps, and the two integer distances widen
        // to float, so 3, 5 and 60 give {3.0, 5.0, 60.0}.
        return new float[]{homeUi, cinemaUi, fps};
    }

    /*************本地视频最后播放路径***************/
    public void saveLocalVideoLastPlay(String filePath) {
        // Stored under the key localVideoLastPlay, which replaces any earlier path.
        PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).saveString("localVideoLastPlay", filePath);
    }

    /**************获取相关视频路径****************/

    public String[] getRelateVideoPath(String filePath) {

        return new String[]{"", ""};
    }

    /**
     * The data manager looks up the related paths, and the result reaches Unity through
     * noticeRelateVideoPath.
     */
    public void callRelateVideoPath(String filePath) {
        mDataManager.getRelateVideoPath(filePath, new IUnityCallBack() {
            @Override
            public void dataResult(String s) {
                UnityNoticeCallBack.noticeRelateVideoPath(s);
            }

            @Override
            public void dataError(String s) {

            }
        });
    }

    /***最近观看的媒体记录***/
    public void saveMediaRecent(String videoPath, String kind) {
        // Records the path together with its kind through the DAO instance obtained for the app
        // context.
        MediaRecentDao recentDao = MediaRecentDao.getInstance(DloAppHelper.get().getmContext());
        recentDao.insertInfo(videoPath, kind);
    }

    /**
     * Logs the record found for the path; nothing is returned or sent to Unity.
     */
    public void queryMediaRecent(String videoPath) {
        MediaRecentDao recentDao = MediaRecentDao.getInstance(DloAppHelper.get().getmContext());
        MediaRecentEntity recentEntity = recentDao.queryResoruceType(videoPath);
        LOG.cjh(TAG + "queryMediaRecent : " + recentEntity.toString());
    }

    /**
     * Forwards a Unity-side event name and its context text to the app's analytics object.
     */
    public void unityAnalytics(String event, String context) {
        DloAppHelper.get().getAnalytics().unityAnalyics(event, context);
    }


}
