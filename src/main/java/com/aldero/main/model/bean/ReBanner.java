/*
 * Mutable holder for one banner entry with the same sixteen fields as Game: ids, sizes,
 * dimensions, URLs, description and status text. The constructor sets every field at once. Each
 * getter and setter then reads or replaces a single field, without checks or defaults.
 */
package com.aldero.main.model.bean;

public class ReBanner {
    private int area;
    private int contentType;
    /**
     * Creation time as text; no format is enforced.
     */
    private String createTime;
    private java.lang.String description;
    private java.lang.String downUrl;
    private int id;
    /**
     * Receives the constructor's name argument; exposed only by getAnme and setAnme.
     */
    private java.lang.String anme;
    private int width;
    private int height;
    private java.lang.String liveUrl;
    private java.lang.String iconUrl;

    /**
     * One String rather than a collection; nothing here splits it.
     */
    private java.lang.String photoUrls;
    private java.lang.String resourceType;

    /**
     * Stored as int, so a long size such as GameTopicResult.FileSize must be narrowed to fit.
     */
    private int fileSize;
    /**
     * Any String is accepted; there is no list of valid states.
     */
    private java.lang.String state;
    private java.lang.String transcodeJobId;


    /**
     * Arguments follow alphabetical order, not the field order above. fileSize, height, id and
     * width are all ints, so mixing them up still compiles.
     */
    public ReBanner(int area, int contentType, String createTime, String description, String downUrl, int fileSize, int height, String iconUrl, int id, String liveUrl,   String name, String photoUrls, String resourceType, String state, String transcodeJobId, int width) {
        this.area = area;
        this.contentType=contentType;
        this.createTime=createTime;
        this.description = description;
        this.downUrl = downUrl;
        this.fileSize=fileSize;
        this.height=height;
        this.iconUrl=iconUrl;
        this.id = id;
        this.liveUrl=liveUrl;
        // name is saved into anme.
        this.anme = name;
        this.photoUrls=photoUrls;
        this.resourceType=resourceType;
        this.state=state;
        this.transcodeJobId=transcodeJobId;
        this.width=width;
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

    public String getAnme() {
        return anme;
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

    /**
     * Replaces the value getAnme returns, null included.
     */
    public void setAnme(String anme) {
        this.anme = anme;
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
