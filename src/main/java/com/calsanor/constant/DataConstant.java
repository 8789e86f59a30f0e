/*
 * Names the keys for user, device, rating, BBS and settings values in the app's key/value
 * configuration, with a default beside each setting key. It also holds the input length limits for
 * text fields and the two start mode codes. Each KEY_SETTING_* string is paired with the DEFAULT_*
 * value for the same setting.
 */
package com.calsanor.constant;

/**
 * 数据(即配置文件中的Key/Value)接口
 * 
 */
public interface DataConstant {

	/**
	 * The value stored under each of these keys is the constant's own name, unlike the lower-case
	 * setting keys further down.
	 */
	public static final String KEY_IS_FIRST = "KEY_IS_FIRST";
	/** 用户名 */
	public static final String KEY_USER_NAME = "KEY_USER_NAME";

	public static final String KEY_IMEI = "KEY_IMEI";
	/** 渠道KEY */
	public static final String KEY_CHN = "KEY_CHN";
	/** 获取ROOT权限之后的结果 */
	public static final String KEY_HASGETROOT = "HASGETROOT";
	/** 是否已经获取ROOT权限 */
	public static final String KEY_HASROOT = "HASROOT";
	/** 游戏评分 */
	public static final String KEY_RATING_GOOD = "KEY_RATING_GOOD";
	/**
	 * Bad-rating counterpart of KEY_RATING_GOOD above.
	 */
	public static final String KEY_RATING_BAD = "KEY_RATING_BAD";

	public static final String KEY_IS_GAME_REPUTATIONED = "KEY_IS_GAME_REPUTATIONED";

	public static final String KEY_SEARCH = "KEY_SEARCH";
	public static final String KEY_CHART_NOW_ICON = "KEY_CHART_NOW_ICON";
	public static final String KEY_CHART_NOW_NAME = "KEY_CHART_NOW_NAME";
	public static final String KEY_CHART_NOW_PID = "KEY_CHART_NOW_PID";

	public static final String KEY_CHART_NOW_RESID = "KEY_CHART_NOW_RESID";

	/** 非wifi下的对话框提示 */
	public static final String KEY_IS_NOT_WIFI_DIALOG = "KEY_IS_NOT_WIFI_DIALOG";

	/** 检查自动更新的时间 */
	public static final String KEY_CHACK_VERSION_TIME_LAST = "KEY_CHACK_VERSION_TIME_LAST";

	/** bbs */
	public static final String KEY_COMMMENT_CNT = "KEY_COMMMENT_CNT";
	public static final String KEY_BBS_USER = "KEY_BBS_USER";
	public static final String KEY_QQ = "KEY_QQ";
	public static final String KEY_EMAIL = "KEY_EMAIL";

	/** Dialog显示消息中最大显示字符数 */
	public static final int COUNT_MAX_BBS_EDIT = 200;
	/**
	 * Character limits for the nickname, QQ number, email, feedback and search fields, alongside
	 * the 200-character BBS limit above.
	 */
	public static final int COUNT_MAX_NAME_EDIT = 8;
	public static final int COUNT_MAX_QQ = 15;
	public static final int COUNT_MAX_EMAIL = 50;
	public static final int COUNT_MAX_FEEDINFO = 200;
	public static final int COUNT_MAX_SEARCH_EDIT = 60;

	/** notification Action, id ,category */
	public static final String INTENT_KEY_NOTIFICATION_ACTION = "INTENT_KEY_NOTIFICATION_ACTION";
	public static final String INTENT_KEY_NOTIFICATION_TOPAGE_ID = "INTENT_KEY_NOTIFICATION_TOPAGE_ID";
	public static final String INTENT_KEY_NOTIFICATION_CATEGORY = "INTENT_KEY_NOTIFICATION_CATEGORY";

	/** 保存的用户的声音设置的Key */
	public static final String KEY_SETTING_ALLOW_SOUND_EFFECTS = "is_sound";
	/**
	 * Default for the is_sound key; each KEY_SETTING_* and DEFAULT_* pair that follows is set up
	 * the same way.
	 */
	public static final boolean DEFAULT_SETTING_ALLOW_SOUND_EFFECTS = true;
	/** 保存的用户的静默安装设置的Key */
	public static final String KEY_SETTING_SILENT_INSTALL = "silent_install";
	public static final boolean DEFAULT_SETTING_SILENT_INSTALL = false;
	/** 保存的用户的自动安装设置的Key */
	public static final String KEY_SETTING_AUTO_INSTALL = "auto_install";
	public static final boolean DEFAULT_SETTING_AUTO_INSTALL = false;
	public static final String KEY_SETTING_AUTO_DELETE = "auto_delete";
	public static final boolean DEFAULT_SETTING_AUTO_DELTET = false;
	/** 保存的用户的无限重试设置的Key */
	public static final String KEY_SETTING_HAS_RETRY_CNT_LIMIT = "is_down_retry";
	public static final boolean DEFAULT_SETTING_DOWN_RETRY_EFFECTS = false;
	/** 保存的用户的图片加载设置的Key */
	public static final String KEY_SETTING_LOAD_ICON = "load_icon";
	public static final boolean DEFAULT_SETTING_LOAD_ICON = true;
	/** 读图标屏幕分辨率 */
	public static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";
	/**
	 * Key names for the screen dimensions, each string equal to its constant name.
	 */
	public static final String SCREEN_WIDTH = "SCREEN_WIDTH";
	public static final String SCREEN_SIZE = "SCREEN_SIZE";

	public static final String KEY_SETTING_ALLOW_CUE_UPGRADETIME = "is_cue_upgradetime";
	public static final boolean DEFAULT_SETTING_CUE_UPGRADETIME_EFFECTS = true;

	/** 开机启动模式 */
	public static final int START_MODE_DEFAULT = 0;
	public static final int START_MODE_QUICK = 1;
}
