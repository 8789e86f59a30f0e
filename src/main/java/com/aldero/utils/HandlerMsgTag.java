/*
 * Message codes for handler callbacks, numbered 50 to 54, plus the action and package strings that
 * identify a data provider service.
 */
package com.aldero.utils;

public class HandlerMsgTag {
	public static final int KEY_CALLBACK = 50;
	public static final int TOUCH_CALLBACK = 51;
	public static final int LOGIC_SWITCH_CALLBACK = 52;
	public static final int END_CALLBACK = 53;
	public static final int ORIGINS_CALLBACK = 54;
	public static final String SERVICE_ACTION = "com.aldero.dataprovider.IService";
	public static final String SERVICE_PACKAGE_NAME= "com.aldero.dataprovider";
}
