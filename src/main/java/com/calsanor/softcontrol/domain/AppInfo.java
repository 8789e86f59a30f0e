package com.calsanor.softcontrol.domain;

import android.graphics.drawable.Drawable;

/**
 * An installed application as listed on the manage screen: its label and icon.
 */
public class AppInfo {
	private String appName;
	private Drawable appIcon;

	public AppInfo(String appName, Drawable appIcon) {
		this.appName = appName;
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
}
