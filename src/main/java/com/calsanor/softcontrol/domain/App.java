/*
 * Describes an installed package identified by its package name, so its install status is always
 * INSTALLED. Its upgrade state follows a linked upgrade item when one is set and is otherwise
 * DOWNLOAD_INIT. Upgrade info records build up in a lazily created list with no duplicates, and
 * two App objects compare equal when their package names match.
 */
package com.calsanor.softcontrol.domain;

import com.calsanor.data.type.InstallLocation;
import com.calsanor.data.type.ManagedItemStatus;
import com.mx3.Downloadstate;

import java.util.ArrayList;
import java.util.List;

public class App extends ManagedItem {
	private Long fileSize;
	private String versionName;

	private int versionCode;
	private String packagName;
	private ManagedItem upgradManagedItem;
	private List<ManagedItemInfo> upgradeInfos;

	private List<String> signatures;
	private InstallLocation installLocation;

	public App(String pkgName) {
		packagName = pkgName;
	}

	@Override
	public String getPackagName() {
		return packagName;
	}

	/**
	 * Unboxes the Long field, so setFileSize must have been called with a non-null value first, or
	 * this throws NullPointerException.
	 */
	@Override
	public long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public long getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public List<String> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<String> signatures) {
		this.signatures = signatures;
	}

	@Override
	public ManagedItem getUpgradManagedItem() {
		return upgradManagedItem;
	}

	@Override
	public void setUpgradManagedItem(ManagedItem upgradManagedItem) {
		this.upgradManagedItem = upgradManagedItem;
	}

	@Override
	public List<ManagedItemInfo> getUpgradeInfos() {
		return upgradeInfos;
	}

	/**
	 * Creates the list on first use. Duplicates are judged by ManagedItemInfo.equals, which
	 * compares only resTypeId, id and pkgId, so a second record with the same three ids is dropped
	 * even if its other fields differ.
	 */
	public void addUpgradeInfo(ManagedItemInfo upgradeInfo) {
		if (upgradeInfos == null) {
			upgradeInfos = new ArrayList<ManagedItemInfo>();
		}

		if (!upgradeInfos.contains(upgradeInfo)) {
			upgradeInfos.add(upgradeInfo);
		}
	}

	@Override
	public ManagedItemStatus getInstallStatus() {
		return ManagedItemStatus.INSTALLED;
	}

	/**
	 * Asks the item given to setUpgradManagedItem; that item's class must override
	 * getUpgradeStatus, or the base version throws UnsupportedOperationException.
	 */
	@Override
	public Downloadstate getUpgradeStatus() {
		ManagedItem upgradeItem = this.getUpgradManagedItem();

		if (upgradeItem != null) {
			return upgradeItem.getUpgradeStatus();
		} else {
			return Downloadstate.DOWNLOAD_INIT;
		}
	}

	/**
	 * A null location is replaced with UNKNOWN and stored, so later calls keep returning UNKNOWN
	 * until setInstallLocation is called again.
	 */
	@Override
	public InstallLocation getInstallLocation() {
		if (installLocation == null) {
			installLocation = InstallLocation.UNKNOWN;
		}

		return installLocation;
	}

	public void setInstallLocation(InstallLocation installLocation) {
		this.installLocation = installLocation;
	}

	/**
	 * Only another App can match, and then by package name; this object's package name must be
	 * non-null or the comparison throws NullPointerException.
	 */
	@Override
	public boolean equals(ManagedItem itemInfo) {
		if (this == itemInfo) {
			return true;
		}

		if (itemInfo != null && itemInfo instanceof App) {
			return this.getPackagName().equals(itemInfo.getPackagName());
		} else {
			return false;
		}
	}
}
