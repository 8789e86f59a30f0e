/*
 * Android service that owns one set of managers for resources, installed apps, downloaded
 * packages, download tasks, upgrades and installs, and exposes them through a static instance that
 * other code queries and drives. The first start callback runs init once, guarded by isInited.
 * init wires the managers to each other as listeners, then loads apk, task and app data on a
 * background thread. Calls that arrive before loading finishes can be queued as InitedTask and are
 * replayed afterwards. A one-second timer polls stored download records and starts installing type
 * 103 downloads that it saw running and that have now finished. onDestroy or onZdsExit tears the
 * managers down and clears the flags, so a later start initializes again.
 */
package com.calsanor.softcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.data.to.InstallEvent;
import com.calsanor.data.type.ManagedItemStatus;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.mgr.ApkMgr;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.softcontrol.mgr.AuthenticationMgr;
import com.calsanor.softcontrol.mgr.InstallingMgr;
import com.calsanor.softcontrol.mgr.ResourceMgr;
import com.calsanor.softcontrol.mgr.TaskMgr;
import com.calsanor.softcontrol.mgr.UpgradeMgr;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.UpgradableCheckerTimerTask;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DataProviderHelper;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机终端中，下载、安装、卸载删除应用程序、应用程序更新管理的 Service。
 * 
 * 提供下载、安装、卸载、更新接口；提供所有任务、下载对象、安装应用、可更新应用的管理接口。
 * 
 */
public class ZdsService extends Service {
	public static final String TAG = "ZdsService";
	/**
	 * Callbacks queued while data loads. Created lazily by addInitedTask, and set to null once the
	 * loader thread has run them, so a later add starts a fresh list.
	 */
	private static List<InitedTask> initedTasks;
	/**
	 * Set true only by the loader thread in initMgr, after the apk, task and app managers have
	 * loaded. Reset to false by init, clearData and onDestroy. downlaod checks it to decide
	 * whether to queue or run.
	 */
	private static boolean isDataInited = false;
	/**
	 * Set in onCreate and cleared in onDestroy; pauseAllTask and onZdsExit check it for null
	 * before using it.
	 */
	private static ZdsService sInstance;
	/**
	 * Makes the start callbacks run init and the timers only once, until onZdsExit or onDestroy
	 * clears it. isDataInited separately tracks whether loading has finished.
	 */
	private static boolean isInited = false;
	private static int UNCLEAN_UNUSEABLE_INFOS_CNT = 0;
	public static boolean isDataInited() {
		return isDataInited;
	}

	public static ZdsService getInstance() {
		return sInstance;
	}

	public List<Downloadinfo> getDownloadinfos() {
		return downloadinfos;
	}

	/**
	 * Keyed by resource id. The poller adds an entry when it sees a download running, and uses
	 * that entry to install a finished type 103 download only once.
	 */
	private HashMap<Long, WrapDownloadInfo> mWrapDownloadinfos = new HashMap<Long, WrapDownloadInfo>();
	/**
	 * Snapshot of download records from DatabaseUtil, loaded in init and replaced on every poller
	 * tick.
	 */
	private List<Downloadinfo> downloadinfos;

	/**
	 * Lazily creates the queue; the loader thread replays it and then discards it.
	 */
	public static void addInitedTask(InitedTask initedTask) {
		if (initedTasks == null) {
			initedTasks = new ArrayList<InitedTask>();
		}
		initedTasks.add(initedTask);
	}

	/**
	 * Returns isDataInited, not isInited, so it reports whether background loading has finished.
	 */
	public static boolean isInited() {
		return isDataInited;
	}

	/**
	 * Pauses tasks without removing their files, then destroys the managers via clearData. Returns
	 * the count that pauseAllTask reports, or 0 when no instance exists. Clearing isInited lets
	 * the next start run init again.
	 */
	public static int onZdsExit() {
		isInited = false;
		int cnt = 0;
		if (sInstance != null) {
			cnt = pauseAllTask(false);
			sInstance.clearData();
		}
		return cnt;
	}

