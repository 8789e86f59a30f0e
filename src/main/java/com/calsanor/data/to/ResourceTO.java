/*
 * Common base of store resources: eleven string fields, all public and also reachable through
 * getters and setters, so a direct field write and a setter call change the same state.
 */
package com.calsanor.data.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base record of one store resource (game or video). Subclasses add their own fields and write
 * their own parcels; this class writes only the fields declared here.
 */
public abstract class ResourceTO implements Parcelable {
    public String id;
    public String name;
    public String createTime;
    public String description;
    public String downUrl;
    /**
     * fileSize is held as text, so any size arithmetic has to parse it first.
     */
    public String fileSize;
    public String iconUrl;
    public String resourceType;
    public String state;
    public String photoUrls;
    public String subMark;

    /**
     * The no-argument constructor leaves every field null, which writeToParcel accepts because
     * Parcel.writeString takes null.
     */
    public ResourceTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(String photoUrls) {
        this.photoUrls = photoUrls;
    }

    public String getSubMark() {
        return subMark;
    }

    public void setSubMark(String subMark) {
        this.subMark = subMark;
    }

    /**
     * 0 means the parcel carries no file descriptors, which holds because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reader must take these eleven strings back in exactly this order, from id to
        // subMark; a subclass that calls this method and then appends its own fields must read
        // those after these.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(createTime);
        dest.writeString(description);
        dest.writeString(downUrl);
        dest.writeString(fileSize);
        dest.writeString(iconUrl);
        dest.writeString(resourceType);
        dest.writeString(state);
        dest.writeString(photoUrls);
        dest.writeString(subMark);
    }

    /**
     * Prints every field, including the full description, so the text can be long.
     */
    @Override
    public String toString() {
        return "ResourceTO [id=" + id + ", name=" + name + ", createTime=" + createTime + ", description=" + description
                + ", downUrl=" + downUrl + ", fileSize=" + fileSize + ", iconUrl=" + iconUrl + ", resourceType="
                + resourceType + ", state=" + state + ", photoUrls=" + photoUrls + ", subMark=" + subMark + "]";
    }
}
