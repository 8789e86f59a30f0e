/*
 * Holds one downloadable resource's metadata together with its download progress as a plain
 * mutable record. The nested Columns interface gives string keys for the descriptive fields, from
 * URL through REMARK. The constructor fills all 22 fields in one call, and each field then has a
 * getter and a setter that store or return the value unchanged, without validation. No field is
 * computed from another, so values such as the downloaded size and the total file size can
 * disagree unless callers keep them in step.
 */
package com.calsanor.softcontrol.db;

import com.mx3.Downloadstate;

public class ApkDBInfo {
	
	/**
	 * Each constant's value is its own name spelled the same way. There are keys only for the
	 * descriptive fields; package name, version, signatures and the download-tracking fields have
	 * none.
	 */
	public static interface Columns{
		String URL = "URL";
		
		String PATH = "PATH";
		
		String RESOURCE_TYPE_ID = "RESOURCE_TYPE_ID";
		
		String RESOURCE_ID = "RESOURCE_ID";
		
		String PACKAGE_ID = "PACKAGE_ID";
		
		String NAME = "NAME";
		
		String FILE_SIZE = "FILE_SIZE";
		
		String CREATED_DATE = "CREATED_DATE";
		
		String FIRST_SPELL = "FIRST_SPELL";
		
		String DESC = "DESC";
		
		String PRAISE_NUM = "PRAISE_NUM";
		
		String DOWN_NUM = "DOWN_NUM";
		
		String REMARK = "REMARK";
	}
	
	//资源下载地址
    private String url;
    
    private String path;
  
    /**
     * The three ids are boxed Longs, so unlike the primitive long fields they can hold null.
     */
    private Long resourceTypeId;
    
    private Long resId;
    
    private Long packageId;
    
  //资源名称
    private String name;
    
    private long fileSize;
    
  //资源包名
    String mPackagName;
    //资源版本号
    long mVersionCode;
    //资源版本名称
    String mVersionName;
    //资源签名
    String mSignaturesStr;
    
    private String createdDate;
    
  //首字母
    String mFirstSpell;
    
    String mDesc;
    
    long mPriseNum;
    long mDownNum;
    
    String mRemark;
    
    //资源下载已下载数
    long mDownloadSize;
    
  //下载记录ID
    long mDownloadId;
    
    /**
     * A null state is accepted; nothing here sets a default.
     */
    Downloadstate mDownloadState;
    
    long mUpdatestate;
    
    long mErrorcode;

    /**
     * 构造方法
     */
    public ApkDBInfo(String url, String path,  Long resourceTypeId,
			Long resId, Long packageId, String name,
			long fileSize,String packagName, long versionCode, String versionName,
			String signaturesStr, String createdDate,String firstSpell,
			String desc, long priseNum, long downNum, String remark,long downloadSize,
			 long downloadId, Downloadstate downloadState,
			long updatestate, long errorcode) {
		super();
		this.url = url;
		this.path = path;
		this.resourceTypeId = resourceTypeId;
		this.resId = resId;
		this.packageId = packageId;
		this.name = name;
		this.fileSize = fileSize;
		// Arguments are matched by position only, so care is needed when calling. Pairs of
		// neighbouring parameters with the same type, such as priseNum and downNum or downloadSize
		// and downloadId, can be swapped without any compile error and would land in the wrong
		// fields.
		mPackagName = packagName;
		mVersionCode = versionCode;
		mVersionName = versionName;
		mSignaturesStr = signaturesStr;
		this.createdDate = createdDate;
		mFirstSpell = firstSpell;
		mDesc = desc;
		mPriseNum = priseNum;
		mDownNum = downNum;
		mRemark = remark;
		mDownloadSize = downloadSize;
		mDownloadId = downloadId;
		mDownloadState = downloadState;
		mUpdatestate = updatestate;
		mErrorcode = errorcode;
	}
    
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Unboxing the returned value into a primitive long throws a NullPointerException when the id
	 * was never set.
	 */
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Accessors for the m-prefixed fields keep the prefix after get or set, for example
	 * getmPackagName.
	 */
	public String getmPackagName() {
		return mPackagName;
	}

	public void setmPackagName(String mPackagName) {
		this.mPackagName = mPackagName;
	}

	public long getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(long mVersionCode) {
		this.mVersionCode = mVersionCode;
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

	/**
	 * Stored as given, with no comparison against fileSize. For example, a value of 500 with a
	 * fileSize of 400 is kept as it is.
	 */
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

	/**
	 * Returns whatever was last stored, including null.
	 */
	public Downloadstate getmDownloadState() {
		return mDownloadState;
	}

	public void setmDownloadState(Downloadstate mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

	public long getmUpdatestate() {
		return mUpdatestate;
	}

	public void setmUpdatestate(long mUpdatestate) {
		this.mUpdatestate = mUpdatestate;
	}

	/**
	 * The error code is an opaque long. Nothing in this class gives any value a meaning or resets
	 * it.
	 */
	public long getmErrorcode() {
		return mErrorcode;
	}

	public void setmErrorcode(long mErrorcode) {
		this.mErrorcode = mErrorcode;
	}

}
