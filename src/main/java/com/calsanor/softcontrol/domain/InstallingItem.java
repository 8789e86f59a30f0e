/*
 * Wraps a downloaded item while it is being installed and reports INSTALLING as its status. Name,
 * package name, path and signatures all pass through to the wrapped item, and it also carries a
 * progress length set from outside.
 */
package com.calsanor.softcontrol.domain;

import com.calsanor.data.type.ManagedItemStatus;

import java.util.List;

public class InstallingItem extends ManagedItem {
	private ManagedItem apk;
	private Long curLen;

	/**
	 * Rejects null at once, so every delegating getter can call the wrapped item without its own
	 * check.
	 */
	public InstallingItem(ManagedItem downloadedManageItem) {
		if (downloadedManageItem == null) {
			throw new RuntimeException("apk is null on create InstallingItem...");
		}

		apk = downloadedManageItem;
	}

	@Override
	public String getPackagName() {
		return apk.getPackagName();
	}

	@Override
	public String getName() {
		return apk.getName();
	}

	@Override
	public String getFileAbsolutePath() {
		return apk.getFileAbsolutePath();
	}

	/**
	 * Null until setCurLen is called.
	 */
	@Override
	public Long getCurLen() {
		return this.curLen;
	}

	public void setCurLen(Long curDownLen) {
		this.curLen = curDownLen;
	}

	@Override
	public ManagedItemStatus getInstallStatus() {
		return ManagedItemStatus.INSTALLING;
	}

	@Override
	public ManagedItem getDownloadedManagedItem() {
		return this.apk;
	}

	@Override
	public List<String> getSignatures() {
		return apk.getSignatures();
	}

	/**
	 * Only another InstallingItem can match, and then the wrapped items decide through their own
	 * equals(ManagedItem). For example, two wrappers around App objects with the same package name
	 * are equal.
	 */
	@Override
	public boolean equals(ManagedItem itemInfo) {
		if (itemInfo == null || !(itemInfo instanceof InstallingItem)) {
			return false;
		}

		if (this == itemInfo) {
			return true;
		}

		return this.getDownloadedManagedItem().equals(itemInfo.getDownloadedManagedItem());
	}

}
