/*
 * Builds an Intent for each app event named in BroadcastConstant, puts that event's data into
 * extras under the matching KEY_ names, and passes it to sendBroadcastAsync. That method forwards
 * the Intent to the object returned by DloAppHelper.get(). Every public method takes this one
 * path, so how and on which thread delivery happens is decided there, not here. Most methods fix
 * their own action. sendPcConnectState, sendZdsAppAdded, both sendManagedItemListChanged overloads
 * and sendManagedItemInfoChanged take the action from the caller instead, so a receiver's filter
 * must match whatever string is passed. The class is abstract and all its members are static, so
 * it is used without an instance.
 */
package com.calsanor.broadcast;

import android.content.Intent;

import com.alsabex.callbacks.DloAppHelper;

public abstract class BroadcastHelper implements BroadcastConstant {

    public static String TAG = "BroadcastHelper";

    public static void sendManagedDataReady() {
        Intent intent = new Intent(MANAGED_DATA_READY);
        sendBroadcastAsync(intent);
    }
    
    /**
     * The Intent has no extras, so receivers can tell connection states apart only by the action
     * string the caller passes.
     */
    public static void sendPcConnectState(String action){
    	Intent intent=new Intent(action);
    	sendBroadcastAsync(intent);
    }
    
    /**
     * The date and path are passed through as strings, without parsing or checks.
     */
    public static void sendZdsAppAdded(String action,String packageName,String installedDate,String installedPath){
    	Intent intent=new Intent(action);
    	intent.putExtra(ZDS_KEY_PACKAGE_NAME, packageName);
    	intent.putExtra(ZDS_KEY_INSTALLED_DATE, installedDate);
    	intent.putExtra(ZDS_KEY_INSTALLED_PATH, installedPath);
    	sendBroadcastAsync(intent);
    }

    /**
     * Suppose isAdd is true and cnt is 3: the extras are KEY_IS_ADD=true and KEY_CNT=3. This
     * overload omits KEY_ID, so a receiver calling getStringExtra(KEY_ID) gets null.
     */
    public static void sendManagedItemListChanged(String broadcastAction, boolean isAdd, int cnt) {
        Intent intent = new Intent(broadcastAction);
        intent.putExtra(KEY_IS_ADD, isAdd);
        intent.putExtra(KEY_CNT, cnt);

        sendBroadcastAsync(intent);
    }

    /**
     * Same as the overload above, but it also stores the changed item's id under KEY_ID.
     */
    public static void sendManagedItemListChanged(String broadcastAction, boolean isAdd, int cnt,
            String changedItemId) {
        Intent intent = new Intent(broadcastAction);
        intent.putExtra(KEY_IS_ADD, isAdd);
        intent.putExtra(KEY_CNT, cnt);
        intent.putExtra(KEY_ID, changedItemId);

        sendBroadcastAsync(intent);
    }

    /**
     * The Intent has no extras, so a receiver must reload whatever information it shows.
     */
    public static void sendManagedItemInfoChanged(String broadcastAction) {

        Intent intent = new Intent(broadcastAction);

        sendBroadcastAsync(intent);
    }

    public static void sendAppLocationChanged(String key) {
        Intent intent = new Intent(APP_INSTALL_LOCATION_CHANGED);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);

