/*
 * Declares queries over downloads, local video and related video paths. Every method except
 * resumeDownload takes an IUnityCallBack for its reply, and the listing methods page through
 * results with offset and size.
 */
package com.aldero.apptounity.app;

import com.aldero.apptounity.model.FilePathId;

import java.util.List;

public interface IDataManager {

    void getRelateVideoPath(String path, IUnityCallBack callBack);

    void callDownloadItemInfo(int type, int offset, int size, IUnityCallBack unityCallBack);

    void callDownloadedItemSize(IUnityCallBack unityCallBack);

    /*******************************
     * 播放记录项目信息
     ******************************/

    void callLocalResources(int offset, int size, IUnityCallBack unityCallBack);

    void callLocalVodeoThumbs(List<FilePathId> load, IUnityCallBack unityCallBack);

    void callDownloadGameInfo(int offset, int size, IUnityCallBack unityCallBack);

    void callDownloadedGameInfoSize(IUnityCallBack unityCallBack);

    void callDownloadedVideoSize(IUnityCallBack unityCallBack);

    void callDownloadedVedioInfo(int offset, int size, IUnityCallBack unityCallBack);

    void callDownloadedGame(int offset, int size, IUnityCallBack unityCallBack);

    void callDownloadItemProgress(IUnityCallBack unityCallBack);

    /**
     * This has the same signature as INetManager.resumeDownload, so a class implementing both
     * interfaces supplies one method for both.
     */
    void resumeDownload(String resourceId);
}
