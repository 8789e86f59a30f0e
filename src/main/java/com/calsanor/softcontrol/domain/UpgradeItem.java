/*
 * Presents an installed ManagedItem as an upgrade candidate. Package name, version code and item
 * infos are all read through the installed item. Two optional items, one downloading and one
 * downloaded, are attached later through setters, and which of them is present decides the upgrade
 * status.
 */
package com.calsanor.softcontrol.domain;

import com.mx3.Downloadstate;

import java.util.List;

public class UpgradeItem extends ManagedItem {
	private ManagedItem installedManageItem;
	private ManagedItem downloadingManageItem;
	private ManagedItem downloadedManageItem;

	/**
	 * Every delegating getter dereferences this item, so a null argument makes those calls throw.
	 */
	public UpgradeItem(ManagedItem installedManageItem) {
		this.installedManageItem = installedManageItem;
	}

	@Override
	public String getPackagName() {
		return this.installedManageItem.getPackagName();
	}

	@Override
	public ManagedItem getDownloadingManagedItem() {
		return downloadingManageItem;
	}

	@Override
	public void setDownloadingManagedItem(ManagedItem downloadingManageItem) {
		this.downloadingManageItem = downloadingManageItem;
	}

	@Override
	public ManagedItem getDownloadedManagedItem() {
		return downloadedManageItem;
	}

	@Override
	public void setDownloadedManagedItem(ManagedItem downloadedManageItem) {
		this.downloadedManageItem = downloadedManageItem;
	}

	@Override
	public ManagedItem getInstalledManagedItem() {
		return installedManageItem;
	}
	
	/**
	 * Returns the same list as getManageItemInfos: the installed item's infos.
	 */
	@Override
	public List<ManagedItemInfo> getUpgradeInfos(){
		return getInstalledManagedItem().getManageItemInfos();
	}
	

	@Override
	public List<ManagedItemInfo> getManageItemInfos() {
		return getInstalledManagedItem().getManageItemInfos();
	}

	@Override
	public long getVersionCode() {
		return getInstalledManagedItem().getVersionCode();
	}

	/**
	 * A downloading item takes precedence over a downloaded one when both are set; with neither,
	 * the status is DOWNLOAD_INIT.
	 */
	@Override
	public Downloadstate getUpgradeStatus() {
		if (getDownloadingManagedItem() != null) {
			return Downloadstate.DOWNLOAD_RUNNING;
		}
		if (getDownloadedManagedItem() != null) {
			return Downloadstate.DOWNLOAD_FINISH;
		}

		return Downloadstate.DOWNLOAD_INIT;
	}

	/**
	 * Two upgrade items are equal when they are the same instance or when their installed items
	 * are equal by that item's equals; an item of any other class is never equal.
	 */
	@Override
	public boolean equals(ManagedItem managedItem){
		return managedItem != null && managedItem instanceof UpgradeItem && (this == managedItem || this.getInstalledManagedItem().equals(managedItem.getInstalledManagedItem()));
	}

}
