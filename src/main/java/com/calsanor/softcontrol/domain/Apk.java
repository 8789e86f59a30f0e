/*
 * Holds the data for one package file, either just a file path (one-argument constructor) or a
 * full set of catalogue and download values (long constructor). It overrides a few ManagedItem
 * accessors (URL, name, package name and absolute path) so code that works with ManagedItem can
 * read them, where the base versions would throw. The other fields are read and written through
 * plain getters and setters. The absolute path comes from the inherited path field, which only the
 * one-argument constructor or setPath fills.
 */
package com.calsanor.softcontrol.domain;

public class Apk extends ManagedItem {
	private String url;
	private Long resourceTypeId;
	private Long resId;
	private Long packageId;
	String mPackagName;
	String mVersionName;
	String mSignaturesStr;
	/**
	 * Stored as a String and separate from the inherited Date createDate; getCreateDate and
	 * setCreateDate from ManagedItem never touch this field.
	 */
	private String createdDate;
	String mFirstSpell;
	String mDesc;
	/**
	 * Separate from the inherited praiseNum and downNum, so getPraiseNum and getDownNum from
	 * ManagedItem do not return these m-prefixed counts.
	 */
	long mPriseNum;
	long mDownNum;
	String mRemark;
	/**
	 * This private field hides ManagedItem.name. getName and setName here read and write only this
	 * field; base code such as getItemFirstSpell reaches it through getName.
	 */
	private String name;
	long mDownloadSize;
	long mDownloadId;
	long mUpdatestate;
	long mErrorcode;
	private long fileSize;

	/**
	 * Sets only the inherited path; every other field keeps its default of null or 0, so getUrl,
	 * getName and getPackagName return null on such an object.
	 */
	public Apk(String path) {
		this.path = path;
	}

	/**
	 * Fills every field declared in this class from the arguments but leaves the inherited path
	 * null, so getFileAbsolutePath returns null until setPath is called.
	 */
	public Apk(String url, Long resourceTypeId, Long resId, Long packageId,
			String name, long fileSize, String mPackagName, String mVersionName,
			String mSignaturesStr, String createdDate, String mFirstSpell,
			String mDesc, long mPriseNum, long mDownNum, String mRemark,
			long mDownloadSize, long mDownloadId, long mUpdatestate, long mErrorcode) {
		super();
		this.url = url;
		this.resourceTypeId = resourceTypeId;
		this.resId = resId;
		this.packageId = packageId;
		this.name = name;
		this.fileSize = fileSize;
		this.mPackagName = mPackagName;
		this.mVersionName = mVersionName;
		this.mSignaturesStr = mSignaturesStr;
		this.createdDate = createdDate;
		this.mFirstSpell = mFirstSpell;
		this.mDesc = mDesc;
		this.mPriseNum = mPriseNum;
		this.mDownNum = mDownNum;
		this.mRemark = mRemark;
		this.mDownloadSize = mDownloadSize;
		this.mDownloadId = mDownloadId;
		this.mUpdatestate = mUpdatestate;
		this.mErrorcode = mErrorcode;

	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Overrides the base getUrl, which throws UnsupportedOperationException.
	 */
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getResourceTypeId() {
		return resourceTypeId;
	}

	public void setResourceTypeId(Long resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	public Long getResId() {
		return resId;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Overrides the throwing base method for code that holds a ManagedItem; it returns the same
	 * field as getmPackagName.
	 */
	@Override
	public String getPackagName() {
		return mPackagName;
	}

	public String getmPackagName() {
		return mPackagName;
	}

	public void setmPackagName(String mPackagName) {
		this.mPackagName = mPackagName;
	}

	public String getmVersionName() {
		return mVersionName;
	}

	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}

	public String getmSignaturesStr() {
		return mSignaturesStr;
	}

	public void setmSignaturesStr(String mSignaturesStr) {
		this.mSignaturesStr = mSignaturesStr;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getmFirstSpell() {
		return mFirstSpell;
	}

	public void setmFirstSpell(String mFirstSpell) {
		this.mFirstSpell = mFirstSpell;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public long getmPriseNum() {
		return mPriseNum;
	}

	public void setmPriseNum(long mPriseNum) {
		this.mPriseNum = mPriseNum;
	}

	public long getmDownNum() {
		return mDownNum;
	}

	public void setmDownNum(long mDownNum) {
		this.mDownNum = mDownNum;
	}

	public String getmRemark() {
		return mRemark;
	}

	public void setmRemark(String mRemark) {
		this.mRemark = mRemark;
	}

	public long getmDownloadSize() {
		return mDownloadSize;
	}

	public void setmDownloadSize(long mDownloadSize) {
		this.mDownloadSize = mDownloadSize;
	}

	public long getmDownloadId() {
		return mDownloadId;
	}

	public void setmDownloadId(long mDownloadId) {
		this.mDownloadId = mDownloadId;
	}

	public long getmUpdatestate() {
		return mUpdatestate;
	}

	public void setmUpdatestate(long mUpdatestate) {
		this.mUpdatestate = mUpdatestate;
	}

	public long getmErrorcode() {
		return mErrorcode;
	}

	public void setmErrorcode(long mErrorcode) {
		this.mErrorcode = mErrorcode;
	}

	/**
	 * Reads the inherited path, not url, so it only has a value after the one-argument constructor
	 * or setPath.
	 */
	@Override
	public String getFileAbsolutePath() {
		return this.path;
	}
}
