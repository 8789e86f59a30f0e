/*
 * Shared configuration for the app: storage paths under one /aldero/ tree, download limits and
 * timing periods, database and cache key strings, the APK MIME type and the alphabet section
 * labels for list adapters. Every member is a static constant, and only ENVIROMENT_DIR is computed
 * at run time.
 */
package com.calsanor.constant;

import android.os.Environment;

/**
 * 配置接口
 * 
 */
public interface Constant {

	public static final boolean DEBUG = true;

	/**
	 * Most of these paths end with a slash, so a file or folder name can be appended directly; the
	 * applist data and icon paths do not, so a separator must be added before appending.
	 */
	public static final String DEFAULT_CACHE_DIR = "/aldero/cachedata/";
	public static final String DEFAULT_INI_DIR = "/aldero/preferences/";
	public static final String DEFAULT_USB_DATA_DIR = "/aldero/data/";
	public static final String DEFAULT_DOWNLOADED_DIR = "/aldero/downloaded/";
	public static final String DEFAULT_APPLIST_DIR = "/aldero/applist/data";
	public static final String DEFAULT_APPICON_DIR = "/aldero/applist/icon";
	public static final String DEFAULT_TEMP_DIR = "/aldero/temp/";
	public static final String DEFAULT_ZIPTEMP_ICON_DIR = "/aldero/ziptemp/icon/";
	public static final String DEFAULT_INSTALLED_DIR = "/aldero/installedapk/";
	public static final String DEFAULT_IMAGE_CACHE_DIR_NAME = "image/";

	/** 下载网络速度偏低,单位：字节 */
	public static final int DOWNLOAD_SPEED_LOW_LIMIT_BYTES = 10;
	/** 守护进程定时检查时间,单位：毫秒 */
	public static final int DAEMO_THREAD_CHECK_PERIOD_MILLIS = 15 * 1000;
	/** 下载失败后最大重新尝试次数 */
	public static final int MAX_DOWNLOAD_RETRY_CNT = 0;
	/** 下载界面更新时间,单位：毫秒 */
	public static final int NOTIFY_UI_PERIOD_MILLIS = 1 * 1000;
	/** 下载剩余时间更新时间,单位：毫秒 */
	public static final int UPDATE_REST_TIME_PERIOD_MILLIS = 3 * 1000;
	/** 任务数据库表中字段值 */
	public static final String TASK_STATUS = "TASK_STATUS";
	public static final String TASK_PROGRESS_URL = "TASK_PROGRESS_URL";
	public static final String TASK_PROGRESS_SPEED = "TASK_PROGRESS_SPEED";
	public static final String TASK_PROGRESS_FILE_SIZE = "TASK_PROGRESS_FILE_SIZE";
	public static final String TASK_PROGRESS_CUR_DOWN_LEN = "TASK_PROGRESS_CUR_DOWN_LEN";
	public static final String TASK_PROGRESS_REST_TIME = "TASK_PROGRESS_REST_TIME";
	/** 设备最大下载任务数 */
	public static final int MAX_START_TASK_CNT = 2;
	/** 单任务最大下载段数 */
	public static final int MAX_SEGMENT_CNT_PER_TASK = 2;
	/**
	 * Set once, when the interface is initialized by access to a field that is not inlined, so the
	 * external storage root stays fixed for the life of the process.
	 */
	public static final String ENVIROMENT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String KEY_INSTALLED_DETAIL_CACHE = "KEY_INSTALLED_DETAIL_CACHE";
	public static final String MIMETYPE_APK = "application/vnd.android.package-archive";
	/**
	 * Index 0 holds "#" and the letters A to Z follow, so a letter's index is its offset from 'A'
	 * plus one; for example, "C" sits at index 3.
	 */
	public static final String[] ADAPTER_SECTION_ARR = { "#", "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	public static final String ADAPTER_SECTION_UPDATABLE = "SECTION_UPDATABLE";
	public static final String LAST_UPGRADABLE_PACKAGE_NAMES = "LAST_UPGRADABLE_PACKAGE_NAMES";
	public static final String KEY_UPGRADING = "KEY_UPGRADING";
	public static final String KEY_UPGRAD_DOWNLOADED = "KEY_UPGRAD_DOWNLOADED";

}
