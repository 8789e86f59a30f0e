/*
 * Holds one download task as a plain mutable record. The constructor fills all twenty-two fields
 * at once, and a getter and setter pair then reads or replaces each one. Util.task2TaskInfo builds
 * this record from a Task and Util.taskInfo2Task turns it back, so the fields here decide what a
 * stored task can restore. The nested Columns interface names table columns as string constants,
 * each equal to its own name; it covers thirteen of the fields.
 */
package com.calsanor.softcontrol.db;

import com.mx3.Downloadstate;

/**
 * 持久层：任务表信息
 */
public class TaskDBInfo {
    /**
     * The address the task downloads from; Util copies it unchanged to and from Task.
     */
    private String url;
    /**
     * An absolute file path, taken from Task.getFileAbsolutePath when Util builds this record.
     */
    private String path;
    // 以下对应ApkInfo
    private Long resourceTypeId;
    private Long resId;
    private Long packageId;

    private String name;
    //文件大小
    private long fileSize;

    /**
     * From here on the fields lack private, so other classes in this db package can read them
     * directly as well as through the m-prefixed accessors.
     */
    String mPackagName;

    long mVersionCode;

    String mVersionName;

    String mSignaturesStr;

    private String createdDate; // 日期 格式：yyyy-MM-dd HH:mm:ss

    String mFirstSpell;

    String mDesc;

    long mPriseNum;

    long mDownNum;

    String mRemark;

    /**
     * Util copies mDownloadSize, mDownloadId, mDownloadState, mUpdatestate and mErrorcode one to
     * one between Task and this record, and none of them has a Columns constant.
     */
    long mDownloadSize;

    long mDownloadId;

    Downloadstate mDownloadState;

    long mUpdatestate;

    long mErrorcode;

    /**
     * The arguments follow the field order exactly. Many neighbouring parameters share a type,
     * such as downloadSize and downloadId or desc and remark, so a swapped pair still compiles and
     * silently stores values in the wrong fields.
     */
    public TaskDBInfo(String url, String path, Long resourceTypeId, Long resId, Long packageId
            , String name, long fileSize, String packagName, long versionCode, String versionName
            , String signaturesStr, String createdDate, String firstSpell, String desc, long priseNum
            , long downNum, String remark, long downloadSize, long downloadId, Downloadstate downloadingStatus, long updatestate, long errorcode) {
        this.url = url;
        this.path = path;
        this.resourceTypeId = resourceTypeId;
        this.resId = resId;
        this.packageId = packageId;
        this.name = name;
        this.fileSize = fileSize;
        this.mPackagName = packagName;
        this.mVersionCode = versionCode;
        this.mVersionName = versionName;
        this.mSignaturesStr = signaturesStr;
        this.createdDate = createdDate;
        this.mFirstSpell = firstSpell;
        this.mDesc = desc;
        this.mPriseNum = priseNum;
        this.mDownNum = downNum;
        this.mRemark = remark;
        this.mDownloadSize = downloadSize;
        this.mDownloadId = downloadId;
        this.mDownloadState = downloadingStatus;
        this.mUpdatestate = updatestate;
        this.mErrorcode = errorcode;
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
     * The accessors keep the m prefix of their fields, and Util calls them by these exact names,
     * so renaming one means changing Util as well.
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

    public long getmErrorcode() {
        return mErrorcode;
    }

    public void setmErrorcode(long mErrorcode) {
        this.mErrorcode = mErrorcode;
    }

    /**
     * Each constant's value is identical to its name. PRAISE_NUM pairs with the field spelled
     * mPriseNum. No constant exists for package name, version, signatures or any download state
     * field.
     */
    public interface Columns {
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
}
