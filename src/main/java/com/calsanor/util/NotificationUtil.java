/*
 * Keeps one lazily created helper tied to the system NotificationManager, which it gets from the
 * application context that DloAppHelper returns. Download notifications use the hashCode of a path
 * or name string as their id, so clearing one means cancelling with the hash of that same string.
 * sendUnpackageNotification throttles progress updates through the shared nextNotifiTime
 * timestamp. sendDownloadedNotification clears a task's notifications when SettingManager reports
 * auto-install.
 */
package com.calsanor.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.calsanor.navigationmanager.SettingManager;
import com.calsanor.softcontrol.domain.Task;
import com.alsabex.callbacks.DloAppHelper;

public class NotificationUtil {

	private static NotificationUtil instance;
	NotificationManager notificationManager;
	public static final int NOTIFICATION_UID = 383034032;
	private static final int ID_MESSAGE = 20120823;
	private static final int ID_NET_IS_BAD = 20120824;
	private static final int ID_UPGRADE = 20120825;
	private static final int ID_PENDING = 20120826;

	/**
	 * Time in ms of the last progress update that sendUnpackageNotification let through; because
	 * it starts at 0, the first call always passes.
	 */
	Long nextNotifiTime = 0l;

	private NotificationUtil() {
		Context ctx = DloAppHelper.get().getmContext();
		notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot each build a separate
	 * instance.
	 */
	public synchronized static NotificationUtil getInstance() {
		if (instance == null)
			instance = new NotificationUtil();

		return instance;
	}

	public void sendPendingNotification(Activity activity) {
	}

	public void clearPendingNotification() {
	}

	public void clearAllNotification() {
	}

	public void sendDownloadingNotification(String name, String icon, Long fileSize, Long curLen) {
	}

	/**
	 * 解压安装中提示
	 */
	public void sendUnpackageNotification(String key, String gameName, String iconUrl, int percent) {

		// 每秒最多刷新一次，开始和接近结束时总是刷新
		Long currentTime = System.currentTimeMillis();
		// Example: a call 400 ms after the last one with percent 50 returns early, but a call with
		// percent 0 or 98 and above goes through and resets the timer.
		if (currentTime - nextNotifiTime < 1000l && percent > 0 && percent < 98)
			return;
		nextNotifiTime = currentTime;

		int notifyId = gameName.hashCode();

	}

	public void sendDownloadedNotification(Task task) {

		if (SettingManager.isAutoInstall()) {
			// 如果自动安装，下载结束后清除提示
			clearDownloadNotification(task.getFileAbsolutePath(), task.getName());
		}

	}

	/**
	 * Cancels using the hash of both strings, since a notification may have been posted under
	 * either id; a null argument is skipped.
	 */
	public void clearDownloadNotification(String path, String key) {
		if (path != null) {
			notificationManager.cancel(path.hashCode());
		}
		if (key != null) {
			notificationManager.cancel(key.hashCode());
		}

		LOG.luofan("clearDownloadNotification", key + path);
	}

	public void sendNetIsBadNotification() {
	}

	public void sendSilentInstalledNotification(String name, String packageName) {
		String content = "\u201c" + name + "\u201d\u5b89\u88c5\u6210\u529f\uff0c\u70b9\u51fb\u542f\u52a8\u3002";
	}

	public void sendStartInstallNotification(String name, String path) {
	}

	public void sendHaveUpgradeNotification(int cnt) {
	}

}
