/*
 * Sets up the process when the app starts: it keeps itself in a static field, starts crash
 * reporting, push and leak watching, and fills static screen-metric fields. Analytics starts only
 * when the install channel is non-empty. Other code reads the static fields after onCreate has
 * run. getRefWatcher hands out the leak watcher created during startup.
 */
package com.aldero.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.calsanor.util.ChannelUtil;
import com.calsanor.util.LOG;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.alsabex.callbacks.DloAppHelper;


public class DloAppcation extends Application {
	/**
	 * Stays null until onCreate runs, so getInstance returns null before that point.
	 */
	public static DloAppcation instance;

	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;

	public static float SCALE_X;
	public static float SCALE_X_ALL;
	public static float SCALE_Y;

	public static float DENSITY;
	public static int DENSITY_DPI;
	public static float xdpi;
	public static float ydpi;

	public static DloAppcation getInstance() {
		if (instance != null) {
			return instance;
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		DloAppHelper.get().init(instance);

		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// 极光初始化程序
		// 以下是调试模式，默认是false
		JPushInterface.setDebugMode(false);
		// 初始化，初始化后，才可以处理接受到的通知和操作
		JPushInterface.init(this);

		// Fills the static screen fields that other code reads, so anything reading them before
		// this point sees 0.
		initUiParams();

		String market = ChannelUtil.getChannel(this);
		LOG.pwh("market is:" + market);

		// An empty channel skips analytics entirely, so such installs report nothing to it.
		if (!market.equals("")) {
			// 友盟统计，按渠道启动
			com.umeng.analytics.MobclickAgent.UMAnalyticsConfig config = new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(
					this, "YOUR_UMENG_APP_KEY", market);
			com.umeng.analytics.MobclickAgent.startWithConfigure(config);
		}
		// This is the only place refWatcher is assigned, so getRefWatcher returns null before
		// onCreate reaches here.
		refWatcher = LeakCanary.install(this);

		initFileDownloader();
	}


	private void initFileDownloader() {

	}

	/**
	 * Example of the swap: landscape metrics of 1920x1080 give SCREEN_WIDTH 1080 and SCREEN_HEIGHT
	 * 1920, so the fields are the same in either orientation.
	 */
	public void initUiParams() {
	 
		SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;

		// 保证宽为较短的一边
		int number = SCREEN_HEIGHT;
		if (SCREEN_WIDTH > SCREEN_HEIGHT) {
			SCREEN_HEIGHT = SCREEN_WIDTH;
			SCREEN_WIDTH = number;
		}
		DENSITY = getResources().getDisplayMetrics().density;
		DENSITY_DPI = getResources().getDisplayMetrics().densityDpi;
		xdpi = getResources().getDisplayMetrics().xdpi;
		ydpi = getResources().getDisplayMetrics().ydpi;
	}

	/**
	 * 当终止工程时调用
	 */
	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		super.onTerminate();
	}


	private RefWatcher refWatcher;// 添加内存泄漏测试工具类--申明对象

	/**
	 * Works only when the application context is a DloAppcation; for any other application class
	 * the cast throws ClassCastException.
	 */
	public static RefWatcher getRefWatcher(Context context) {// 得到内存泄漏监控实例对象

		DloAppcation application = (DloAppcation) context
				.getApplicationContext();
		return application.refWatcher;

	}

}
