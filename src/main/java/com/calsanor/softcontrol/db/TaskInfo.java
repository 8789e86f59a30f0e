/*
 * Holds one row of the log table, keyed by key. The full constructor sets all thirteen fields,
 * while the two-argument form sets only key and fileSize. With that form the boxed ids and strings
 * stay null and the ints stay zero. Only getters are exposed, so a row's values stay fixed once
 * built. Columns names the matching table columns, one per field.
 */
package com.calsanor.softcontrol.db;

/**
 * 日志表实体类
 */
public class TaskInfo {
    private String key;
    private Long resourceTypeId;
    private Long gameId;
    private Long packageId;
    private String packageName;
    private String gameName;
    private String gameIcon;
    private String url;
    private long fileSize;
    private String createdDate;
    private String versionName;
    private int versionCode;
    private int upgradeStatus;

    /**
     * The argument order mirrors the field order. Several adjacent Long, String and int parameters
     * share a type, so swapping two of them compiles without error.
     */
    public TaskInfo(String key, Long resourceTypeId, Long gameId
            , Long packageId, String packageName, String gameName, String gameIcon, String url, long fileSize
            , String createdDate, String versionName, int versionCode, int upgradeStatus) {
        this.key = key;
        this.resourceTypeId = resourceTypeId;
        this.gameId = gameId;
        this.packageId = packageId;
        this.packageName = packageName;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.url = url;
        this.fileSize = fileSize;
        this.createdDate = createdDate;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * Sets only key and size. getGameId, getUrl and the other object getters then return null, and
     * getVersionCode and getUpgradeStatus return 0.
     */
    public TaskInfo(String key, long filesize) {
        this.key = key;
        this.fileSize = filesize;
    }

    public String getKey() {
        return key;
    }

    public Long getResourceTypeId() {
        return resourceTypeId;
    }

    public Long getGameId() {
        return gameId;
    }

    public Long getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    /**
     * 日志表字段
     */
    public interface Columns {
        String KEY = "KEY";
        String RESOURCE_TYPE_ID = "RESOURCE_TYPE_ID";
        String GAME_ID = "GAME_ID";
        String PACKAGE_ID = "PACKAGE_ID";
        String PACKAGE_NAME = "PACKAGE_NAME";
        String GAME_NAME = "GAME_NAME";
        String GAME_ICON = "GAME_ICON";
        String URL = "URL";
        String FILE_SIZE = "FILE_SIZE";
        String CREATED_DATE = "CREATED_DATE";
        String VERSION_NAME = "VERSION_NAME";
        String VERSION_CODE = "VERSION_CODE";
        String UPGRADE_STATUS = "UPGRADE_STATUS";
    }
}