	public boolean isApksLoading() {

		return apkMgr != null && apkMgr != null && apkMgr.isLoadApk();
	}

	/**
	 * Static entry point that forwards the flag to TaskMgr.pauseAllTask and returns its count, or
	 * 0 when the service or its task manager is absent.
	 */
	public static int pauseAllTask(boolean removeDownloadfile) {
		return (sInstance != null && sInstance.taskMgr != null) ? sInstance.taskMgr
				.pauseAllTask(removeDownloadfile) : 0;
	}

	private ResourceMgr resMgr;
	private AppMgr appMgr;
	private ApkMgr apkMgr;
	private TaskMgr taskMgr;
	private UpgradeMgr upgradeMgr;
	private InstallingMgr installingMgr;
	/**
	 * One Timer shared by the download poller and the hourly upgrade checker; cancelling it in
	 * stopTimer discards both scheduled tasks.
	 */
	private Timer timer;
	private TimerTask mUpdateDowninfoTimerTask;
	private TimerTask mUpgradableCheckerTimerTask;
	

	@Override
	public void onCreate() {
		// Only registers this as the static instance and clears both flags; the heavy setup waits
		// for a start callback.
		super.onCreate();
		isDataInited = false;
		sInstance = this;
		isInited = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// On the first start, runs init and starts the download poller. It also schedules the
		// upgrade checker every 60*60*1000 = 3,600,000 ms, with the first run one hour after
		// start.
		if (!ZdsService.isInited) {
			ZdsService.isInited = true;
			init();
			startTimer();
			mUpgradableCheckerTimerTask = new UpgradableCheckerTimerTask();
			if(timer != null){
				//每一小时更新一次
				timer.schedule(mUpgradableCheckerTimerTask, 60 * 60 * 1000, 60 * 60 * 1000);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int start;
		// Does the same first-start work as onStart, but first cancels any earlier checker. Later
		// calls return 0, the value of START_STICKY_COMPATIBILITY; the first call returns the
		// superclass default.
		if (ZdsService.isInited) {
			start = 0;
		} else {
			ZdsService.isInited = true;
			init();
			startTimer();
			if (mUpgradableCheckerTimerTask != null) {
				mUpgradableCheckerTimerTask.cancel();
				mUpgradableCheckerTimerTask = null;
			}
			mUpgradableCheckerTimerTask = new UpgradableCheckerTimerTask();
			timer.schedule(mUpgradableCheckerTimerTask, 60 * 60 * 1000, 60 * 60 * 1000);
			start = super.onStartCommand(intent, flags, startId);
		}
		return start;
	}

	public IBinder onBind(Intent intent) {
		// Binding returns null, so clients reach the service through getInstance instead.
		return null;
	}
	
	/**
	 * Marker stored per resource in mWrapDownloadinfos. info is not assigned in this class;
	 * isAutoInstall turns true once the poller has started installing the finished file.
	 */
	public class WrapDownloadInfo{
		Downloadinfo info;
		boolean isAutoInstall;
	}
	
	@Override
	public void onDestroy() {
		// Clears the flags first so callers see the service as uninitialized. Then it destroys and
		// nulls each manager, stops both timed tasks, destroys the database helper and drops the
		// static instance.
		ZdsService.isDataInited = false;
		ZdsService.isInited = false;
		super.onDestroy();
		if (resMgr != null) {
			resMgr.destroy();
			resMgr = null;
		}
		if (appMgr != null) {
			appMgr.destroy();
			appMgr = null;
		}
		if (apkMgr != null) {
			apkMgr.destroy();
			apkMgr = null;
		}
		if (taskMgr != null) {
			taskMgr.destroy();
			taskMgr = null;
		}
		if (upgradeMgr != null) {
			upgradeMgr.destroy();
			upgradeMgr = null;
		}
		if (installingMgr != null) {
			installingMgr.destroy();
			installingMgr = null;
		}
		stopTimer();
		DatabaseUtil.destroy();
		sInstance = null;
		new Thread() {
			@Override
			public void run() {
				clearUselessInfos();
			}
		}.start();
	}

	// ////////////////////- - - - zdsmanager getter - - -----------------------

	/**
	 * 获取资源文件下载状态
	 * 
	 * @param url
	 * @param pkgName
	 * @return Downloadstate转化成的字符串；已安装时为DOWNLOAD_INSTALLED，参数为空时为DOWNLOAD_INIT
	 */

	public String getStatus(String url, String pkgName) {
		// A null or empty argument yields DOWNLOAD_INIT. If appMgr knows the package,
		// DOWNLOAD_INSTALLED wins over any download state; otherwise the state comes from the
		// stored record for the url. appMgr is used directly here, so init must have run.
		if (url == null || pkgName == null || "".equals(url)
				|| "".equals(pkgName)) {
			return Downloadstate.DOWNLOAD_INIT.name();
		} else {
			ManagedItem item = appMgr.get(pkgName);
			String state = (item != null ? Downloadstate.DOWNLOAD_INSTALLED
					.name() : DatabaseUtil.getInstance()
					.getDownloadState(url));
			return state;
		}
	}

	/**
	 * 获取资源文件下载状态
	 * 
	 * @param url
	 * @param pkgName
	 * @return Downloadstate转化成的字符串；已安装时为DOWNLOAD_INSTALLED，参数为空时为DOWNLOAD_INIT
	 */
	public String getStatusByUnity(String url, String pkgName) {
		if (url == null || pkgName == null || "".equals(url)
				|| "".equals(pkgName)) {
			return Downloadstate.DOWNLOAD_INIT.name();
		} else {
			// Same rule as getStatus(url, pkgName), but the lookup goes through
			// getDownloadStateByUnity.
			ManagedItem item = appMgr.get(pkgName);
			String state = (item != null ? Downloadstate.DOWNLOAD_INSTALLED
					.name() : DatabaseUtil.getInstance().getDownloadStateByUnity(
					url));
			return state;
		}
	}

	/**
	 * 获取资源文件下载状态，资源类型为103时需要包名
	 * 
	 * @param url
	 * @param resourceTypeID
	 * @param pkgName
	 * @return Downloadstate转化成的字符串；已安装时为DOWNLOAD_INSTALLED，参数为空时为DOWNLOAD_INIT
	 */
	public String getStatusByUnity(String url, String resourceTypeID,
			String pkgName) {
		// The package name is required only when the type is "103"; for example, url "u" with type
		// "105" and a null pkgName passes the check. pkgName still goes to appMgr.get, so the
		// installed check applies to every type.
		if (url == null
				|| ("103".equals(resourceTypeID) && pkgName == null)
				|| resourceTypeID == null || "".equals(url)
				|| "".equals(resourceTypeID)
				|| ("103".equals(resourceTypeID) && "".equals(pkgName))) {
			return Downloadstate.DOWNLOAD_INIT.name();
		} else {
			ManagedItem item = appMgr.get(pkgName);
			String state = (item != null ? Downloadstate.DOWNLOAD_INSTALLED
					.name() : DatabaseUtil.getInstance().getDownloadStateByUnity(
					url, resourceTypeID));
			return state;
		}
	}

	public String getStatus(String url) {
		// Does no installed check; returns the database state for the url, or DOWNLOAD_INIT when
		// the url is empty.
		if (url == null || "".equals(url)) {
			return Downloadstate.DOWNLOAD_INIT.name();
		} else {
			return DatabaseUtil.getInstance().getDownloadState(url);
		}
	}
	
	public String getStatus(long resouceId, long resouceTypeId) {

		// Looks up by resource id and type id without checking the arguments.
		return DatabaseUtil.getInstance().getDownloadState(resouceId,resouceTypeId);
	}

	/**
	 * 获取资源文件下载状态
	 * 
	 * @param url
	 */
	public String getStatusByUnity(String url) {
		if (url == null || "".equals(url)) {
			return Downloadstate.DOWNLOAD_INIT.name();
		} else {
			return DatabaseUtil.getInstance().getDownloadStateByUnity(url);
		}
	}

	/**
	 * 获取资源文件下载状态
	 * 
	 * @param pkgName
	 * @param info
	 * @return Downloadstate转化成的字符串；已安装时为DOWNLOAD_INSTALLED，参数为空时为DOWNLOAD_INIT
	 */
	public String getStatus(String pkgName, Downloadinfo info) {

		// For a record whose type is not 103, no package name is required. For type 103 or a null
		// info, both values must be present and non-empty, or DOWNLOAD_INIT is returned.
		if (info != null && info.getResourceTypeId() != 103L) {
			if (info == null || "".equals(info)) {
				return Downloadstate.DOWNLOAD_INIT.name();
			}
		} else {
			if (pkgName == null || info == null || "".equals(pkgName)
					|| "".equals(info)) {
				return Downloadstate.DOWNLOAD_INIT.name();
			}
		}
		ManagedItem item = appMgr.get(pkgName);
		// An installed package wins; otherwise the state is read from the record itself rather
		// than the database.
		String state = (item != null ? Downloadstate.DOWNLOAD_INSTALLED.name()
				: info.getDownloadState().name());
		return state;
	}

	/**
	 * 获取所有任务
	 */

	public List<ManagedItem> getAllTasks() {
		// These getters return an empty list, null or 0 while a manager is absent, so callers can
		// query before init without a null-pointer failure.
		return taskMgr == null ? new ArrayList<ManagedItem>() : taskMgr
				.getAll();
	}

	/**
	 * 获取指定url对应的下载对象
	 * 
	 * @param url
	 */
	public ManagedItem getTask(String url) {
		return taskMgr == null ? null : taskMgr.get(url);
	}

	/**
	 * 获取所有下载对象
	 */
	public List<Downloadinfo> getAllApks() {
		List<Downloadinfo> items;
		if (apkMgr == null) {
			LOG.cjh("getAllApks : apkMgr is null");
			items = new ArrayList<Downloadinfo>();
		}else{
			items = apkMgr.getAll();
		}
		return items;
	}

	/**
	 * 获取指定路径对应的下载对象
	 * 
	 * @param path
	 */
	public Downloadinfo getApk(String path) {

		return apkMgr == null ? null : apkMgr.get(path);
	}

	/**
	 * 获取所有的已安装程序
	 */

	public List<ManagedItem> getAllApps() {
		return appMgr == null ? new ArrayList<ManagedItem>() : appMgr.getAll();
	}

	/**
	 * 获取指定包的已安装程序
	 * 
	 * @param pk
	 */

	public ManagedItem getApp(String pk) {
		return appMgr == null ? null : appMgr.get(pk);
	}

	/**
	 * 获取指定路径的安装对象
	 * 
	 * @param path
	 */

	public ManagedItem getInstallingItem(String path) {
		return installingMgr == null ? null : installingMgr.get(path);
	}

	/**
	 * 获取所有更新对象
	 */
	public List<ManagedItem> getAllUpgradeItems() {
		return upgradeMgr == null ? new ArrayList<ManagedItem>() : upgradeMgr
				.getAll();
	}

	/**
	 * 获取已安装程序数量
	 */

	public int getCntApps() {
		return appMgr == null ? 0 : appMgr.size();
	}

	/**
	 * 获取已下载文件数量
	 */

	public int getCntApks() {

		return apkMgr == null ? 0 : apkMgr.size();
	}

	/**
	 * 获取任务数量
	 */
	public int getCntTasks() {

		return taskMgr == null ? 0 : taskMgr.size();
	}

	/**
	 * 获取可更新程序数量
	 */
	public int getCntUpgradables() {

		return upgradeMgr == null ? 0 : upgradeMgr.size();
	}

	// //////////////////////___ downloadinfo ___---------------
	/**
	 * 获取下载进度和速度
	 */
	public Bundle getDownloadingTaskProgress(String path) {
		// Returns an empty Bundle before init. It passes no status name, unlike the list overload,
		// which tags each item DOWNLOADING.
		return taskMgr == null ? new Bundle() : taskMgr
				.getDownloadingTaskProgress(path, null);
	}

	/**
	 * 获取正在下载任务的信息
	 */
	public List<Bundle> getDownloadingTaskProgress() {
		// Builds one Bundle for each non-null item from getDownloadings. The list is empty while
		// there is no task manager.
		List<Bundle> bundles = new ArrayList<Bundle>();
		if (taskMgr != null) {
			List<ManagedItem> downings = taskMgr.getDownloadings();
			for (ManagedItem downing : downings) {
				if (downing != null) {
					Bundle bundle = taskMgr.getDownloadingTaskProgress(
							downing.getUrl(),
							ManagedItemStatus.DOWNLOADING.name());
					bundles.add(bundle);
				}
			}
		}
		return bundles;
	}

	/**
	 * 获取当前下载对象
	 */
	public List<ManagedItem> getDownloadings() {

		return taskMgr == null ? new ArrayList<ManagedItem>() : taskMgr
				.getDownloadings();
	}

	/**
	 * 获取可更新应用的下载对象
	 * 
	 * @param pkName
	 */
	public ManagedItem getUpgradeItem(String pkName) {
		return upgradeMgr == null ? null : upgradeMgr.get(pkName);
	}

	// / - - - - - - - - - - ZdsOperation - - - - - - - - - -

	/**
	 * 该资源是否正在下载过程中
	 * 
	 * @param url
	 *            资源所在的url
	 */
	public boolean isDownloading(String url) {

		return taskMgr != null && taskMgr.exists(url);
	}

	/**
	 * 该资源是已经下载完毕
	 * 
	 * @param path
	 *            下载文件所在的路径
	 */
	public boolean isDownloaded(String path) {
		return apkMgr != null && apkMgr.exists(path);
	}

	public boolean isInstalled(String pk) {

		return appMgr != null && appMgr.exists(pk);
	}

	/**
	 * 下载；数据未初始化完成时先加入待执行任务
	 */
	public boolean downlaod(final String url, final Long rid, final Long gid,
			final Long pid, final ManagedItemInfo info) {

		// Before loading finishes, the call is queued as an InitedTask with the same arguments and
		// false is returned. The replay on the loader thread calls this method again once
		// isDataInited is true. After loading, the signatures are saved through DataProviderHelper
		// with empty listener callbacks, and the task is added with a null package name.
		boolean success = false;

		if (!isDataInited) {
			addInitedTask(new InitedTask() {
				@Override
				public void execute() {
					downlaod(url, rid, gid, pid, info);

				}
			});
		} else {
			LOG.cjh("signatures "+info.getSignatures());
			DataProviderHelper.getInstance().saveAid(info.getSignatures(), new AuthenticationMgr.AuthenticationListener() {
				@Override
				public void onError() {
				}
				@Override
				public void onCompleted() {
				}
			});
			success = taskMgr != null
					&& taskMgr.addTask(url, rid, gid, pid, info, null);
		}

		return success;
	}


	/**
	 * 暂停任务
	 * 
	 * @param urls
	 */
	public void pauseTask(String... urls) {
		// pauseTask, resumeTask and removeTask forward the url array to TaskMgr and do nothing
		// before init.
		if (taskMgr != null) {
			taskMgr.pause(urls);
		}
	}

	/**
	 * 继续任务
	 * 
	 * @param urls
	 */
	public void resumeTask(String... urls) {
		if (taskMgr != null) {
			taskMgr.resume(urls);
		}
	}

	/**
	 * 取消任务
	 * 
	 * @param urls
	 */
	public void removeTask(String... urls) {
		if (taskMgr != null) {
			taskMgr.remove(urls);
		}
	}

	public int deleteApk(String... paths) {
		// Returns the count that ApkMgr reports as deleted, or 0 before init.
		return apkMgr == null ? 0 : apkMgr.deleteApk(paths);
	}

	/**
	 * 安装Apk 已完成下载的任务，可以恢复安装
	 * 
	 * @param paths
	 */
	public void installApk(String... paths) {
		if (installingMgr != null) {
			// Installs only the first path, and only while installingMgr exists. At least one path
			// is required.
			installApk(paths[0]);
		}
	}

	/**
	 * 安装应用
	 * @param path
	 */
	public void installApk(String path) {
		File apkfile = new File(path);
		if (apkfile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DloAppHelper.get().getmContext()
					.startActivity(intent);
		}
	}

	/**
	 * 安装Apk 已完成下载的任务，可以恢复安装
	 * 
	 * @param paths
	 */
	public void installApkByMgr(String... paths) {
		// Uses only the first path, and requires installingMgr to exist, since nothing here checks
		// for null.
		String path = paths[0];
		installingMgr.autoInstall(path);
	}

	/**
	 * 卸载已安装程序
	 * 
	 * @param pgkNames
	 */
	public void unInstallApp(String... pgkNames) {

		// Returns early on null or empty input, or before init.
		if (pgkNames == null || pgkNames.length == 0 || appMgr == null) {
			return;
		}
		// A single name is uninstalled directly unless it is this app's own package; that case
		// falls into the loop, which skips it. In the loop, names with an ini file are skipped,
		// the rest are uninstalled, and one toast follows if any name was skipped. Example: {"a",
		// own} where "a" has no ini file uninstalls "a", skips own, and shows no toast.
		if (pgkNames.length == 1
				&& !pgkNames[0].equals(this.getPackageName())) {
			appMgr.unInstall(pgkNames[0]);
		} else {
			boolean haszip = false;
			for(String pkgName:pgkNames){
				if(!pkgName.equals(this.getPackageName())){
					if(FileUtil.haveIniFile(pkgName)){
						haszip = true;
					}else{
						appMgr.unInstall(pkgName);	
					}
				}
			}
			if(haszip){
				// 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(DloAppHelper.get().getmContext(), "不能解压", 0).show();
			}
		}
	}

	/**
	 * 启动已安装程序
	 * 
	 * @param pk
	 */
	public void startApp(String pk) {
		if (appMgr != null) {
			appMgr.start(pk);
		}
	}

	/**
	 * 将指定程序移至sd或手机
	 * 
	 * @param pk
	 */
	public void moveApp(String pk) {
		if (appMgr != null) {
			appMgr.move(pk);
		}
	}

	/**
	 * 更新指定程序
	 * 
	 * @param pkName
	 */

	public boolean upgrad(String pkName, long rtid, long id, long pid) {

		// Finds the upgrade item for the package and starts the first upgrade info whose type id,
		// id and package id all match. Returns false when any lookup misses.
		boolean success = false;

		if (upgradeMgr != null) {
			ManagedItem item = upgradeMgr.get(pkName);
			if (item != null) {
				List<ManagedItemInfo> infos = item.getUpgradeInfos();
				for (ManagedItemInfo info : infos) {
					if (info.getResTypeId() == rtid && info.getId() == id
							&& info.getPkgId() == pid) {
						success = upgrad(info);
						break;
					}
				}
			}
		}

		return success;
	}

	public boolean upgrad(ManagedItemInfo info) {
		boolean success = false;
		// Adds a download task from the info's own fields and passes its package name, unlike
		// downlaod, which passes null there. Returns false for a null info or before init.
		if (info != null && taskMgr != null) {
			success = taskMgr.addTask(info.getUrl(), info.getResTypeId(),
					info.getId(), info.getPkgId(), info, info.getPkgName());
		}
		return success;
	}

	/**
	 * 安装已下载的升级文件
	 * 
	 * @param pkName
	 */
	public void installUpgrade(String pkName) {

		// Installs the upgrade file that has already been downloaded, through the package
		// installer. Nothing happens when no downloaded item is recorded.
		if (upgradeMgr != null) {
			ManagedItem managedItem = upgradeMgr.get(pkName);
			if (managedItem != null) {
				ManagedItem done = managedItem.getDownloadedManagedItem();
				if (done != null) {
					installApk(done.getFileAbsolutePath());
				}
			}
		}
	}

	/**
	 * 检查sd卡是否已经存在任务包
	 */
	public void checkTaskInSD() {
		if (taskMgr != null) {
			taskMgr.checkSD();
		}
	}

	private void init() {
		// Managers are fetched, then linked as listeners before initMgr starts loading. App
		// changes feed the apk, upgrade and installing managers. Apk changes feed upgrade,
		// installing and app. Task changes feed apk and upgrade. Installing feeds apk, and
		// resource changes feed app and apk.
		ZdsService.isDataInited = false;
		downloadinfos = DatabaseUtil.getInstance().getDownloadinfos();
		resMgr = ResourceMgr.getInstance(this);
		appMgr = AppMgr.getInstance(this);
		apkMgr = ApkMgr.getInstance(this);
		taskMgr = TaskMgr.getInstance(this);
		LOG.dev(TAG, String.format("taskMgr.this:#%s", taskMgr.toString()));
		// Upgrade and installing managers are new objects on each init, while the others come from
		// getInstance.
		upgradeMgr = new UpgradeMgr(this);
		installingMgr = new InstallingMgr(this);
		appMgr.registerAppListener(apkMgr);
		appMgr.registerAppListener(upgradeMgr);
		appMgr.registerAppListener(installingMgr);

		apkMgr.registerApkListenter(upgradeMgr);
		apkMgr.registerApkListenter(installingMgr);
		apkMgr.registerApkListenter(appMgr);
		taskMgr.registerTaskListener(apkMgr);
		taskMgr.registerTaskListener(upgradeMgr);

		installingMgr.registerInstallingListener(apkMgr);
		resMgr.registerResourceListener(appMgr);
		resMgr.registerResourceListener(apkMgr);

		initMgr();
	}
	
	private void initMgr() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Prepares a Looper so handlers can be created on this worker. Loading runs apk,
				// then task, then app. After the broadcast, isDataInited is set and the queued
				// tasks run on this thread. Looper.loop blocks, so it comes after the queue is
				// drained, and it starts only when tasks were queued.
				Looper.prepare();
				apkMgr.init();
				taskMgr.init();
				appMgr.init();
				BroadcastHelper.sendManagedDataReady();
				isDataInited = true;
				if (initedTasks != null) {
					for (InitedTask initTask : initedTasks) {
						initTask.execute();
					}
					// After this, downlaod no longer queues because isDataInited is true; any
					// other added task starts a new list that this run will not replay.
					initedTasks = null;
					Looper.loop();
				}

			}
		}).start();
	}

	/**
	 * sd卡重新挂载之后，重新初始化apkMgr，taskMgr，appMgr。
	 */
	public static void onSDCardMount() {
		// Reruns the loader on the existing managers without registering listeners again; requires
		// a live instance.
		sInstance.initMgr();
	}

	private void clearData() {
		// Same manager teardown as onDestroy, but it leaves the timer, the poller and the static
		// instance in place.
		if (resMgr != null) {
			resMgr.destroy();
			resMgr = null;
		}
		if (appMgr != null) {
			appMgr.destroy();
			appMgr = null;
		}
		if (apkMgr != null) {
			apkMgr.destroy();
			apkMgr = null;
		}
		if (taskMgr != null) {
			taskMgr.destroy();
			taskMgr = null;
		}
		if (upgradeMgr != null) {
			upgradeMgr.destroy();
			upgradeMgr = null;
		}
		if (installingMgr != null) {
			installingMgr.destroy();
			installingMgr = null;
		}
		DatabaseUtil.destroy();
		isDataInited = false;
	}

	public void startTimer() {
		// Creates the timer and the poller only once each. The poller first runs after 100 ms,
		// then every 1000 ms.
		if (timer == null) {
			timer = new Timer();
		}
		if (mUpdateDowninfoTimerTask == null) {
			mUpdateDowninfoTimerTask = new TimerTask() {			
				@Override
				public void run() {
					// Each tick reloads all records. A running record replaces its wrapper with a
					// fresh one. A finished type 103 record whose wrapper is not yet flagged posts
					// an InstallEvent, installs path plus name, flags the wrapper, and ends the
					// tick. On a later tick, the flagged wrapper is removed. Example: id 7 is
					// running at 1 s and finished at 2 s, so it installs at 2 s; its entry is
					// removed at 3 s.
					downloadinfos = DatabaseUtil.getInstance().getDownloadinfos();
					for (Downloadinfo downloadinfo : downloadinfos) {
						if (downloadinfo.getDownloadState().equals(Downloadstate.DOWNLOAD_RUNNING)) {
							mWrapDownloadinfos.put(downloadinfo.getResourceId(), new WrapDownloadInfo());
						}
						if (downloadinfo.getDownloadState().equals(Downloadstate.DOWNLOAD_FINISH)) {
							WrapDownloadInfo temp = mWrapDownloadinfos.get(downloadinfo.getResourceId());
							if (temp != null && downloadinfo.getResourceTypeId() == 103) {
								if (temp.isAutoInstall) {
									mWrapDownloadinfos.remove(downloadinfo.getResourceId());
								} else {
									InstallEvent e = new InstallEvent(); 
									e.context = ZdsService.this;
									e.signutres = downloadinfo.getSignaturesStr();
									e.path =downloadinfo.getPath()+downloadinfo.getName();
									EventBus.getDefault().post(e);
									ProviderHelper.installApk(ZdsService.this, downloadinfo.getSignaturesStr(), downloadinfo.getPath()+downloadinfo.getName());
									temp.isAutoInstall = true;
									break;
								}
							}
						}
					}
				}
			};
			
			timer.schedule(mUpdateDowninfoTimerTask, 100, 1000);
		}
		

	}

	public void stopTimer() {
		// Cancels and nulls both fields so that startTimer builds a new timer and poller.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if (mUpdateDowninfoTimerTask != null) {
			mUpdateDowninfoTimerTask.cancel();
			mUpdateDowninfoTimerTask = null;
		}

	}

	/**
	 * Callback run once on the loader thread after data loading finishes.
	 */
	public interface InitedTask {
		public void execute();
	}

	private void clearUselessInfos() {
		if (taskMgr != null && apkMgr != null && appMgr == null) {
			return;
		}
	}

	/**
	 * Download records buffered until both flags below have been set.
	 */
	private ArrayList<Downloadinfo> aids= new ArrayList<Downloadinfo>();
	private boolean fromact = false;
	private boolean fromapp = false;
	public void setAid(ArrayList<Downloadinfo> sigs,boolean isapp,boolean isready) {
		// Accumulates across calls in either order: a call with isapp appends sigs, and a call
		// with isready marks readiness. A false flag never clears an earlier true. Once both have
		// been seen, each buffered record's signature string is queued with AuthenticationMgr and
		// all state resets. Example: setAid(list, true, false) buffers; a later setAid(x, false,
		// true) flushes the list.
		LOG.cjh("zdsservice setaid : isapp "+isapp+" + isReady : "+isready);
	if(isready){
		fromact = isready;
	}
	if(isapp){
		fromapp = isapp;
		aids.addAll(sigs);
	}
	if(fromact && fromapp){
		for(int i = 0;i<aids.size();i++){
			LOG.cjh("zdsservice setaid : "+String.valueOf(aids.get(i)));
			AuthenticationMgr.getInstance().addAuthTask(aids.get(i).getSignaturesStr());
		}
		fromact = false;
		fromapp = false;
		aids.clear();
	}
}
}
