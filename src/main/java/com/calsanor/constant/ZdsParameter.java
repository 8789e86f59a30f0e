/*
 * Client version in three forms, storage paths and the default channel id.
 */
package com.calsanor.constant;

/**
 * zds参数接口
 * 
 */
public interface ZdsParameter {

	/*
	 * zds相关参数值
	 */
	public static final int zds_VERSION_CODE = 320;
	public static final String zds_VERSION_STRING = "3.2";
	public static final float zds_VERSION = 3.2f;
	/**
	 * Built once from the http.agent property; if that property is unset, the string starts with
	 * null.
	 */
	public static final String zds_USER_AGENT = System.getProperties()
			.getProperty("http.agent") + " Zds/" + zds_VERSION;
	public static final String FILE_zds = "//sdcard//zds";
	public static final String FILE_APK = "//sdcard//zds//apk";
	public static final String DEFAULT_CHANNEL_ID = "100001";
}
