/*
 * Holds the string keys and text labels for content provider query results: column names, section
 * headers and counters, plus a default alphabetic index and a fixed locale. Every member is an
 * interface field, so each is implicitly public, static and final. Classes read them as shared
 * constants; nothing here computes or changes state.
 */
package com.calsanor.provider;

/**
 * <b>功能</b>： content provider 返回的查询数据字段名称定义
 *
 */
public interface MgmtColumns {
	


	// 缺省首字母排序
	public static String[] ADAPTER_SECTION_ARR = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	public static String TITLE = "title";

	/**
	 * 返回语言类型
	 */
	public enum LanguageType{
		/**
		 * Constant names follow the language_COUNTRY form, so name() yields strings such as
		 * "zh_CN".
		 */
		en_US,//英文
		zh_CN,//简体中文
		zh_TW //繁体中文
	}
	/**
	 * Fixed at Simplified Chinese; as an interface field it cannot be reassigned at runtime.
	 */
	public static LanguageType LOCALLANGUAGE = LanguageType.zh_CN;

	/**
	 * From here, most column keys hold their own constant name as the value, so the Java name and
	 * the lookup string match.
	 */
	public static String RESOURCE_ID = "RESOURCE_ID";
	public static String RESOURCE_TYPE_ID= "RESOURCE_TYPE_ID";
	
	// 任务表字段
	public static String NAME = "NAME";
	public static String URL = "URL";
	public static String PATH = "PATH";
	public static String ICON = "ICON";
	public static String FIRST_SPELL = "FIRST_SPELL";
	public static String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";// 下载状态
	public static String IS_IMPORT = "IS_IMPORT";
	public static String CREATED_DATE = "CREATED_DATE";
	public static String SORT = "SORT";
	public static String FILE_SIZE = "FILE_SIZE";

	public static String DESC = "DESC";

	// 任务列表字段
	public static String COUNT_LIST = "COUNT_LIST";
	public static String DOWN_NUM = "DOWN_NUM";
	public static String PRAISE_NUM = "PRAISE_NUM";
	public static String REMARK = "REMARK";

	// ================管理图标实体================
	public static String MANAGEDITEM_INFO_ARR = "MANAGEDITEM_INFO_ARR";
	public static String INSTALL_LOCATION = "INSTALL_LOCATION";
	public static String IS_RUNNING = "IS_RUNNING";

	public static String STATUS_UPGRAD = "STATUS_UPGRAD";

	// ================可升级图标实体================
	public static String UPGRAD_VERSION_NAME = "UPGRAD_VERSION_NAME";

	public static String TYPE = "TYPE";
	public static String VERSION_CODE = "VERSION_CODE";
	public static String VERSION_NAME = "VERSION_NAME";
	public static String PACKAGE_NAME = "PACKAGE_NAME";
	public static String PACKAGE_ID = "PACKAGE_ID";
	public static String SIGNATURES_STR = "SIGNATURES_STR";

	public static String SECTION = "SECTION";// sectiondiff
	/**
	 * Unlike the neighbouring keys, these section values are Chinese label text (on SD card, in
	 * phone memory, installed, not installed) rather than upper-case identifiers.
	 */
	public static String SECTION_SD = "SD卡中";// sectiondiff
	public static String SECTION_PHONE = "手机内存中";// sectiondiff
	public static String SECTION_INSTALLED = "已安装";// sectiondiff
	public static String SECTION_UNINSTALLED = "未安装";// sectiondiff
	/**
	 * These two, by contrast, are plain upper-case keys like the column names.
	 */
	public static String SECTION_UPDATABLE = "SECTION_UPDATABLE";
	public static String SECTION_FIRST_SPELLS = "SECTION_FIRST_SPELLS";

	/**
	 * Date buckets (earlier, today, within a week), also stored as Chinese label text.
	 */
	public static String SECTION_LONG_AGO = "更早";// sectiondiff
	public static String SECTION_TODAY = "今天";// sectiondiff
	public static String SECTION_WEEK = "一周内";// sectiondiff
	
	public static String SIZE_INFOS = "SIZE_INFOS";
	public static String SIZE_UPGRAD_INFOS = "SIZE_UPGRAD_INFOS";
	//================计数================
	public static String COLUMN_COUNT_APPS = "COLUMN_COUNT_APPS";// 已安装应用计数
	public static String COLUMN_COUNT_UPGRADABLES= "COLUMN_COUNT_IPGRADABLES";// 升级应用计数
	public static String COLUMN_COUNT_APKS = "COLUMN_COUNT_APKS";// apk计数
	public static String COLUMN_COUNT_TASKS="COLUMN_COUNT_TASKS";// 任务计数

	//======================控制状态==================================
	public static String EXTRAS_KEY_APK_DIR_USED_SIZE = "EXTRAS_KEY_APK_DIR_USED_SIZE";
}
