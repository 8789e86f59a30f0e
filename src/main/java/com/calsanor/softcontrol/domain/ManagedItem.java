/*
 * Base type for every kind of managed package entry. It keeps shared display data (name, title,
 * description, counts, path, creation date) with plain accessors. Most type-specific getters and
 * setters throw UnsupportedOperationException, so each subclass overrides only the ones that apply
 * to it. A list of ManagedItemInfo records can be attached; when exactly one is attached,
 * getFirstSpell takes its value from that record instead of from the item's own name. Helpers join
 * and split comma-separated string lists.
 */
package com.calsanor.softcontrol.domain;

import com.calsanor.data.to.ResourceId;
import com.calsanor.data.type.InstallLocation;
import com.calsanor.data.type.ManagedItemStatus;
import com.calsanor.util.StringHelper;
import com.mx3.Downloadstate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ManagedItem {
	public static final String TAG = "ManagedItem";

	/**
	 * Turns true once isManageItemInfosLoaded finds a non-empty list, and stays true unless
	 * setManageItemInfosLoaded(false) is called.
	 */
	protected boolean isManageItemInfosLoaded = false;
	protected List<ManagedItemInfo> manageItemInfos;

	protected String name;
	protected Date createDate;
	protected String firstSpell;
	public String title;
	public String desc;
	public long praiseNum;
	public long downNum;
	public String path;
	Downloadstate mDownloadState;
	long mVersionCode;

	/**
	 * Ignores null and creates the list on first use. A record equal by resTypeId, id and pkgId to
	 * one already held is skipped.
	 */
	public void addManagedItemInfo(ManagedItemInfo manageItemInfo) {
		if (manageItemInfo != null) {
			if (manageItemInfos == null) {
				manageItemInfos = new ArrayList<ManagedItemInfo>();
			}

			if (!manageItemInfos.contains(manageItemInfo)) {
				manageItemInfos.add(manageItemInfo);
			}
		}
	}

	/**
	 * The base version only matches the very same object. As an overload of Object.equals, it is
	 * not used by collection methods such as List.contains.
	 */
	public boolean equals(ManagedItem itemInfo) {
		if (itemInfo != null) {
			if (this == itemInfo) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A missing date is filled with the current time on first read and kept, so repeated calls
	 * return the same Date object.
	 */
	public Date getCreateDate() {
		if (this.createDate == null) {
			this.createDate = new Date();
		}
		return this.createDate;
	}

	public Long getCurLen() {
		throw new UnsupportedOperationException();
	}

	public String getDesc() {
		return desc;
	}

	public ManagedItem getDownloadedManagedItem() {
		throw new UnsupportedOperationException();
	}

	public ManagedItem getDownloadingManagedItem() {
		throw new UnsupportedOperationException();
	}

	public Downloadstate getDownloadingStatus() {
		throw new UnsupportedOperationException();
	}

	public ManagedItemStatus getDownloadStatus() {
		throw new UnsupportedOperationException();
	}

	public long getDownNum() {
		return downNum;
	}

	public String getFileAbsolutePath() {
		throw new UnsupportedOperationException();
	}

	public long getFileSize() {
		throw new UnsupportedOperationException();
	}

	/**
	 * With exactly one attached record, that record's first spell is used; with none or several,
	 * the value comes from the item's own name through getItemFirstSpell.
	 */
	public String getFirstSpell() {
		List<ManagedItemInfo> itemInfos = this.getManageItemInfos();

		if (itemInfos != null && itemInfos.size() == 1) {
			return itemInfos.get(0).getFirstSpell();
		} else {
			return this.getItemFirstSpell();
		}
	}

	public String getIcon() {
		throw new UnsupportedOperationException();
	}

	public ManagedItem getInstalledManagedItem() {
		throw new UnsupportedOperationException();
	}

	public ManagedItem getInstallingManagedItem() {
		throw new UnsupportedOperationException();
	}

	public InstallLocation getInstallLocation() {
		throw new UnsupportedOperationException();
	}

	public ManagedItemStatus getInstallStatus() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Computed once from getName and cached, so a subclass that overrides getName, such as Apk,
	 * feeds its own name. A later setName does not refresh the cache, but setFirstSpell replaces
	 * it.
	 */
	public String getItemFirstSpell() {
		if (firstSpell == null) {
			firstSpell = StringHelper.getFirstSpell(this.getName());
		}
		return firstSpell;
	}

	public List<ManagedItemInfo> getManageItemInfos() {
		return manageItemInfos;
	}

	public Downloadstate getmDownloadState() {
		return mDownloadState;
	}

	public long getmVersionCode() {
		return mVersionCode;
	}

	public String getName() {
		List<ManagedItemInfo> itemInfos = this.getManageItemInfos();

		if (itemInfos != null && itemInfos.size() == 1) {
		}

		return this.name;
	}

	public String getPackagName() {
		throw new UnsupportedOperationException();
	}

	public String getPath() {
		return path;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	/**
	 * The base returns null; no subclass here overrides it.
	 */
	public ResourceId getResourceId() {
		return null;
	}

	public List<String> getSignatures() {
		throw new UnsupportedOperationException();
	}

	public String getTitle() {
		return title;
	}

	public List<ManagedItemInfo> getUpgradeInfos() {
		throw new UnsupportedOperationException();
	}

	public Downloadstate getUpgradeStatus() {
		throw new UnsupportedOperationException();
	}

	public ManagedItem getUpgradManagedItem() {
		throw new UnsupportedOperationException();
	}

	public String getUrl() {
		throw new UnsupportedOperationException();
	}

	public long getVersionCode() {
		throw new UnsupportedOperationException();
	}

	public String getVersionName() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The flag only moves one way here: a non-empty list sets it to true, and a null or empty list
	 * leaves it as it was.
	 */
	public boolean isManageItemInfosLoaded() {
		if (manageItemInfos != null && manageItemInfos.size() > 0) {
			this.isManageItemInfosLoaded = true;
		}

		return isManageItemInfosLoaded;
	}

	/**
	 * Joins elements with commas, so [a, b, c] gives "a,b,c". Each element is appended with a
	 * trailing comma and the substring cuts off the last one. A null or empty list returns an
	 * empty string, and a null element throws NullPointerException on toString.
	 */
	public String listStr2String(List<String> list) {
		if (list == null || list.size() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		Object[] strings = list.toArray();

		for (int i = 0; i < strings.length; i++) {
			sb.append(strings[i].toString()).append(",");
		}

		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloadedManagedItem(ManagedItem downloadedItem) {
		throw new UnsupportedOperationException();
	}

	public void setDownloadingManagedItem(ManagedItem downloadingItem) {
		throw new UnsupportedOperationException();
	}

	public void setDownNum(long downNum) {
		this.downNum = downNum;
	}

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public void setInstalledManagedItem(ManagedItem installedItem) {
		throw new UnsupportedOperationException();
	}

	public void setInstallingManagedItem(ManagedItem installingItem) {
		throw new UnsupportedOperationException();
	}

	public void setManagedItemInfo(List<ManagedItemInfo> manageItemInfos) {
		this.manageItemInfos = manageItemInfos;
	}

	public void setManageItemInfosLoaded(boolean isManageItemInfosLoaded) {
		this.isManageItemInfosLoaded = isManageItemInfosLoaded;
	}

	public void setmDownloadState(Downloadstate mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

	public void setmVersionCode(long mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpgradeInfos(List<ManagedItemInfo> upgradeInfos) {
		throw new UnsupportedOperationException();
	}

	public void setUpgradManagedItem(ManagedItem upgradManagedItem) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Splits on commas, so "a,b,c" gives [a, b, c]. String.split drops trailing empty strings, so
	 * "a,b," gives [a, b]. An empty string gives one empty entry, and null throws
	 * NullPointerException.
	 */
	public List<String> string2ListStr(String str) {
		String[] split = str.split(",");

		List<String> listString = new ArrayList<String>();

		for (String string : split) {
			listString.add(string);
		}

		return listString;
	}
}
