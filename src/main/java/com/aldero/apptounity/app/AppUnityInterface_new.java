/*
 * Static entry points that Unity calls into the Android side. Most of them pass their arguments
 * unchanged to the object returned by AppUnityHelper.get() and return nothing. Methods that
 * receive a JSON array string first turn it into a list of IconId or FilePathId values through the
 * two private parsers, then hand that list on. A few methods act on Android directly instead: they
 * start the store activity by intent, send the finish broadcast, read the default locale, install
 * through ProviderHelper, or post the brightness change to the UI thread.
 */
package com.aldero.apptounity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.aldero.apptounity.model.FilePathId;
import com.aldero.apptounity.model.IconId;
import com.calsanor.provider.ProviderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供unity主动调用的接口
 */
public class AppUnityInterface_new {

    // 获取分类大小
    public static void callKindSize(int id){
        AppUnityHelper.get().callKindSize(id);
    }

    /**
     * Parses urlJson into IconId entries before forwarding. If the input is malformed, the
     * JSONException leaves this method before the helper is reached and is thrown on to the
     * caller.
     */
    public static void callKindItem(String urlJson) throws JSONException {
        List<IconId> icons=getIconIds(urlJson);
        AppUnityHelper.get().callKindItem(icons);
    }

    /**
     * Turns a JSON array of objects into IconId values in array order. Each object must hold
     * onlyId and typeId as integers and imageUrl as a string. For example,
     * [{"onlyId":3,"imageUrl":"a.png","typeId":1}] gives one IconId with onlyId 3, typeId 1 and
     * imageUrl a.png, while [] gives an empty list.
     */
    @NonNull
    private static List<IconId> getIconIds(String urlJson) throws JSONException {
        JSONArray jsonArray=new JSONArray(urlJson);
        List<IconId> icons=new ArrayList();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject object=jsonArray.getJSONObject(i);
            // getInt and getString throw JSONException when a key is absent, so one incomplete
            // object aborts the whole parse and no partial list is returned.
            int onlyId = object.getInt("onlyId");
            String imageUrl = object.getString("imageUrl");
            int typeId = object.getInt("typeId");
            IconId iconId=new IconId();
            iconId.setImageUrl(imageUrl);
            iconId.setOnlyId(onlyId);
            iconId.setTypeId(typeId);
            icons.add(iconId);
        }
        return icons;
    }
    /**
     * Uses the same loop as getIconIds but reads only onlyId and filePath; any other keys in each
     * object are ignored.
     */
    @NonNull
    private static List<FilePathId> getFilePathIds(String urlJson) throws JSONException {
        JSONArray jsonArray=new JSONArray(urlJson);
        List<FilePathId> icons=new ArrayList();
        for (int i=0;i<jsonArray.length();i++){
            JSONObject object=jsonArray.getJSONObject(i);
            int onlyId = object.getInt("onlyId");
            String filePath = object.getString("filePath");
            FilePathId iconId=new FilePathId();
            // The integer id is stored as its decimal text, so onlyId 7 becomes "7".
            iconId.setOnlyId(onlyId+"");
            iconId.setFilePath(filePath);
            icons.add(iconId);
        }
        return icons;
    }

    public static void callBannerSize(){
        AppUnityHelper.get().callBannerSize();
    }

    /**
     * offSet and size are handed on as given; nothing here checks their range.
     */
    public static void callBannerInfo(int offSet,int size){
        AppUnityHelper.get().callBannerInfo(offSet,size);
    }

    public static void callResourceTypeSize(int contentType,int targetType){
        AppUnityHelper.get().callResourceTypeSize(contentType,targetType);
    }

    public static void callResourceInfo(int contentType, int targetType, int offset, int size){
        AppUnityHelper.get().callResourceInfo(contentType, targetType, offset,size);
    }
    /**
     * Unlike callKindItem and callResourceImage, this method catches parse errors. It prints the
     * stack trace and leaves icons null, so the helper is still called, receiving null instead of
     * a list.
     */
    public static void callResourceURL(String urls){
        List<IconId> icons=null;
        try {
            icons=getIconIds(urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUnityHelper.get().callResourceURL(icons);
    }

    public static void callGameInfoSize(){
        AppUnityHelper.get().callGameInfoSize();
    }

    public static void callGameInfo(int offset,int size){
        AppUnityHelper.get().callGameInfo(offset,size);
    }

    public static void callAppImage(String[] onlyIds){
    }

    public static void callVideoDetailInfo(int resourceId){
        AppUnityHelper.get().callVideoDetailInfo(resourceId);
    }

    public static void callGameDetailInfo(int resourceId){
        AppUnityHelper.get().callGameDetailInfo(resourceId);
    }

    /**
     * If urlJson is malformed, JSONException is thrown out of this method and the helper is not
     * called.
     */
    public static void callResourceImage(String urlJson) throws JSONException {
        List<IconId> icons=getIconIds(urlJson);
        AppUnityHelper.get().callResourceImage(icons);
    }

    public static void callDataTypeResources(int typeId,int offset,int size){
        AppUnityHelper.get().callDataTypeResources(typeId,offset,size);
    }

    /**
     * Parses the entries with getFilePathIds; a JSONException propagates to the caller and skips
     * the helper call.
     */
    public static void callLocalVodeoThumbs(String json) throws JSONException {
        List<FilePathId> iconIds = getFilePathIds(json);
        AppUnityHelper.get().callLocalVodeoThumbs(iconIds);
    }

    public static void callHomeInfo(){
        AppUnityHelper.get().callHomeInfo();
    }

    public static void callGameList(int type, int offset, int size){
        AppUnityHelper.get().callGameList(type, offset, size);
    }

    public static void callVideoList(int type, int offset, int size){
        AppUnityHelper.get().callVideoList(type, offset, size);
    }

    public static void callDataTypeSize(int type){
        AppUnityHelper.get().callDataTypeSize(type);
    }

    public static void download(String resourceId){
        AppUnityHelper.get().download(resourceId);
    }

    public static void callDownloadItemProgress(){
        AppUnityHelper.get().callDownloadItemProgress();
    }

    public static void resumeDownload(String resourceId){
        AppUnityHelper.get().resumeDownload(resourceId);
    }

    public static void earseDownload(String url,String path){
        AppUnityHelper.get().earseDownload(url, path);
    }
    /**
     * 获取下载按钮的状态
     *
     * @param packageName 应用包名
     */
    public static void getStatus(String id,String type,String packageName) {
        AppUnityHelper.get().getStatus(id,type,packageName);
    }


    /**
     * 恢复正在下载的应用的下载
     */
    public static void resumeTask(String url) {
        AppUnityHelper.get().resumeTask(url);
    }

    /**
     * 暂停正在下载
     */
    public static void pauseDownload(String url) {
        AppUnityHelper.get().pauseDownload(url);
    }

    public static void callLocalVideoSize(){
        AppUnityHelper.get().callLocalVideoSize();
    }

    public static void callLocalVideoInfo(int offset,int size){
        AppUnityHelper.get().callLocalVideoInfo(offset, size);
    }

    public static void callDownloadGameInfo(int offset,int size){
        AppUnityHelper.get().callDownloadGameInfo(offset,size);
    }

    public static void callDownloadedGameInfoSize(){
        AppUnityHelper.get().callDownloadedGameInfoSize();
    }

    public static void callDownloadedVideoSize(){
        AppUnityHelper.get().callDownloadedVideoSize();
    }

    public static void callDownloadedVedioInfo(int offset,int size){
        AppUnityHelper.get().callDownloadedVedioInfo(offset, size);
    }

    /**
     * The volume and brightness getters return the helper's value as is, passing the Activity
     * through for the helper to use.
     */
    public static int getMaxVolume(Activity context){
       return AppUnityHelper.get().getMaxVolume(context);
    }

    public static int getCurrentVolume(Activity context){
       return AppUnityHelper.get().getCurrentVolume(context);
    }

    public static void setVolume(Activity context,int value){
        AppUnityHelper.get().setVolume(context, value);
    }

    public static int getScreenBrightness(Activity context) {
        return AppUnityHelper.get().getScreenBrightness(context);
    }

    /**
     * Both parameters are final so that the anonymous Runnable below can capture them.
     */
    public static void setScreenBrightness(final Activity activity, final int params) {
        // runOnUiThread runs the Runnable at once when called on the activity's UI thread and
        // otherwise queues it, so this method can return before the brightness has changed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUnityHelper.get().setScreenBrightness(activity, params);
            }
        });

    }

    public static void startApp(String packageName) {
        AppUnityHelper.get().startApp(packageName);
    }

    /**
     * Installs through ProviderHelper rather than the helper object, passing signutres before
     * path, which is the reverse of this method's own parameter order.
     */
    public static void installApk(Context context, String path, String signutres){
        ProviderHelper.installApk(context,signutres,path);
    }

    public static void callVideoListByMarkSize(int mark) {
        AppUnityHelper.get().callVideoListByMarkSize(mark);
    }

    public static void callVideoListByMark(int type, int offset, int size) {
        AppUnityHelper.get().callVideoListByMark(type,offset,size);
    }

    public static void callGameListByMarkSize(int type) {
        AppUnityHelper.get().callGameListByMarkSize(type);
    }

    public static void callGameListByMark(int type, int offset, int size) {
        AppUnityHelper.get().callGameListByMark(type,offset,size);
    }

    /**
     * 回到应用商店
     */
    public static void startToAppStore(Activity act) {
        // This is an implicit intent with only an action set, so the system picks whichever
        // activity declares that action in its intent filter.
        Intent intent=new Intent();
        intent.setAction("com.aldero.action.main");
        // startActivity throws ActivityNotFoundException when no activity handles the action, and
        // this method does not catch it.
        act.startActivity(intent);
    }

    /**
     * unity 获取场景的宽高
     */
    public static float[] getUnitySceneDistance() {
        return AppUnityHelper.get().getUnitySceneDistance();
    }

    public static void callRelateVideoPath(String filePath) {
        AppUnityHelper.get().callRelateVideoPath(filePath);
    }

    public static String getLocalLanguage(){
        // Returns only the language part of the default locale, such as en or zh, with no country.
        return Locale.getDefault().getLanguage();
    }

    public static void finishUnity(Activity mContext){
        // Only sends a broadcast with this action; the activity serves just as the Context that
        // sends it, and any effect depends on a receiver registered for that action.
        mContext.sendBroadcast(new Intent("com.aldero.finishUnity"));
    }

    public static void queryMediaRecent(String filePath) {
        AppUnityHelper.get().queryMediaRecent(filePath);
    }

    /**
     * Both strings are forwarded exactly as given; the path and the resourceType are not checked
     * or normalised here.
     */
    public static void saveMediaRecent(String filePath,String resourceType) {
        AppUnityHelper.get().saveMediaRecent(filePath, resourceType);
    }

    public static void unityAnalytics(String type,String content) {
        AppUnityHelper.get().unityAnalytics(type, content);
    }

}
