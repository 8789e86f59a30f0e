/*
 * Mutable holder for one game's media record: numeric ids and sizes, pixel dimensions, several
 * URLs, a description and status text. The sixteen-argument constructor fills every field at once.
 * After that, the getters and setters read or replace one field at a time, with no validation,
 * defaults or derived values.
 */
package com.aldero.main.model.bean;

public class Game {

    private int area;
    private int contentType;
    /**
     * Kept as plain text; no date format is checked or parsed here.
     */
    private String createTime;
    private String description;
    private String downUrl;
    private int id;
    /**
     * Holds the constructor's name argument and is reached only through getAnme and setAnme.
     */
    private String anme;
    private int width;
    private int height;
    private String liveUrl;
    private String iconUrl;


    /**
     * A single String, not a list; this class does no splitting or parsing of it.
     */
    private String photoUrls;
    private String resourceType;

    /**
     * An int, so values above Integer.MAX_VALUE cannot be held. GameTopicResult.FileSize carries a
     * long, which needs a narrowing cast to be stored here.
     */
    private int fileSize;
    /**
     * Free-form text; no set of allowed states is enforced.
     */
    private String state;
    private String transcodeJobId;


    /**
     * Parameters run in alphabetical order, not field order. Several share a type (fileSize,
     * height, id and width are ints, most others are Strings), so swapped arguments still compile;
     * match positions carefully when calling.
     */
    public Game(int area, int contentType, String createTime, String description, String downUrl, int fileSize, int height, String iconUrl, int id, String liveUrl, String name, String photoUrls, String resourceType, String state, String transcodeJobId, int width) {
        this.area = area;
        this.contentType = contentType;
        this.createTime = createTime;
        this.description = description;
        this.downUrl = downUrl;
        this.fileSize = fileSize;
        this.height = height;
        this.iconUrl = iconUrl;
        this.id = id;
        this.liveUrl = liveUrl;
        // The parameter called name is stored in anme, which getAnme returns.
        this.anme = name;
        this.photoUrls = photoUrls;
        this.resourceType = resourceType;
        this.state = state;
        this.transcodeJobId = transcodeJobId;
        this.width = width;
    }

    public String getAnme() {
        return anme;
    }

    public int getArea() {
        return area;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getPhotoUrls() {
        return photoUrls;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getState() {
        return state;
    }

    public String getTranscodeJobId() {
        return transcodeJobId;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Accepts any String, null included, and changes what getAnme returns.
     */
    public void setAnme(String anme) {
        this.anme = anme;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setPhotoUrls(String photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTranscodeJobId(String transcodeJobId) {
        this.transcodeJobId = transcodeJobId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
