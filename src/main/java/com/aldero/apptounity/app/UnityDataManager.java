/*
 * Answers data queries from the Unity side with strings passed to an IUnityCallBack, drawing on
 * the device video provider, the download database and thumbnail saving. Local-video listing,
 * per-item download info and download progress run on the WorkThreadPool. The other queries run on
 * the caller's thread, and several of them page their results with start and count.
 * callDownloadItemInfo fills downloadInfosMap and resumeDownload reads it, so a resume finds an
 * item only after that listing has run. Some results go through AppUnityUtils wrappers, while
 * others are sent as a bare array, number or object string, so the receiver must handle both
 * shapes.
 */
package com.aldero.apptounity.app;

import android.media.MediaMetadataRetriever;

import com.aldero.apptounity.download.RefleshDownloadingItem;
import com.aldero.apptounity.model.FilePathId;
import com.calsanor.data.model.Video;
import com.calsanor.data.type.ContentType;
import com.calsanor.provider.AbstructProvider;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.provider.VideoProvider;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.util.FileUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityDataManager implements IDataManager {

    /**
     * Equals the literal resource type id that callDownloadedGame filters on.
     */
    public static final int GAME_TYPE = 103;
    /**
     * Keyed by resource id as a decimal string. Only callDownloadItemInfo writes it, from a pool
     * thread, and resumeDownload reads it. Entries are put and never removed in this class, so a
     * later listing overwrites records that have the same id.
     */
    public HashMap<String, Downloadinfo> downloadInfosMap = new HashMap<>();


    @Override
    public void callLocalVodeoThumbs(List<FilePathId> filePaths, final IUnityCallBack callBack) {
        // Each path gets its own save call and its own callback, so Unity receives one result per
        // file rather than one batch. An empty list produces no callback at all.
        for (final FilePathId id : filePaths) {
            FileUtil.saveBitmapToPng(id.getFilePath(), new FileUtil.SaveImageCallBacks() {
                @Override
                public void saveImage(String... iconurl) {
                    try {
                        JSONObject objectIcon = new JSONObject();
                        // The saved icon path is the first varargs value. onlyId ties each
                        // separately sent result back to the item it was requested for.
                        objectIcon.put("iconPath", iconurl[0]);
                        objectIcon.put("onlyId", id.getOnlyId());
                        callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(objectIcon));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON failure is still reported through dataResult, as a fail wrapper,
                        // not through dataError.
                        callBack.dataResult(AppUnityUtils.HttpResultFail(e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    public void callLocalResources(int start, int count, final IUnityCallBack callBack) {
        // The page is half-open, [start, start + count). When count is zero or negative the guard
        // below skips all work and the callback is never called.
        final int begin = start;
        final int end = start + count;
        if (begin < end) {
            WorkThreadPool.getInstance().executor(new Runnable() {
                @Override
                public void run() {

                    List<Video> listVideos = null;

                    if (listVideos == null) {
                        listVideos = new ArrayList<Video>();
                        // listVideos is read only after getList returns, so it holds whatever the
                        // provider put into the list passed here.
                        AbstructProvider videoProvider = new VideoProvider(DloAppHelper.get().getmContext(), listVideos);
                        videoProvider.getList();
                    }

                    int endSize = end;
                    JSONArray array = new JSONArray();
                    // A page that starts at or past the end yields "[]", sent as a bare array
                    // rather than through a success wrapper.
                    if (listVideos.size() <= begin) {
                        callBack.dataResult(array.toString());
                        return;
                    }
                    // Clamp the end. With 4 videos, start 0 and count 10, end is 10 and endSize
                    // becomes 4.
                    if (listVideos.size() < end) {
                        endSize = listVideos.size();
                    }

                    //优化 添加最近播放的记录放到
                    String path = PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getString("localVideoLastPlay", "");
                    // The loop has no break, so the last video whose path matches the stored
                    // localVideoLastPlay path wins. An empty stored path skips the search.
                    Video firstVideo = null;
                    if (!"".equals(path)) {
                        for (Video video : listVideos) {
                            if (path.equals(video.getPath())) {
                                firstVideo = video;
                            }
                        }
                    }

                    // Copying the subList detaches the page from listVideos, so the insert and
                    // remove below leave the full list untouched.
                    List<Video> sublistVideos = new ArrayList<>(listVideos.subList(begin, endSize));
                    if (firstVideo != null) {
                        // The last-played video goes first and the element now at index 3, if
                        // there is one, is dropped.
                        sublistVideos.add(0, firstVideo);
                        // With a page [A,B,C,D] and last-played F, the list becomes [F,A,B,C,D]
                        // and C is removed, leaving [F,A,B,D]. A page [A,B] becomes [F,A,B] and
                        // nothing is removed.
                        if (sublistVideos.size() > 3) {
                            sublistVideos.remove(3);
                        }
                    }
                    for (Video video : sublistVideos) {
                        try {
                            JSONObject objectVideo = new JSONObject();
                            objectVideo.put("name", video.getTitle());
                            objectVideo.put("iconUrl", "");
                            objectVideo.put("filePath", video.getPath());
                            objectVideo.put("onlyId", video.getId());
                            objectVideo.put("duration", video.getDuration());

                            // resourceType is derived from the file path by StringHelper, not from
                            // the provider record.
                            objectVideo.put("resourceType", StringHelper.getTypeByPath(video.getPath()));

                            //添加覆盖
                            objectVideo.put("turnId", "");
                            objectVideo.put("isTopic", "");
                            objectVideo.put("rtType", "");
                            array.put(objectVideo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callBack.dataResult(array.toString());
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and ignores start and count. It returns every record of type 103
     * that ProviderHelper reports as DOWNLOAD_INSTALLED, as a bare array. Any exception is
     * reported through dataError.
     */
    @Override
    public void callDownloadedGame(int start, int count, IUnityCallBack callBack) {
        List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
        JSONArray array = new JSONArray();
        try {
            for (Downloadinfo mInfo : list) {
                if (mInfo.getResourceTypeId() == 103) {
                    // The numeric ids and type are turned into strings by appending "" before the
                    // lookup. The returned status is then compared with the enum's name string.
                    String status = ProviderHelper.getStatusByUnitys(mInfo.getResourceId() + "", mInfo.getResourceTypeId() + "", mInfo.getPackagName());
                    if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(status)) {
                        JSONObject objectDownloadItem = new JSONObject();
                        objectDownloadItem.put("name", mInfo.getTitle()); //游戏名字
                        objectDownloadItem.put("iconUrl", mInfo.getIcon());//图片路径
                        objectDownloadItem.put("filePath", mInfo.getPath());//文件路径
                        objectDownloadItem.put("onlyId", mInfo.getResourceId());//id
                        objectDownloadItem.put("packageName", mInfo.getPackagName());//包名
                        //添加覆盖
                        objectDownloadItem.put("turnId", "");
                        objectDownloadItem.put("isTopic", "");
                        objectDownloadItem.put("rtType", "");
                        array.put(objectDownloadItem);
                    }
                }
            }
            callBack.dataResult(array.toString());
        } catch (Exception e) {
            callBack.dataError(AppUnityUtils.HttpResultFail(e.getMessage()));
        }
    }

    @Override
    public void callDownloadItemInfo(final int downloadInfoId, final int start, final int count, final IUnityCallBack callBack) {
        // start and count are not used here, and every database record is listed. Each record is
        // tagged with downloadInfoId as typeId without being filtered on it.
        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
                JSONArray array = new JSONArray();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                for (Downloadinfo mInfo : list) {
                    try {
                        // Caching each record here is what lets resumeDownload find it by resource
                        // id later. The caching happens before serialising, so a record that then
                        // fails JSON is still cached.
                        downloadInfosMap.put(mInfo.getResourceId() + "", mInfo);
                        JSONObject objectDownloadItem = AppUnityUtils.setDownloadItemInfo(mInfo);
                        objectDownloadItem.put("typeId", downloadInfoId);
                        array.put(objectDownloadItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Release errors are only printed, so the result is still delivered.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
            }
        });
    }

    @Override
    public void callDownloadedItemSize(IUnityCallBack callBack) {
        List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
        // Runs on the caller's thread and counts every record of any type or state. The count is
        // sent as a bare number string such as "7".
        callBack.dataResult("" + list.size());

    }

    @Override
    public void callDownloadItemProgress(final IUnityCallBack callBack) {

        WorkThreadPool.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The progress array comes wholly from RefleshDownloadingItem. This method only
                // moves the call onto the pool and wraps the result.
                callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(RefleshDownloadingItem.getJsonArrayFleshDownloading()));
            }
        });

    }

    @Override
    public void resumeDownload(String id) {
        // Unknown ids are ignored and nothing is reported back. The map stays empty until
        // callDownloadItemInfo has run.
        if (downloadInfosMap.containsKey(id)) {
            DatabaseUtil.getInstance().download(downloadInfosMap.get(id));
        }
    }

    @Override
    public void callDownloadedGameInfoSize(IUnityCallBack callBack) {
        List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
        int game_size = 0;
        for (Downloadinfo info : list) {
            // The long type id is compared numerically with the GAME id unboxed from Long.valueOf,
            // so game records in any download state are counted.
            if (info.getResourceTypeId() == Long.valueOf(ContentType.GAME.getResourceId())) {
                game_size = game_size + 1;
            }
        }
        callBack.dataResult(AppUnityUtils.HttpResultSuccess("" + game_size));
    }

    @Override
    public void callDownloadGameInfo(int start, int count, IUnityCallBack callBack) {
        final int begin = start;
        final int end = start + count;

        // As in the other paged calls, a count of zero or less means the callback never fires.
        // Here the work runs on the caller's thread.
        if (begin < end) {
            List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
            JSONArray array = new JSONArray();
            int endSize = end;
            List<Downloadinfo> downloadinfos = new ArrayList<>();
            for (Downloadinfo info : list) {
                if (info.getResourceTypeId() == Long.valueOf(ContentType.GAME.getResourceId())) {
                    // Only finished or installed games are listed. A game record in any other
                    // state is left out.
                    if (info.getDownloadState() == Downloadstate.DOWNLOAD_FINISH
                            || info.getDownloadState() == Downloadstate.DOWNLOAD_INSTALLED) {
                        downloadinfos.add(info);
                    }
                }
            }

            if (downloadinfos.size() < end) {
                endSize = downloadinfos.size();
            }

            // The size call counts every game record, so a page may start past the last one.
            List<Downloadinfo> sublist = new ArrayList<Downloadinfo>(downloadinfos.subList(Math.min(begin, endSize), endSize));
            for (Downloadinfo video : sublist) {
                JSONObject objectDownloadItem = AppUnityUtils.setDownloadedGameInfo(video);
                array.put(objectDownloadItem);
            }
            callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
        }
    }

    @Override
    public void callDownloadedVideoSize(IUnityCallBack callBack) {
        List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
        int video_size = 0;
        for (Downloadinfo info : list) {
            // Every record that is not of the GAME type counts as video, whatever its state, which
            // matches the filter in callDownloadedVedioInfo.
            if (info.getResourceTypeId() != Long.valueOf(ContentType.GAME.getResourceId())) {
                video_size = video_size + 1;
            }
        }

        callBack.dataResult(AppUnityUtils.HttpResultSuccess("" + video_size));
    }

    @Override
    public void callDownloadedVedioInfo(int start, int count, IUnityCallBack callBack) {
        final int begin = start;
        final int end = start + count;

        if (begin < end) {
            List<Downloadinfo> list = DatabaseUtil.getInstance().getAllDownloadInfos();//获取数据库的所有下载记录
            JSONArray array = new JSONArray();
            List<Downloadinfo> downloadinfos = new ArrayList<>();
            for (Downloadinfo info : list) {
                if (info.getResourceTypeId() != Long.valueOf(ContentType.GAME.getResourceId())) {
                    downloadinfos.add(info);
                }
            }
            int endSize = end;
            if (downloadinfos.size() < end) {
                endSize = downloadinfos.size();
            }

            // begin must be at most the number of non-game records, or subList throws. Unlike
            // callDownloadGameInfo, begin is not clamped here.
            List<Downloadinfo> sublist = new ArrayList<Downloadinfo>(downloadinfos.subList(begin, endSize));
            for (Downloadinfo video : sublist) {
                JSONObject objectDownloadItem = AppUnityUtils.setDownloadedVideoInfo(video);
                array.put(objectDownloadItem);
            }
            callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONArray(array));
        }

    }


    @Override
    public void getRelateVideoPath(String filePath, IUnityCallBack callBack) {
        // A null or empty path returns without any callback.
        if (filePath == null || "".equals(filePath))
            return;
        List<Video> listVideos = null;
        if (listVideos == null) {
            listVideos = new ArrayList<Video>();
            AbstructProvider videoProvider = new VideoProvider(DloAppHelper.get().getmContext(), listVideos);
            videoProvider.getList();
        }
        JSONObject objectVideo;
        try {
            objectVideo = new JSONObject();
            //按照时间的先后顺序 排序
            Collections.sort(listVideos, new Comparator<Video>() {
                @Override
                public int compare(Video o1, Video o2) {
                    long time = o1.getAddDate() - o2.getAddDate();
                    if (time > 0) {
                        return -1;
                    } else if (time < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (final Video video : listVideos) {
                if (filePath.equals(video.getPath())) {
                    // The related video is the next, older entry in the sorted list. The oldest
                    // video has none, so the search continues and ends with code 0.
                    int index = listVideos.indexOf(video);

                    if (index < listVideos.size() - 1) {
                        Video relateVideo = listVideos.get(index + 1);
                        objectVideo.put("code", "1");
                        objectVideo.put("filePath", relateVideo.getPath());
                        objectVideo.put("resourceType", StringHelper.getTypeByPath(relateVideo.getPath()));
                        // A match is sent as the bare object with code "1". No match is wrapped by
                        // HttpResultSuccessJSONObject with code "0", so the receiver sees two
                        // shapes.
                        callBack.dataResult(objectVideo.toString());
                        return;
                    }
                }
            }
            objectVideo.put("code", "0");
            callBack.dataResult(AppUnityUtils.HttpResultSuccessJSONObject(objectVideo));
        } catch (JSONException e) {
            // A JSON failure sends nothing to the callback.
            e.printStackTrace();
        }
    }

}
