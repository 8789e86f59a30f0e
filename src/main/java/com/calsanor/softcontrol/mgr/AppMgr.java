/*
 * Keeps an in-memory map of installed non-system apps keyed by package name, filled from
 * PackageManager during init and kept current by the package added and removed system broadcasts.
 * Registered AppListeners hear of additions, removals and apps whose server info carries a higher
 * version code, while list, location and bound-file events go out through BroadcastHelper. After
 * loading, package names are sent to a remote listGame query, and the returned game records are
 * stored in the download database and passed to authentication and ZdsService. getInstance must
 * come first and init second; destroy unregisters both receivers and drops the singleton and the
 * listener list.
 */
package com.calsanor.softcontrol.mgr;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.data.api.Api;
import com.calsanor.data.api.PaginatedRequest;
import com.calsanor.data.json.JsonParser;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.ResourceId;
import com.calsanor.data.to.ResourceTO;
import com.calsanor.data.type.InstallLocation;
import com.calsanor.net.UriHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.App;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.listener.ApkListener;
import com.calsanor.softcontrol.listener.AppListener;
import com.calsanor.softcontrol.listener.ProgressListener;
import com.calsanor.softcontrol.listener.ResourceListener;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.softcontrol.util.Util;
import com.calsanor.util.AuthenticationUtils;
import com.calsanor.util.LOG;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMgr implements ResourceListener,ApkListener {
	public static final String TAG = "AppMgr";

	/**
	 * Process-wide singleton; destroy sets it to null, so a later getInstance builds a fresh
	 * manager with an empty map.
	 */
	private static AppMgr instance;
	private Context mContext;

	/**
	 * Set to null by destroy, after which registerAppListener and the notify methods do nothing
	 * instead of throwing.
	 */
	private List<AppListener> listeners = new ArrayList<AppListener>();
	/**
	 * Holds only apps without the system flag; a ConcurrentHashMap, so getAll can copy it while
	 * the receivers add or remove entries.
	 */
	private Map<String, App> appMap = new ConcurrentHashMap<String, App>();
	/**
	 * Counts MANAGE_ACTIVITY_ONRESUME checks made since move; once it reaches 2 the pending move
	 * is dropped.
	 */
	private int cntChackInstallLocation = 0;
	private String moveingPkgName; // 正在移动中的pkgName;
	private boolean isInited = false;

	private AppMgr(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The Context passed on the first call is the one kept; later calls ignore their argument.
	 */
	public static synchronized AppMgr getInstance(Context ctx) {
		if (instance == null) {
			instance = new AppMgr(ctx);
		}
		return instance;
	}

	public synchronized void init() {

		// 已经初始化过了,就什么也不做
		if (isInited && appMap.size() > 0) {
			return;
		}
		isInited = true;

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a "package:" data URI, so the data scheme must be added or the
		// filter matches nothing.
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		filter.setPriority(10000);
		mContext.registerReceiver(systemReceiver, filter);

		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction("UNINSTALL_OLD_APP_YES");
		localFilter
				.addAction("CLEAR_BINDED_FILES_YES");
		localFilter
				.addAction("CLEAR_BINDED_FILES_NO");

		// Fired when the manage screen resumes; the local receiver uses it to check whether an app
		// sent to settings by move has changed location.
		localFilter.addAction("MANAGE_ACTIVITY_ONRESUME");

		// 数字奥列广播接收器
		DloAppHelper.get().registerLocalReceiver(localFilter, digauReceiver);

		// 从系统已安装的应用中加载
		loadAppsFromSystem();
	}

	public void destroy() {
		// Only an initialised manager unregisters; any exception from unregistering is swallowed
		// so the teardown still completes.
		if (isInited) {
			isInited = false;
			listeners.clear();
			listeners = null;
			instance = null;
			try {
				mContext.unregisterReceiver(systemReceiver);
				DloAppHelper.get().unregisterLocalReceiver(digauReceiver);
				digauReceiver = null;
				systemReceiver = null;
			} catch (Exception e) {

			}
		}
	}

	public void registerAppListener(AppListener l) {
		if (listeners != null) {
			listeners.add(l);
		}
	}

	/**
	 * Untracked packages (for example system apps, which loading skips) are ignored. Apps with an
	 * ini file are not uninstalled here; a has-bound-files broadcast is sent, and the
	 * CLEAR_BINDED_FILES_YES and CLEAR_BINDED_FILES_NO actions, carrying the package under
	 * KEY_MANAGED_ITEM_KEY, are handled by the local receiver.
	 */
	public void unInstall(String... pkgNames) {
		if(pkgNames==null||pkgNames.length==0) return;
		
		for(String pkgName:pkgNames){
			if(pkgName==null) continue;
			if(!exists(pkgName))continue;
			if (FileUtil.haveIniFile(pkgName)) {
				BroadcastHelper.sendHasBindedFiles(pkgName);
			} else {
				unInstallInSystem(get(pkgName).getName(), pkgName);
			}
			
		}		
	}

	public void start(String pkgName) {
		if(pkgName==null||mContext==null) return;
			// getLaunchIntentForPackage returns null for packages with no launcher activity, in
			// which case nothing is started.
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(pkgName);
			if (intent != null) {
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK is required because the manager may hold a non-Activity Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			
	}

	/**
	 * 打开系统应用详情界面,以便把应用移动到其他位置
	 * 
	 * @param packageName
	 *            要被移动的应用包名
	 */
	public void move(String packageName) {
		if (packageName != null) {
			// Remembered so that later MANAGE_ACTIVITY_ONRESUME broadcasts can compare the app's
			// install location against the stored one.
			moveingPkgName = packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("pkg", packageName);
			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			intent.setData(Uri.parse(packageName));

			try {
				// The app-details activity has different class names across settings versions; the
				// second name is tried only if starting the first throws.
				intent.setClassName("com.android.settings",
						"com.android.settings.applications.InstalledAppDetails");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				try {
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e1) {

				}
			}
		}
	}

	public List<ManagedItem> getAll() {
		// Returns a new list on each call, so callers can change it without touching the map.
		return appMap == null ? new ArrayList<ManagedItem>() : new ArrayList<ManagedItem>(
				appMap.values());
	}

	public ManagedItem get(String pkgName) {
		return pkgName == null || appMap == null ? null : appMap.get(pkgName);
	}

	public int size() {

		return appMap == null ? 0 : appMap.size();
	}
	
	public boolean exists(String pkgName) {
		return pkgName == null || appMap == null ? false : appMap
				.containsKey(pkgName);
	}

	

	@Override
	public void onApkAdded(Apk apk, boolean isFromTaskCompleted,Task task) {
		ManagedItem app = get(apk.getPackagName());
		if (app != null) {
			((Apk) apk).setInstalledManagedItem(app);
		}
		
	}

	@Override
	public void onApkRemoved(Apk apk) {
		// 不做任何处理
		
	}
	
	
	@Override
	public void onResourceLoadedByIds(Map<ResourceId, ManagedItemInfo> result,
			boolean isFromCache) {
		// Regroups the id-keyed results by package name so one package with several resources
		// yields a single list, then applies them through the package-name path.
		if (appMap != null) {
			Map<String, List<ManagedItemInfo>> map = new HashMap<String, List<ManagedItemInfo>>();
			for (ResourceId rid : result.keySet()) {
				if (rid != null) {
					ManagedItemInfo info = result.get(rid);
					if (info != null) {
						List<ManagedItemInfo> list = map.get(info.getPkgName());
						if (list == null) {
							list = new ArrayList<ManagedItemInfo>();
							map.put(info.getPkgName(), list);
						}
						list.add(info);
					}
				}
			}
			onResourceLoadedByPkgNames(map, isFromCache);
		}
	}

	@Override
	public void onResourceLoadedByPkgNames(Map<String, List<ManagedItemInfo>> result,
			boolean isFromCache) {
		// For each tracked package in the result, every info is attached and any whose version
		// code exceeds the installed one is also added as an upgrade. Example: installed code 10
		// with infos 12 and 9 adds only 12, and the app enters the upgrade list once however many
		// infos qualify.
		if (appMap != null) {
			List<App> upgradebleApps = new ArrayList<App>();
			boolean isAdded = false;
			App app;
			for (String pkgName : result.keySet()) {
				if (pkgName != null && (app = appMap.get(pkgName)) != null) {
					isAdded = true;
					app.setManageItemInfosLoaded(true);
					List<ManagedItemInfo> infos = result.get(pkgName);
					if (infos != null) {
						if (infos.size() == 0) {

						} else {
							for (ManagedItemInfo info : infos) {
								app.addManagedItemInfo(info);
								if (info.getVersionCode() > app.getVersionCode()) {
									app.addUpgradeInfo(info);
									if (!upgradebleApps.contains(app)) {
										upgradebleApps.add(app);
									}
								}
							}
						}
					}
				}
			}
			// Listeners get one call with all upgradeable apps from this batch, not one call per
			// app.
			if (upgradebleApps.size() > 0) {
				notifyUpgradeAdded(upgradebleApps);
			}
			// Sent whenever at least one result package is tracked, even if its info list was
			// empty.
			if (isAdded) {
					BroadcastHelper.sendManagedItemInfoChanged("BROADCAST_ACTION_RESOURCE_INFO_CHANGED_APP");
				
			}
		}
		
		
	}

	private void loadAppsFromSystem() {
		if (mContext != null && appMap != null) {
			PackageManager pm = mContext.getPackageManager();
			// GET_SIGNATURES is needed because packageInfo2App copies the signatures into each
			// App.
			List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);  
			List<Downloadinfo> infos =  DatabaseUtil.getInstance().getAllDownloadInfos();
			Map<String, String> pkgNameAndAppNameMap = new HashMap<String, String>(packageInfos.size());
			App app;
			List<String> packageNameList = new ArrayList<String>();
			boolean isExist;
			for (PackageInfo packageInfo : packageInfos) {
				if (packageInfo == null) {
					continue;
				}
				isExist = false;
				String pkgName = packageInfo.packageName;
				// Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so preinstalled system apps never enter
				// the map.
				if ((packageInfo.applicationInfo.flags & 0x1) > 0) {
					continue;
				}
				String name = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
				app = packageInfo2App(packageInfo, pm);
				pkgNameAndAppNameMap.put(pkgName, app.getName());
				appMap.put(app.getPackagName(), app);
				// Packages that already have a download record are not queried again; only the
				// rest go to the network lookup.
				for(Downloadinfo downloadinfo : infos) {
					if(downloadinfo.getPackagName().equals(pkgName)) {
						isExist = true;
						break;
					}
				}
				//判断数据库中不存在，才添加到列表中，去网上获取
				if(!isExist) {
					packageNameList.add(pkgName);
				}
			}
			String[] packageNames = new String[packageNameList.size()];
			packageNameList.toArray(packageNames);
			// All apps are in the map before this request is sent; its response writes to the
			// database and does not change the map.
			loadGameFromNetByPackageNames2(packageNames);
		}
	}
	
/**
 * Same as loadAppsFromSystem except that every non-system package is sent to the network lookup,
 * whether or not the database already has a record for it.
 */
private void loadAppsFromSystemAll() {
		
		if (mContext != null && appMap != null) {
			PackageManager pm = mContext.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES); 
			List<Downloadinfo> infos =  DatabaseUtil.getInstance().getAllDownloadInfos();
			Map<String, String> pkgNameAndAppNameMap = new HashMap<String, String>(packageInfos.size());
			App app;
			List<String> packageNameList = new ArrayList<String>();
			for (PackageInfo packageInfo : packageInfos) {
				if (packageInfo == null) {
					continue;
				}
				String pkgName = packageInfo.packageName;
				if ((packageInfo.applicationInfo.flags & 0x1) > 0) {
					continue;
				}
				String name = pm.getApplicationLabel(
						packageInfo.applicationInfo).toString();
				app = packageInfo2App(packageInfo, pm);
				pkgNameAndAppNameMap.put(pkgName, app.getName());
				appMap.put(app.getPackagName(), app);
				packageNameList.add(pkgName);
			}
			String[] packageNames = new String[packageNameList.size()];
			packageNameList.toArray(packageNames);
			loadGameFromNetByPackageNames2(packageNames);
		}
	}
	
	public void onNewAppAdded(String pkgName) {
		PackageManager pm = mContext.getPackageManager();
		try {
			// Any exception, such as the package no longer existing, is swallowed, so a failed
			// lookup adds nothing and notifies no one.
			PackageInfo packageInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_PERMISSIONS |                                           
							PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
							| PackageManager.GET_PROVIDERS
							| PackageManager.GET_SIGNATURES);
			if (packageInfo != null) {
				if ((packageInfo.applicationInfo.flags & 0x1) <= 0) {
					App app = packageInfo2App(packageInfo, pm);
					// Put in the map before the listeners and the list-changed broadcast run, so
					// the size they see already counts the new app.
					appMap.put(app.getPackagName(), app);
					notifyAppAdded(app);
					broadcastAppAdded();
					// 向数字奥列广播应用被添加
					String path = packageInfo.applicationInfo.sourceDir;
					// The install time is taken from the last-modified time of the APK at
					// sourceDir.
					Date installedDate = new Date(new File(path).lastModified());
					zdsBroadcastAppAdded(pkgName, installedDate, path);
				}
				
			}
			
			if("com.aldero.dataprovider".equals(pkgName)) {
				LOG.lugaojun("安装mloader");
			}
			
		} catch (Exception e) {

		}
	}
	
	/**
	 * File size and date both come from the APK file at sourceDir; signatures become their
	 * char-string form, and the list stays null when the package reports none.
	 */
	public App packageInfo2App(PackageInfo packageInfo,PackageManager pm) {
		String pkgName = packageInfo.packageName;
		String versionName = packageInfo.versionName;
		int versionCode = packageInfo.versionCode;
		String dir = packageInfo.applicationInfo.sourceDir;
		String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
		long fileSize = new File(dir).length();
		Date installedDate = new Date(new File(dir).lastModified());
		InstallLocation installLocation = Util.getInstalledLocation(mContext,
				pkgName);
		List<String> signatures = null;
		Signature[] sigs = packageInfo.signatures;
		if (sigs != null) {
			signatures = new ArrayList<String>(sigs.length);
			for (Signature s : sigs) {
				signatures.add(s.toCharsString());
			}
		}
		
		App app = new App(pkgName);
		app.setName(appName);
		app.setFileSize(fileSize);
		app.setCreateDate(installedDate);
		app.setSignatures(signatures);
		app.setVersionCode(versionCode);
		app.setVersionName(versionName);
		app.setInstallLocation(installLocation);
		return app;
	}

	
	
	/**
	 * The map is updated before the listeners and the list-changed broadcast run.
	 */
	public void onAppRemoved(String pkgName) {
		App app = null;
		if (appMap != null) {
			app = appMap.remove(pkgName);
		}
		// A removed package that was never tracked, such as a system app, produces no
		// notification.
		if (app != null) {
			notifyAppRemoved(app);
			broadcastAppRemoved();
		}
	}

	public void notifyAppAdded(App app) {
		if (listeners != null) {
			for (AppListener listener : listeners) {
				listener.onAppAdded(app,false);
			}
		}
	}

	public void notifyAppRemoved(App app) {
		if (listeners != null) {
			for (AppListener l : listeners) {
				l.onAppRemoved(app);
			}
		}
	}

	public void notifyUpgradeAdded(List<App> apps) {
		if (listeners != null) {
			for (AppListener l : listeners) {
				l.onUpgradeableAdded(apps);
			}
		}
	}

	/**
	 * Static and started through DloAppHelper's Context rather than mContext; ACTION_DELETE with a
	 * "package:" URI is aimed explicitly at the package installer's uninstall activity.
	 */
	public static void unInstallInSystem(String name, String pkgName) {
		if (pkgName != null) {
			String packageName = "com.android.packageinstaller";
			String className = "com.android.packageinstaller.UninstallerActivity";

			ComponentName comp = new ComponentName(packageName, className);

			Uri packageUri = Uri.fromParts("package", pkgName, null);
			Intent it = new Intent(Intent.ACTION_DELETE, packageUri);
			it.setComponent(comp);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DloAppHelper.get().getmContext().startActivity(it);
		}
	}
	
	private void clearBindedFiles(final String pkgName) {
		FileUtil.clearBindedFiles(mContext, get(pkgName).getName(),
				pkgName, new ProgressListener() {

					@Override
					public void onChanged(String key, String gameName, String iconUrl,
							long curSize, long totalSize) {
						// Computed in double before the cast. Example: 512 of 2048 bytes gives
						// 0.25 × 100 = 25. A totalSize of 0 gives NaN, and the cast turns it into
						// 0.
						int percent = (int) ((double) curSize / (double) totalSize * 100);
						BroadcastHelper.sendClearBindedFilesProgressChanged(key,percent);
						 
					}
				});
	}

	private BroadcastReceiver systemReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// The data string looks like "package:com.example.app"; splitting on "package:" gives
			// an empty first part and the package name at index 1.
			String packageName = intent.getDataString().split("package:")[1];
			if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				onAppRemoved(packageName);
			} else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				onNewAppAdded(packageName);

			}

		}
	};

	private BroadcastReceiver digauReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action
					.equals("UNINSTALL_OLD_APP_YES")) {

				String pkgName = intent
						.getStringExtra("KEY_PACKAGE_NAME");
				unInstall(pkgName);
			} else if (action
					.equals("MANAGE_ACTIVITY_ONRESUME")) {
				if (moveingPkgName != null && appMap != null) {
					// move sets the count to 0, the first two resumes each raise it by one and
					// compare locations, and the third resume clears the pending move without
					// checking.
					if (cntChackInstallLocation >= 2) {
						moveingPkgName = null;
						cntChackInstallLocation = 0;
					}
					if (moveingPkgName != null) {
						cntChackInstallLocation++;
						App app = appMap.get(moveingPkgName);
						if (app != null) {
							InstallLocation nLocation = Util
									.getInstalledLocation(context,
											moveingPkgName);
							InstallLocation oLocation = app
									.getInstallLocation();

							// On a change the stored location is updated, a location-changed
							// broadcast is sent and the pending move ends; if nothing changed it
							// stays pending for the next resume.
							if (!nLocation.equals(oLocation)) {
								app.setInstallLocation(nLocation);
								BroadcastHelper.sendAppLocationChanged(moveingPkgName);
								moveingPkgName = null;
								cntChackInstallLocation = 0;
							}
						}
					}
				}

			} else if (action
					.equals("CLEAR_BINDED_FILES_YES")) {
				String pkgName = intent
						.getStringExtra("KEY_MANAGED_ITEM_KEY");
				clearBindedFiles(pkgName);
			} else if (action
					.equals("CLEAR_BINDED_FILES_NO")) {
				String pkgName = intent
						.getStringExtra("KEY_MANAGED_ITEM_KEY");
				// The user chose to keep the bound files, so the system uninstall starts straight
				// away.
				unInstallInSystem(get(pkgName).getName(), pkgName);
			}

		}
	};

	private void broadcastAppAdded() {
		// true marks an addition; the current map size is sent along and already includes the
		// change.
		BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_APP",
				true, size());
			
	}

	private void zdsBroadcastAppAdded(String packageName, Date installedDate,
			String path) {
		// A null date is sent as an empty string instead of a formatted time.
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatedDate = "";
		if (installedDate != null) {
			formatedDate = sFormat.format(installedDate);
		}
		BroadcastHelper.sendZdsAppAdded("ZDS_APP_ADDED",
				packageName, formatedDate, path);
	}

	private void broadcastAppRemoved() {
		BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_APP",
				false, size());
	}

	private void loadGameFromNetByPackageNames(String[] packageNames) {
		if (packageNames == null || packageNames.length == 0) {
			return;
		}

		// 构造查询参数
		int count = 0;
		// Builds a comma-separated list while skipping nulls. Example: {"a", null, "b"} yields
		// "a,b," and the trailing comma is removed below to give "a,b".
		StringBuffer sb = new StringBuffer();
		for (String resourceId : packageNames) {
			if (resourceId == null) {
				continue;
			}
			count++;
			sb.append(resourceId).append(",");
		}
		// An array holding only nulls sends no request.
		if (count == 0) {
			return;
		}

		// 构造请求
		HashMap<String, String> params = new HashMap<String, String>();

		String paramKeysValue = sb.deleteCharAt(sb.lastIndexOf(",")).toString();

		params.put("packageName", paramKeysValue);
		String urlStart = UriHelper.getUrlStart(
				"resource/v2/listGame/packageName", params);
		
		
		// The response handler treats each parsed element as a GameTO, queues an authentication
		// task with its signature, and replaces the stored download records with the converted
		// list.
		DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart,
				new PaginatedRequest.PaginatedListener<ResourceTO>() {
					@Override
					public void onPaginatedResponse(final List<ResourceTO> list) {
						//把数据存到一个数据库的table中(从网络上读的游戏数据)
						ArrayList<Downloadinfo> downloadinfos = new ArrayList<Downloadinfo>();
						for(int i=0;i<list.size();i++) {
							GameTO t = (GameTO) list.get(i);
							LOG.cjh("appmgr loadGameFromNetByPackageNames 存aid:"+t.getName()+t.getSignutres());
							AuthenticationMgr.getInstance().addAuthTask(t.getSignutres());	
							downloadinfos.add(GameTo2Downloadinfo(t));
						}
						LOG.cjh("appmgr downloadinfos size : "+downloadinfos.size());
						DatabaseUtil.getInstance().setAllDownlodInfosFromSD(downloadinfos);
					}

					@Override
					public List<ResourceTO> parseJsonTextToList(String jsonText) {
						LOG.cjh("appmgr : jsonText : "+jsonText+" 已安装游戏认证");
						List<ResourceTO> list = JsonParser.parseGameList(jsonText);
						return list;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						LOG.cjh("appmgr :voley error : "+arg0.getMessage());
					}
				}, true, true);
	}
	
