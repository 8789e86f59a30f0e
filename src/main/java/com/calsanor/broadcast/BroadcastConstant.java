/*
 * Holds the action strings, extra keys and category strings shared by the code that sends
 * broadcasts and the code that receives them. BroadcastHelper implements this interface so that
 * its methods can use these names without qualification. Action constants name the event an Intent
 * stands for, and KEY_ constants name the extras attached to it, so a receiver must read each
 * extra under the same key the sender wrote. Many values simply repeat their constant name, so
 * each action value must stay distinct among the actions a single receiver filters on.
 */
package com.calsanor.broadcast;

public interface BroadcastConstant {

    /**
     * The values of these three differ from their names, so a receiver must match on the value.
     * sendManagedItemInfoChanged accepts any action string and sends it with no extras.
     */
    static final String RESOURCE_INFO_CHANGED_APP = "BROADCAST_ACTION_RESOURCE_INFO_CHANGED_APP";

    static final String RESOURCE_INFO_CHANGED_APK = "BROADCAST_ACTION_RESOURCE_INFO_CHANGED_APK";

    static final String RESOURCE_INFO_CHANGED_TASK = "BROADCAST_ACTION_RESOURCE_INFO_CHANGED_TASK";

    static final String RES_TYPE_CHANGED = "RES_TYPE_CHANGED";


    /**
     * These are extra names, not actions. In BroadcastHelper, KEY_CNT carries an int, KEY_IS_ADD a
     * boolean, KEY_PERCENT an int and KEY_MANAGED_ITEM_KEY_ARR a String array.
     */
    static final String KEY_CNT = "KEY_CNT";
    static final String KEY_IS_ADD = "KEY_IS_ADD";
    static final String KEY_MANAGED_ITEM_KEY_ARR = "KEY_MANAGED_ITEM_KEY_ARR";
    static final String KEY_MANAGED_ITEM_KEY = "KEY_MANAGED_ITEM_KEY";
    static final String KEY_PERCENT = "KEY_PERCENT";
    static final String KEY_ERROR_CODE = "KEY_ERROR_CODE";
    static final String KEY_ERROR_MEMO = "KEY_ERROR_MEMO";
    static final String KEY_NAME = "KEY_NAME";
    static final String KEY_ID = "KEY_ID";
    /**
     * sendSignaturesDiffer also stores its key argument under this name.
     */
    static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";


    static final String APP_INSTALL_LOCATION_CHANGED = "APP_INSTALL_LOCATION_CHANGED";

    static final String MANAGE_ACTIVITY_ONRESUME = "MANAGE_ACTIVITY_ONRESUME";

    static final String UPGRADE_STATUS_CHANGED = "UPGRADE_STATUS_CHANGED";

    /**
     * This yes/no pair carries the same KEY_PACKAGE_NAME extra, so a receiver can tell the answer
     * only from the action.
     */
    static final String UNINSTALL_OLD_APP_YES = "UNINSTALL_OLD_APP_YES";

    static final String UNINSTALL_OLD_APP_NO = "UNINSTALL_OLD_APP_NO";

    static final String INSTALL_IN_SYSTEM = "INSTALL_IN_SYSTEM";

    static final String SIGNATURES_DIFFER = "SIGNATURES_DIFFER";

    static final String INSTALL_NEXT = "INSTALL_NEXT";
    static final String INSTALL_FINISH = "INSTALL_FINISH";
    static final String INSTALL_STATUS_CHANGED = "INSTALL_STATUS_CHANGED";

    static final String UNZIP_PROGRESS_CHANGED = "UNZIP_PROGRESS_CHANGED";

