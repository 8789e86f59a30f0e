/*
 * Declares queries for home, kind, banner, resource, game and video content and their detail
 * records, plus download actions. Queries mostly come in pairs: a Size method without paging
 * arguments, and a matching method that adds offset and size, or limit, to fetch one page. Each
 * query takes the IUnityCallBack through which its reply is delivered.
 */
package com.aldero.apptounity.app;

import com.aldero.apptounity.model.IconId;

import java.util.List;

public interface INetManager {

    void callVideoListByMarkSize(int type, IUnityCallBack unityCallBack);

    void callVideoListByMark(int type, int offset, int size, IUnityCallBack unityCallBack);

    void callGameListByMarkSize(int type, IUnityCallBack unityCallBack);

    void callGameListByMark(int type, int offest, int size, IUnityCallBack unityCallBack);

    /**
     * 应用商店home信息
     */
    void callHomeInfo(IUnityCallBack unityCallBack);

    /**
     * 集团分类应用
     */
    void callKindSize(int id, IUnityCallBack unityCallBack);

    void callKindItem(List<IconId> iconIds, IUnityCallBack unityCallBack);

    void callRecommendSize(int packageId, IUnityCallBack unityCallBack);

    void callBannerSize(IUnityCallBack unityCallBack);

    void callBannerInfo(int offset, int size, IUnityCallBack unityCallBack);

    /**
     * 资源大小
     */
    void callResourceTypeSize(int contentType, int targetType, IUnityCallBack unityCallBack);

    /**
     * Here the page length is named limit rather than size, but it sits in the same position as
     * size in the other paged methods.
     */
    void callResourceInfo(int contentType, int targetType, int offset, int limit, IUnityCallBack unityCallBack);

    public void callResourceImage(List<IconId> images, IUnityCallBack unityCallBack);

    /*******************************
     * 项目的详细信息
     ******************************/

    void callVideoDetailInfo(int contentId, IUnityCallBack unityCallBack);

    void callGameDetailInfo(int contentId, IUnityCallBack unityCallBack);

    void callResourceURL(List<IconId> imagesItem, IUnityCallBack unityCallBack);

    /*******************************
     * 获取datatype项目的信息
     ******************************/

    void callDataTypeSize(int typeId, IUnityCallBack unityCallBack);

    void callGameInfoSize(IUnityCallBack unityCallBack);

    void callGameInfo(int offset, int size, IUnityCallBack unityCallBack);

    void callDataTypeResources(int typeId, int offset, int size, IUnityCallBack unityCallBack);

    void callGameList(int status, int offset, int size, IUnityCallBack unityCallBack);

    void callVideoList(int status, int offset, int size, IUnityCallBack unityCallBack);

    /**
     * download and resumeDownload take no callback, so nothing in this interface reports their
     * outcome.
     */
    void download(String resourceId);

    void callAppImage(List<IconId> newPackageIds, IUnityCallBack unityCallBack);

    void resumeDownload(String resourceId);
}
