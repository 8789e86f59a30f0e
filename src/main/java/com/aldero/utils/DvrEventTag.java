/*
 * Integer constants for volume key, touch, back key and USB connection events.
 */
package com.aldero.utils;

public class DvrEventTag {
    /**
     * The values 24 and 25 match Android's KeyEvent key codes for volume up and volume down.
     */
    public static final int VOLUME_UP_KEY = 24;
    public static final int VOLUME_DOWN_KEY = 25;
    /**
     * The two volume keys share action values, so 1 means pressed and 2 means released for either
     * key.
     */
    public static final int VOLUME_UP_KEY_DOWN = 1;
    public static final int VOLUME_DOWN_KEY_DOWN = 1;
    public static final int VOLUME_UP_KEY_UP = 2;
    public static final int VOLUME_DOWN_KEY_UP = 2;
    
    public static final int TOUCH_KEY_DOWN = 1;
    public static final int TOUCH_KEY_UP = 2;
    public static final int TOUCH_KEY_MOVE = 4;
    
    public static final int BACK_KEY_DOWN = 1;
    public static final int BACK_KEY_UP = 2;
    public static final int BACK_KEY = 4;

	/**
	 * USB connection states: none, HID, or accessory.
	 */
	public static final int USB_NONE_CONNECTION = 0;
	public static final int USB_HID_CONNECTION = 1;
	public static final int USB_ACCESSORY_CONNECTION = 2;
}