    /**
     * sendManagedItemListChanged takes its action as a parameter, so any of these can be sent with
     * the KEY_IS_ADD and KEY_CNT extras.
     */
    static final String MANAGED_ITEM_LIST_CHANGED_APP = "MANAGED_ITEM_LIST_CHANGED_APP";
    static final String MANAGED_ITEM_LIST_CHANGED_APK = "MANAGED_ITEM_LIST_CHANGED_APK";
    static final String MANAGED_ITEM_LIST_CHANGED_TASK = "MANAGED_ITEM_LIST_CHANGED_TASK";
    static final String MANAGED_ITEM_LIST_CHANGED_UPGRADABLE = "MANAGED_ITEM_LIST_CHANGED_UPGRADABLE";
    static final String MANAGED_ITEM_LIST_CHANGED_INSTALLING = "MANAGED_ITEM_LIST_CHANGED_INSTALLING";

    static final String TASK_STATUS_CHANGED = "TASK_STATUS_CHANGED";
    static final String TASK_FAILURE = "TASK_FAILURE";

    static final String COVER_READY = "COVER_READY";

    /**
     * Unlike most actions here, this value is package-qualified.
     */
    static final String MANAGED_DATA_READY = "com.calsanor.service.MANAGED_DATA_READY";

    /**
     * Every bound-files action is sent with the item key under KEY_MANAGED_ITEM_KEY, and the
     * progress action also carries KEY_PERCENT.
     */
    static final String HAS_BINDED_FILES = "HAS_BINDED_FILES";
    static final String CLEAR_BINDED_FILES_YES = "CLEAR_BINDED_FILES_YES";
    static final String CLEAR_BINDED_FILES_NO = "CLEAR_BINDED_FILES_NO";
    static final String CLEAR_BINDED_FILES_PROGRESS_CHANGED = "CLEAR_BINDED_FILES_PROGRESS_CHANGED";
    static final String CLEAR_BINDED_FILES_FINISH = "CLEAR_BINDED_FILES_FINISH";
    static final String CLICK_DOWNLOADING_NOTIFICATION = "CLICK_DOWNLOADING_NOTIFICATION";

    static final String SHOW_EXIT_DIALOG = "SHOW_EXIT_DIALOG";
    static final String EXIT = "EXIT";

    static final String SDCARD_MOUNTED="SDCARD_MOUNTED";
    
    /**
     * This string serves both as the action and as the key of its boolean extra.
     */
    static final String SHOWDOWNLOADEDLOADINGBAR="SHOWDOWNLOADEDLOADINGBAR";
    
    
    /**
     * No method in BroadcastHelper adds these categories or sends these three actions.
     */
    static final String CATEGORY_PC_METADATA_PAGE = "com.calsanor.pc.category.PAGE";
    static final String CATEGORY_PC_SIDE_STATUS = "com.calsanor.pc.category.STATUS";

    static final String PC_METADATA_PAGE_RESULT = "com.calsanor.pc.action.page.result";
    static final String PC_SIDE_STATUS_CONNECTED = "com.calsanor.pc.action.status.connected";
    static final String PC_SIDE_STATUS_DISCONNECT = "com.calsanor.pc.action.status.disconnect";
    
    /**
     * sendZdsAppAdded attaches its three strings under the ZDS_KEY_ names below.
     */
    static final String ZDS_PC_CONNECTED = "ZDS_PC_CONNECTED";
    static final String ZDS_PC_CLOSECONNECTED = "ZDS_PC_CLOSECONNECTED";
    static final String ZDS_APP_ADDED = "ZDS_APP_ADDED";
    static final String ZDS_KEY_PACKAGE_NAME = "ZDS_KEY_PACKAGE_NAME";
    static final String ZDS_KEY_INSTALLED_DATE = "ZDS_KEY_INSTALLED_DATE";
    static final String ZDS_KEY_INSTALLED_PATH = "ZDS_KEY_INSTALLED_PATH";
    
    /**
     * The value is the platform's connectivity-change action, so a receiver filtering on it gets
     * system broadcasts rather than ones sent by BroadcastHelper.
     */
    static final String ZDS_NOTWORK="android.net.conn.CONNECTIVITY_CHANGE";
}
