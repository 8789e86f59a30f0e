/*
 * Mutable record for one downloadable item: where it comes from and is stored, catalogue details
 * such as title, package, version and counts, and progress fields such as downloaded size,
 * download id, Downloadstate, update state, error code and mDownloadBW. Callers fill it through
 * the full constructor or the path-only one plus setters. Equality and hashing look only at the
 * resource id and name, so two records for the same item in different download states compare
 * equal and share a hash bucket.
 */
package com.mx3;

import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.VideoTo;

public final class Downloadinfo {
	/**
	 * Fields are package-private, so other classes in com.mx3 can read and set them without going
	 * through the accessors.
	 */
	String mUrl;
	String mPath;
	String mIcon;
	long mResourceTypeId;
	long mResourceId;
	long mPackageId;
	String mTitle;
	String mName;
	long mFileSize;
	String mPackagName;
	long mVersionCode;
	String mVersionName;
	String mSignaturesStr;
	String mCreatedDate;
	String mFirstSpell;
	String mDesc;
	long mPriseNum;
	long mDownNum;
	String mRemark;
	long mDownloadSize;
	long mDownloadId;
	Downloadstate mDownloadState;
	long mUpdatestate;
	long mErrorcode;
	long mDownloadBW;
	

	
	
	
	/**
	 * Stores each of the 25 arguments in its field with no checks; many neighbouring parameters
	 * share a type, so swapping e.g. resourceId and packageId still compiles.
	 */
	public Downloadinfo(String url, String path, String icon, long resourceTypeId, long resourceId, long packageId, String title, String name, long fileSize,
			String packagName, long versionCode, String versionName, String signaturesStr, String createdDate, String firstSpell, String desc, long priseNum, long downNum, String remark, long downloadSize, long downloadId, Downloadstate downloadState, long updatestate, long errorcode, long downloadBW) {
		
		mUrl = url;
		mPath = path;
		mIcon = icon;
		mResourceTypeId = resourceTypeId;
		mResourceId = resourceId;
		mPackageId = packageId;
		mTitle = title;
		mName = name;
		mFileSize = fileSize;
		mPackagName = packagName;
		mVersionCode = versionCode;
		mVersionName = versionName;
		mSignaturesStr = signaturesStr;
		mCreatedDate = createdDate;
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
		mDownloadBW = downloadBW;
		

	}
	/**
	 * Only the path is set: object fields stay null and numbers zero, so getDownloadState returns
	 * null and equals compares on resource id 0 and a null name.
	 */
	public Downloadinfo(String path) {
		mPath = path;
	}

