/*
 * Defines the provider authority and the string tokens that name its operations and data sets.
 * AUTHORITY_URI is built once from the authority with the content scheme. The remaining constants
 * are plain strings, split into action names and pairs of plural directory and singular item
 * names.
 */
package com.calsanor.provider;

import android.net.Uri;

/**
 * <b>功能</b>： 契约类：定义授权URL 地址。 
 */
public interface MgmtContract {
	// 契约权限
	String AUTHORITY = "com.calsanor.softcontrol";
	Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	String ADD_TASK = "add_task";
	String START_APP = "start_app";
	String UNINSTALL = "uninstall";
	String UPGRADE = "upgrade";
	String MOVE_APP = "move_app";
	String INSTALL_APKS = "install";
	String DELETE_APKS = "delete_apks";
	String RESUME_TASKS = "resume_tasks";
	String PAUSE_TASKS = "puase_tasks";
	String REMROVE_TASKS = "remove_tasks";
	String DELETE_TASKS = "delete_tasks";

	// 退出zds提示
	String zds_ACTIVITY_EXIT = "zds_exit";

	String TASK_DIR = "tasks";
	String TASK_ITEM = "task";
	String TASK_DIR_INFO = "task_dir_info";
	String TASK_DOWNLOADING_DIR = "task_downloading_dir";

	String NANAGED_ITEM_STATUS = "managed_item_status";
	String COUNT_ALL = "count_all";
	String COUNT_APPS = "count_apps";
	String COUNT_APKS = "count_apks";
	String COUNT_UPGRADABLES= "count_upgradable";
	String COUNT_TASKS = "count_tasks";

	/**
	 * Each collection has a plural directory token and a singular item token, for example apps and
	 * app.
	 */
	String APP_DIR = "apps";
	String APP_ITEM = "app";

	String APK_DIR = "apks";
	String APK_ITEM = "apk";

	String UPGRADABLE_DIR = "upgradables";
	String UPGRADABLE_ITEM = "upgradable";

	String MANAGED_ITEM_INFO_DIR = "managed_item_infos";

	/**
	 * Upper-case value, unlike the lower-case tokens around it.
	 */
	String INSTALL_UPGRADED = "INSTALL_UPGRADED";
	String INSTALLING_DIR = "installings";
	String INSTALLING_ITEM = "installing";

}
