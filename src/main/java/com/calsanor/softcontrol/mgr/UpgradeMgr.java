/*
 * Keeps one UpgradeItem per package name for installed apps that have upgrade info. Each item is
 * linked to the download task or downloaded apk for that upgrade. App callbacks add items, and
 * they drop an item when its app is removed or is reinstalled from the downloaded apk. Task and
 * apk callbacks attach and detach the running download and the finished file. The current package
 * names are saved comma-joined in preferences, so a later call can tell which upgrades are new.
 * After destroy the map is null, and each public method then returns an empty result or does
 * nothing.
 */
package com.calsanor.softcontrol.mgr;

import android.content.Context;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.data.to.ResourceId;
import com.calsanor.navigationmanager.SettingManager;
import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.App;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.domain.UpgradeItem;
import com.calsanor.softcontrol.listener.ApkListener;
import com.calsanor.softcontrol.listener.AppListener;
import com.calsanor.softcontrol.listener.TaskListener;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.softcontrol.util.Util;
import com.calsanor.util.NotificationUtil;
import com.calsanor.util.PreferenceUitl;
import com.mx3.Downloadstate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeMgr implements TaskListener,ApkListener,AppListener {

	public static final String TAG = "UpgradeMgr";
	/**
	 * Static, so it is shared by all instances, and each constructor resets it to false. Once it
	 * is set, no further upgrade notification is sent.
	 */
	private static boolean isNotifed = false;
	
	public static final String LAST_UPGRADABLE_PACKAGE_NAMES = "LAST_UPGRADABLE_PACKAGE_NAMES";
	public static final String LAST_UPGRADING_PACKAGE_NAMES = "LAST_UPGRADING_PACKAGE_NAMES";
	
	private Context context;
	/**
	 * Keyed by package name. Every method checks for null because destroy sets this field to null.
	 */
	private Map<String,UpgradeItem> upgradeItemMap = new ConcurrentHashMap<String, UpgradeItem>();
	
	public UpgradeMgr(Context context) {
		this.context = context;
		isNotifed = false;
	}

	public void destroy() {
		if (upgradeItemMap != null)
		{
			upgradeItemMap.clear();
			upgradeItemMap = null;
		}
	}

	public List<ManagedItem> getAll() {
		if (upgradeItemMap == null)
			return new ArrayList<ManagedItem>();
		// Builds a new list from the values, so callers can iterate it while callbacks change the
		// map.
		List<ManagedItem> upList = new ArrayList<ManagedItem>(upgradeItemMap.values());
		return upList;
	}
	
	public int getUpgradableCnt() {
		return upgradeItemMap != null ? upgradeItemMap.size() : 0;
	}
	
	public ManagedItem get(String pkgName) {
		return (pkgName != null && upgradeItemMap !=null) ? upgradeItemMap.get(pkgName) : null;
	}
	
	/**
	 * Scans every item and each of its upgrade infos. It returns the first item whose info has a
	 * resource id equal to rid, or null if none matches.
	 */
	public ManagedItem find(ResourceId rid) {
		if(rid == null) return null;
		List<ManagedItem> upList = getAll();
		if (upList != null) {
			for (ManagedItem up : upList) {
				List<ManagedItemInfo> iof = up.getUpgradeInfos();
				if (iof != null) {
					for (ManagedItemInfo info : iof) {
						if (info.getResourceId().equals(rid))
							return up;
					}
				}
			}
		}
		return null;
	}
	
	
	public int size() {
		return upgradeItemMap != null ? upgradeItemMap.size() : 0;
	}

	@Override
	public void onUpgradeableAdded(List<App> apps) {
		if (apps == null || apps.size() == 0 || upgradeItemMap == null)
			return;
		PreferenceUitl preUtil = PreferenceUitl.getInstance(context);
		// The default is empty, so on a first run every package counts as new.
		String lastUpgradablePkgNames = preUtil.getString(LAST_UPGRADABLE_PACKAGE_NAMES, "");
		int addNewUpgradableCnt = 0;
		boolean isAddNew = false;
		for (App app : apps) {
			String pkgName = app.getPackagName();
			// A package that is already tracked is skipped, so it is neither replaced nor counted
			// as new.
			if (!upgradeItemMap.containsKey(pkgName)) {
				addUpgradeItem(app);
				// The stored value is a comma-joined name list, so each name is matched between
				// commas. A package counts as new only if its name does not appear in the list
				// saved last time.
				if(("," + lastUpgradablePkgNames).indexOf("," + pkgName + ",") == -1){
					// Example: a saved value of "a,b," becomes ",a,b,"; "b" finds ",b," and is
					// old, while "c" finds no ",c," and counts as new.
					isAddNew = true;
					addNewUpgradableCnt++;
				}
			}
		}
		// Sent on every non-empty call, even when nothing was added, and it carries the current
		// size.
		broadcastUpgradableAdded();
		
		// Notifies only when the setting allows it, at least one new package appeared, and no
		// notification has been sent since construction.
		if(SettingManager.isNotifyUpgradable() && 
				isAddNew && !isNotifed){
			isNotifed = true;
			NotificationUtil notifyUtil = NotificationUtil.getInstance();
			notifyUtil.sendHaveUpgradeNotification(addNewUpgradableCnt);
		}
		
		if(isAddNew){
			// Writes every current package with a trailing comma. The last name then also ends in
			// a comma, which the indexOf match above needs.
			StringBuilder sb = new StringBuilder();
			List<ManagedItem> list = getAll();
			for (ManagedItem item : list) {
				sb.append(item.getPackagName()).append(",");
			}
			preUtil.saveString(LAST_UPGRADABLE_PACKAGE_NAMES, sb.toString());
		}
	}
	
	@Override
	public void onAppRemoved(App app) {
		String pkgName = app.getPackagName();
		if (upgradeItemMap != null && upgradeItemMap.containsKey(pkgName)) {
			upgradeItemMap.remove(pkgName);
			onUpgradeItemRemoved();
		}
	}

	@Override
	public void onAppAdded(App app, boolean isnew) {
		if (upgradeItemMap == null) return;
		String pkgName = app.getPackagName();
		UpgradeItem upItem = upgradeItemMap.get(pkgName);
		// Only an item whose download has finished is checked. Util.isAppInstallFromApk decides
		// whether the installed app came from that apk, which means the upgrade is done.
		if(upItem != null
				&& upItem.getUpgradeStatus().equals(Downloadstate.DOWNLOAD_FINISH)){
			ManagedItem apk = upItem.getDownloadedManagedItem();
			if(Util.isAppInstallFromApk(app, apk)){
				upgradeItemMap.remove(pkgName);
				onUpgradeItemRemoved();
				broadcastUpgradableRemoved();
			}
		}
	}
	
	/**
	 * Rewrites the saved list from the remaining items, so a removed package counts as new if it
	 * is offered again later.
	 */
	private void onUpgradeItemRemoved(){
		StringBuilder sb = new StringBuilder();
		List<ManagedItem> list = getAll();
		for (ManagedItem item : list) {
			sb.append(item.getPackagName()).append(",");
		}
		PreferenceUitl preUtil = PreferenceUitl.getInstance(context);
		preUtil.saveString(LAST_UPGRADABLE_PACKAGE_NAMES, sb.toString());
	}

	@Override
	public void onTaskAdded(Task task, boolean isToed, String pkgName) {
		if (upgradeItemMap == null) return;
		// Skips only the case of isToed with no package name. With isToed and a package name it
		// looks the item up directly; otherwise it matches by resource id.
		if(!isToed || pkgName != null){
			if(isToed && pkgName != null){
				UpgradeItem upItem = upgradeItemMap.get(pkgName);
				if(upItem != null){
					upItem.setDownloadingManagedItem(task);
					task.setUpgradManagedItem(upItem);
					
					BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
				}
			} else {
				// Match the task to an upgrade item by its resource id
				ResourceId rid = task.getResourceId();
				if(rid != null) {
					List<ManagedItem> upList = getAll();
					for(ManagedItem upItem : upList){
						List<ManagedItemInfo> iof = upItem.getUpgradeInfos();
						if (iof != null) {
							for (ManagedItemInfo info : iof) {
								if (info.getResourceId().equals(rid)){
									upItem.setDownloadingManagedItem(task);
									task.setUpgradManagedItem(upItem);
									BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
									// Returns at the first match, so a task is attached to at most
									// one item.
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onTaskRemoved(Task task) {
		String pkgName = task.getPackagName();
		if (pkgName != null && 
				upgradeItemMap != null && upgradeItemMap.containsKey(pkgName)) {
			UpgradeItem upItem = upgradeItemMap.get(pkgName);
			// Detaches only when this exact task is the item's running download; other tasks for
			// the same package leave the item unchanged.
			if(upItem.getUpgradeStatus().equals(Downloadstate.DOWNLOAD_RUNNING)
					&& upItem.getDownloadingManagedItem().equals(task)){
				upItem.setDownloadingManagedItem(null);
				BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
			}
		}
	}

	@Override
	public void onTaskCompleted(Task task) {

	}
	
	@Override
	public void onApkAdded(Apk apk, boolean isToed, Task task) {
		if (apk != null) {
			String pkgName = apk.getPackagName();
			if (pkgName != null && 
					upgradeItemMap != null && upgradeItemMap.containsKey(pkgName)) {
				UpgradeItem upItem = upgradeItemMap.get(pkgName);
				// The apk came from the task this item was downloading, so it moves from the
				// downloading slot to the downloaded slot.
				if(upItem.getUpgradeStatus().equals(Downloadstate.DOWNLOAD_RUNNING)
						&& upItem.getDownloadingManagedItem().equals(task)){
					upItem.setDownloadingManagedItem(null);
					upItem.setDownloadedManagedItem(apk);
					BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
				}else if (apk.getResourceId() != null){
					List<ManagedItemInfo> uoInfos = upItem.getUpgradeInfos();
					for (ManagedItemInfo info : uoInfos) {
						if (info.getResourceId().equals(apk.getResourceId())) {
							upItem.setDownloadedManagedItem(apk);
							BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onApkRemoved(Apk apk) {
		String pkgName = apk.getPackagName();
		if (pkgName != null && 
				upgradeItemMap != null && upgradeItemMap.containsKey(pkgName)) {
			UpgradeItem upItem = upgradeItemMap.get(pkgName);
			// Clears the downloaded slot only when the removed apk is the one this finished item
			// holds.
			if(upItem.getUpgradeStatus().equals(Downloadstate.DOWNLOAD_FINISH)
					&& upItem.getDownloadedManagedItem().equals(apk)){
				upItem.setDownloadedManagedItem(null);
				BroadcastHelper.sendUpgradStatusChanged(upItem.getPackagName());
			}
		}
	}

	private void addUpgradeItem(App app) {
		List<ManagedItemInfo> iof = app.getUpgradeInfos();
		// Apps without upgrade infos are not tracked.
		if (upgradeItemMap == null || iof == null || iof.size() == 0)
			return;

		String pkgName = app.getPackagName();
		UpgradeItem upItem = new UpgradeItem(app);
		upgradeItemMap.put(pkgName, upItem);
		app.setUpgradManagedItem(upItem);
		ZdsService zs =ZdsService.getInstance(); 
		// For each info it first checks for a running download of its url, then for a downloaded
		// file whose path comes from the type id, id, package id and url. The loop stops at the
		// first info that matches either check, so at most one link is set.
		for (ManagedItemInfo info : iof){
			String url = info.getUrl();
			if(zs.isDownloading(url)){
				ManagedItem dlItem = zs.getTask(url);
				upItem.setDownloadingManagedItem(dlItem);
				dlItem.setUpgradManagedItem(upItem);
				break;
			}
			
			long rtid = info.getResTypeId();
			long id = info.getId();
			long pid = info.getPkgId();
			String fileStr = FileUtil.getDownloadFileStr(rtid, id, pid, url);
			if(zs.isDownloaded(fileStr)){
				upItem.setDownloadedManagedItem(new Apk(fileStr));
				break;
			}
		}
	}
	
	private void broadcastUpgradableAdded() {
		// The boolean tells listeners whether items were added (true) or removed (false); size()
		// is the count after the change.
		BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_UPGRADABLE", true, size());
	}
	
	private void broadcastUpgradableRemoved() {
		BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_UPGRADABLE", false, size());
	}

}