	@Override
	public String toString() {
		// Prints all 25 fields in alphabetical order of field name; unset strings and state print
		// as "null".
		return "Downloadinfo [mCreatedDate=" + mCreatedDate + ", mDesc=" + mDesc + ", mDownloadBW=" + mDownloadBW + ", mDownloadId=" + mDownloadId + ", mDownloadSize=" + mDownloadSize + ", mDownloadState=" + mDownloadState + ", mDownNum=" + mDownNum + ", mErrorcode=" + mErrorcode + ", mFileSize=" + mFileSize + ", mFirstSpell=" + mFirstSpell + ", mIcon=" + mIcon + ", mName=" + mName + ", mPackageId=" + mPackageId + ", mPackagName=" + mPackagName + ", mPath=" + mPath + ", mPriseNum="
				+ mPriseNum + ", mRemark=" + mRemark + ", mResourceId=" + mResourceId + ", mResourceTypeId=" + mResourceTypeId + ", mSignaturesStr=" + mSignaturesStr + ", mTitle=" + mTitle + ", mUpdatestate=" + mUpdatestate + ", mUrl=" + mUrl + ", mVersionCode=" + mVersionCode + ", mVersionName=" + mVersionName + "]";
	}
	/**
	 * The accessors from here on each read or write one field with no validation.
	 */
	public String getCreatedDate() {
		return mCreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		mCreatedDate = createdDate;
	}
	public String getDesc() {
		return mDesc;
	}
	public void setDesc(String desc) {
		mDesc = desc;
	}
	public long getDownloadBW() {
		return mDownloadBW;
	}
	public void setDownloadBW(long downloadBW) {
		mDownloadBW = downloadBW;
	}
	public long getDownloadId() {
		return mDownloadId;
	}
	public void setDownloadId(long downloadId) {
		mDownloadId = downloadId;
	}
	public long getDownloadSize() {
		return mDownloadSize;
	}
	public void setDownloadSize(long downloadSize) {
		mDownloadSize = downloadSize;
	}
	public Downloadstate getDownloadState() {
		return mDownloadState;
	}
	public void setDownloadState(Downloadstate downloadState) {
		mDownloadState = downloadState;
	}
	public long getDownNum() {
		return mDownNum;
	}
	public void setDownNum(long downNum) {
		mDownNum = downNum;
	}
	public long getErrorcode() {
		return mErrorcode;
	}
	public void setErrorcode(long errorcode) {
		mErrorcode = errorcode;
	}
	public long getFileSize() {
		return mFileSize;
	}
	public void setFileSize(long fileSize) {
		mFileSize = fileSize;
	}
	public String getFirstSpell() {
		return mFirstSpell;
	}
	public void setFirstSpell(String firstSpell) {
		mFirstSpell = firstSpell;
	}
	public String getIcon() {
		return mIcon;
	}
	public void setIcon(String icon) {
		mIcon = icon;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public long getPackageId() {
		return mPackageId;
	}
	public void setPackageId(long packageId) {
		mPackageId = packageId;
	}
	public String getPackagName() {
		return mPackagName;
	}
	public void setPackagName(String packagName) {
		mPackagName = packagName;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		mPath = path;
	}
	public long getPriseNum() {
		return mPriseNum;
	}
	public void setPriseNum(long priseNum) {
		mPriseNum = priseNum;
	}
	public String getRemark() {
		return mRemark;
	}
	public void setRemark(String remark) {
		mRemark = remark;
	}
	public long getResourceId() {
		return mResourceId;
	}
	public void setResourceId(long resourceId) {
		mResourceId = resourceId;
	}
	public long getResourceTypeId() {
		return mResourceTypeId;
	}
	public void setResourceTypeId(long resourceTypeId) {
		mResourceTypeId = resourceTypeId;
	}
	public String getSignaturesStr() {
		return mSignaturesStr;
	}
	public void setSignaturesStr(String signaturesStr) {
		mSignaturesStr = signaturesStr;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public long getUpdatestate() {
		return mUpdatestate;
	}
	public void setUpdatestate(long updatestate) {
		mUpdatestate = updatestate;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String url) {
		mUrl = url;
	}
	public long getVersionCode() {
		return mVersionCode;
	}
	public void setVersionCode(long versionCode) {
		mVersionCode = versionCode;
	}
	public String getVersionName() {
		return mVersionName;
	}
	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}
	@Override
	public boolean equals(Object o){
		// Equal when both are the same class with the same mResourceId and mName, two null names
		// counting as equal; progress and catalogue fields play no part.
		boolean same = false;
		if (this == o){
			same = true;
		}
		else if (null == o || (getClass() != o.getClass())){
			same = false;
		}
		else {
			Downloadinfo that = (Downloadinfo) o;
			// Differing ids decide inequality before the name is looked at.
			if(mResourceId != that.mResourceId){
				same = false;
			}else if(mName !=null){
				same = mName.equals(that.mName);
			}else if(null != that.mName){
				same = false;
			}else{
				same = true;
			}
		}
		return same;
	}
	
	@Override
	public int hashCode(){
		// Uses the same two fields as equals, so equal records hash alike; the long id is folded
		// to an int by XOR of its high and low halves, e.g. id 5 with a null name gives 31*0 + 5 =
		// 5.
		int result = mName != null ? mName.hashCode():0;
		result = 31*result + (int) (mResourceId ^ (mResourceId >>>32));
		return result;
	}
	public VideoTo downloadinfo2VideoTo(){
		return null;
	}
	public GameTO downloadinfo2GameTo(){
		return null;
	}
	public static Downloadinfo getByVideoTo(VideoTo videoTo){
		return null;
	}
	public static Downloadinfo getByGameTO(GameTO gameTO){
		return null;
	}
	
	

}