private void loadGameFromNetByPackageNames2(String[] packageNames) {
		if (packageNames == null || packageNames.length == 0) {
			return;
		}

		// 构造查询参数
		int count = 0;
		StringBuffer sb = new StringBuffer();
		for (String resourceId : packageNames) {
			if (resourceId == null) {
				continue;
			}
			count++;
			sb.append(resourceId).append(",");
		}
		if (count == 0) {
			return;
		}

		// 构造请求
		HashMap<String, String> params = new HashMap<String, String>();

		String paramKeysValue = sb.deleteCharAt(sb.lastIndexOf(",")).toString();

		params.put("packageName", paramKeysValue);
		String urlStart = UriHelper.getUrlStart(
				"resource/v2/listGame/packageName", params);
		
		
		DloAppHelper.get().getDfeApi().getList(Api.BASE_URI + urlStart,
				new PaginatedRequest.PaginatedListener<ResourceTO>() {
					@Override
					public void onPaginatedResponse(final List<ResourceTO> list) {
						//把数据存到一个数据库的table中(从网络上读的游戏数据)
						ArrayList<Downloadinfo> downloadinfos = new ArrayList<Downloadinfo>();
						ArrayList<String> sigs = new ArrayList<String>();
						for(int i=0;i<list.size();i++) {
							GameTO t = (GameTO) list.get(i);
							LOG.cjh("appmgr loadGameFromNetByPackageNames2 存aid:"+t.getName()+t.getSignutres());
							sigs.add(t.getSignutres());
							AuthenticationUtils.saveInfo(DloAppHelper.get().getmContext(),
									"0", t.getSignutres(), "0","0", "0");
							downloadinfos.add(GameTo2Downloadinfo(t));
						}
						//手机中安装的所有游戏的aid信息
						ZdsService.getInstance().setAid(downloadinfos, true, false);
						LOG.cjh("appmgr downloadinfos size:"+downloadinfos.size()+"sigs size : "+sigs.size());
						DatabaseUtil.getInstance().setAllDownlodInfosFromSD(downloadinfos);
					}

					@Override
					public List<ResourceTO> parseJsonTextToList(String jsonText) {
						LOG.cjh("appmgr : jsonText : "+jsonText+" 已安装游戏认证");
						List<ResourceTO> list = JsonParser.parseGameList(jsonText);
						return list;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						LOG.cjh("appmgr :voley error : "+arg0.getMessage());
					}
				}, true, true);
	}
	
	/**
	 * Builds a database record for a game that is already installed, marked DOWNLOAD_INSTALLED,
	 * with the shared download directory plus "/" as its folder, a file name derived from title,
	 * id, URL and type, and the reported file size used in both size fields.
	 */
	private Downloadinfo GameTo2Downloadinfo(GameTO detail) {

		Downloadinfo info = new Downloadinfo(detail.getDownUrl(),
				FileUtil.getDownloadedDir().getAbsolutePath() + "/",detail.getIconUrl(),
				Long.valueOf("103"),Long.valueOf(detail.getId()), 0,
				detail.getName(),FileUtil.getFileNameByTitleAndID(detail.getName(), Long.valueOf(detail.getId()),
				detail.getDownUrl(), detail.getResourceType()),Long.valueOf(detail.getFileSize()) , detail.getPackageName(),
				Long.valueOf(detail.getVersionCode()), detail.getVersionName(),detail.getSignutres(),
				detail.getCreateTime(),"s", detail.getDescription(),0, detail.getDownNum(), detail.getMark(),Long.valueOf(detail.getFileSize()),Long.valueOf(detail.getId()),
				Downloadstate.DOWNLOAD_INSTALLED,3,0,0
				);
		
		return info;

	}
	
}