        sendBroadcastAsync(intent);
    }

    public static void sendMangeActivityOnResume() {
        Intent intent = new Intent(MANAGE_ACTIVITY_ONRESUME);

        sendBroadcastAsync(intent);
    }

    /**
     * The item key goes under KEY_MANAGED_ITEM_KEY, the same extra used by the location,
     * install-in-system, unzip, task-failure and bound-files events.
     */
    public static void sendUpgradStatusChanged(String key) {
        Intent intent = new Intent(UPGRADE_STATUS_CHANGED);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    public static void sendUninstallOldApp(String packageName) {
        Intent intent = new Intent(UNINSTALL_OLD_APP_YES);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        sendBroadcastAsync(intent);
    }

    public static void sendCancelUninstallOldApp(String packageName) {
        Intent intent = new Intent(UNINSTALL_OLD_APP_NO);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        sendBroadcastAsync(intent);
    }

    public static void sendInstallInSystem(String key) {
        Intent intent = new Intent(INSTALL_IN_SYSTEM);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    /**
     * The key is stored under KEY_PACKAGE_NAME, not KEY_MANAGED_ITEM_KEY, so receivers must read
     * it from there.
     */
    public static void sendSignaturesDiffer(String key, String name) {
        Intent intent = new Intent(SIGNATURES_DIFFER);
        intent.putExtra(KEY_PACKAGE_NAME, key);
        intent.putExtra(KEY_NAME, name);
        sendBroadcastAsync(intent);
    }

    /**
     * The install next, finish and status events carry no extras.
     */
    public static void sendInstallNext() {
        Intent intent = new Intent(INSTALL_NEXT);
        sendBroadcastAsync(intent);
    }

    public static void sendInstallFinished() {
        Intent intent = new Intent(INSTALL_FINISH);
        sendBroadcastAsync(intent);
    }

    public static void sendInstallStatusChanged() {
        Intent intent = new Intent(INSTALL_STATUS_CHANGED);
        sendBroadcastAsync(intent);
    }

    /**
     * The percent is stored as given, with no range check.
     */
    public static void sendUnzipProgressChanged(String key, int percent) {
        Intent intent = new Intent(UNZIP_PROGRESS_CHANGED);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        intent.putExtra(KEY_PERCENT, percent);
        sendBroadcastAsync(intent);
    }

    /**
     * The varargs arrive as a String[]. For example, sendTaskStatusChanged("a") stores a
     * one-element array. A call with no arguments stores a zero-length array, not null.
     */
    public static void sendTaskStatusChanged(String... keyArr) {
        Intent intent = new Intent(TASK_STATUS_CHANGED);
        intent.putExtra(KEY_MANAGED_ITEM_KEY_ARR, keyArr);
        sendBroadcastAsync(intent);
    }

    /**
     * The key, error code and memo go into three separate String extras.
     */
    public static void sendTaskFailure(String key, String errorCode, String memo) {
        Intent intent = new Intent(TASK_FAILURE);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        intent.putExtra(KEY_ERROR_CODE, errorCode);
        intent.putExtra(KEY_ERROR_MEMO, memo);
        sendBroadcastAsync(intent);
    }

    public static void sendHasBindedFiles(String key) {
        Intent intent = new Intent(HAS_BINDED_FILES);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    public static void sendClearBindedFiles(String key) {
        Intent intent = new Intent(CLEAR_BINDED_FILES_YES);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    public static void sendCancelClearBindedFiles(String key) {
        Intent intent = new Intent(CLEAR_BINDED_FILES_NO);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    public static void sendClearBindedFilesProgressChanged(String key, int percent) {
        Intent intent = new Intent(CLEAR_BINDED_FILES_PROGRESS_CHANGED);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        intent.putExtra(KEY_PERCENT, percent);
        sendBroadcastAsync(intent);
    }

    public static void sendClearBindedFilesFinish(String key) {
        Intent intent = new Intent(CLEAR_BINDED_FILES_FINISH);
        intent.putExtra(KEY_MANAGED_ITEM_KEY, key);
        sendBroadcastAsync(intent);
    }

    public static void sendExitDialog() {
        Intent intent = new Intent(SHOW_EXIT_DIALOG);
        sendBroadcastAsync(intent);
    }

    public static void sendExit() {
        Intent intent = new Intent(EXIT);
        sendBroadcastAsync(intent);
    }
    
    
    public static void sendCoverReady() {
        Intent intent = new Intent(COVER_READY);
        sendBroadcastAsync(intent);
    }
    
    
    public static void sendSdCardMounted() {
        Intent intent = new Intent(SDCARD_MOUNTED);
        
        sendBroadcastAsync(intent);
    }
    
    /**
     * The boolean is stored under the same string that serves as the action.
     */
    public static void sendShowDownloadedLoadingBar(boolean isShow) {
    	Intent intent = new Intent(SHOWDOWNLOADEDLOADINGBAR);
    	intent.putExtra(SHOWDOWNLOADEDLOADINGBAR, isShow);
    	sendBroadcastAsync(intent);
    }


    /**
     * This is the single point where every Intent built in this class leaves it.
     */
    private static void sendBroadcastAsync(Intent intent) {
        DloAppHelper.get().sendBroadcastAsync(intent);
    }
}
