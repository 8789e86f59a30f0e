/*
 * Exposes store settings as static boolean getter and setter pairs over a preferences store, which
 * is fetched from the shared app context on every call, so nothing is cached here. Each pair reads
 * and writes one preference key, and the getter's default applies until that key has been saved.
 * Three settings default to true (icon loading, sound and upgrade notices), and the other four
 * default to false. The class is abstract and has only static members, so it is never
 * instantiated.
 */
package com.calsanor.navigationmanager;

import com.calsanor.constant.DataConstant;
import com.calsanor.util.PreferenceUitl;
import com.alsabex.callbacks.DloAppHelper;

/**
 * 获取与store功能设置相关的参数
 *
 */
public abstract class SettingManager implements DataConstant {

	/**
	 * Defaults to true, so icons load until the user turns them off.
	 */
	public static boolean isAutoLoadIcon() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("load_icon", true);
	}

	public static void setAutoLoadIcon(boolean autoLoadIcon) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("load_icon", autoLoadIcon);
	}

	/**
	 * Defaults to false. Silent install and auto delete below follow the same false default.
	 */
	public static boolean isAutoInstall() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("auto_install", false);
	}

	public static void setAutoInstall(boolean auto) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("auto_install", auto);
	}

	public static boolean isSilentInstall() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("silent_install", false);
	}

	public static void setSilentInstall(boolean auto) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("silent_install", auto);
	}

	public static boolean isSound() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("is_sound", true);
	}

	public static void setSound(boolean is) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("is_sound", is);
	}

	public static boolean isNotifyUpgradable() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("is_cue_upgradetime", true);
	}

	public static void setNotifyUpgradable(boolean is) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("is_cue_upgradetime", is);
	}

	/**
	 * Reads the key that setDownRetry writes. It returns false until a value has been saved, so
	 * callers get the retry limit by default.
	 */
	public static boolean noRetryCntLimit() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("is_down_retry", false);
	}

	public static void setDownRetry(boolean is) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("is_down_retry", is);
	}

	public static boolean isAutoDelete() {
		return PreferenceUitl.getInstance(DloAppHelper.get().getmContext()).getBoolean("auto_delete", false);
	}

	public static void setAutoDelete(boolean is) {
		PreferenceUitl spu = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		spu.saveBoolean("auto_delete", is);
	}
}
