/*
 * Holds one game entry's catalogue data as strings plus an int download count, on top of the
 * common resource fields inherited from ResourceTO. Values arrive through the 14-argument
 * constructor, the setters, or direct writes to the public fields. Android moves an instance
 * between components as a Parcel: writeToParcel flattens the fields in a fixed sequence and
 * CREATOR rebuilds a GameTO by reading that same sequence back. The getters and setters marked
 * @Override only read or assign the inherited fields, so both access paths reach the same storage.
 */
package com.calsanor.data.to;

import android.os.Parcel;
import android.os.Parcelable;

public class GameTO extends ResourceTO {
    /**
     * The fields are public, and CREATOR assigns them directly rather than through the setters, so
     * a setter that gains extra logic would not run while a Parcel is being read.
     */
    public String imgUrls;
    public String mark;
    public String packageName;
    public String signutres;
    public String updateTime;
    public String versionCode;
    public String versionName;
    public String urlList;
    public String publishTime;
    public String equipmentList;
    public String platform;
    public String platformList;
    /**
     * downNum is the one primitive field here, so it starts at 0 rather than null and travels
     * through the Parcel with writeInt and readInt.
     */
    public int downNum;

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * CREATOR needs this no-argument constructor, because it builds an empty instance and then
     * fills every field from the Parcel.
     */
    public GameTO(){
        super();
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    /**
     * Sets 14 fields from the arguments; signutres, publishTime, platform, platformList,
     * equipmentList, imgUrls and urlList stay null and downNum stays 0 until they are set
     * separately.
     */
    public GameTO(String createTime, String description, String downUrl, String fileSize, String iconUrl, String id,
                  String mark, String name, String packageName, String resourceType, String model, String updateTime,
                  String versionCode, String versionName) {
        super();
        this.createTime = createTime;
        this.description = description;
        this.downUrl = downUrl;
        this.fileSize = fileSize;
        this.iconUrl = iconUrl;
        this.id = id;
        this.mark = mark;
        this.name = name;
        this.packageName = packageName;
        this.resourceType = resourceType;
        // The argument named model is stored in the inherited state field, so getState() returns
        // what the caller passed as model.
        this.state = model;
        this.updateTime = updateTime;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * Only six subclass fields appear in the output; inherited values such as id, name and downUrl
     * are left out.
     */
    @Override
    public String toString() {
        return "GameTO [mark=" + mark + ", packageName=" + packageName + ", signutres=" + signutres + ", updateTime=" + updateTime + ", versionCode=" + versionCode
                + ", versionName=" + versionName + "]";
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDownUrl() {
        return downUrl;
    }

    @Override
    public String getFileSize() {
        return fileSize;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getResourceType() {
        return resourceType;
    }

    public String getSignutres() {
        return signutres;
    }

    @Override
    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrlList() {
        return urlList;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSignutres(String signutres) {
        this.signutres = signutres;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUrlList(String urlList) {
        this.urlList = urlList;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformList() {
        return platformList;
    }

    public void setPlatformList(String platformList) {
        this.platformList = platformList;
    }

    public String getEquipmentList() {
        return equipmentList;
    }

    public void setEquipmentList(String equipmentList) {
        this.equipmentList = equipmentList;
    }

    /**
     * Writes 23 values, 22 strings and one int, with no field names, so createFromParcel must read
     * them in exactly this order; adding, removing or moving a write without the matching read
     * shifts every later field into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(description);
        dest.writeString(downUrl);
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeString(resourceType);
        dest.writeString(fileSize);
        dest.writeString(mark);
        dest.writeString(packageName);
        dest.writeString(state);
        dest.writeString(updateTime);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        // photoUrls is an inherited field, and it sits in position 15 between versionName and
        // signutres; the read side must keep that same position.
        dest.writeString(photoUrls);
        dest.writeString(signutres);
        dest.writeString(publishTime);
        dest.writeString(platform);
        dest.writeString(platformList);
        dest.writeString(equipmentList);
        // The only int in the sequence; the reader must call readInt at this exact slot, or the
        // strings that follow are misread.
        dest.writeInt(downNum);
        dest.writeString(imgUrls);
        dest.writeString(urlList);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild GameTO instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<GameTO> CREATOR = new Creator<GameTO>() {

        @Override
        public GameTO[] newArray(int size) {
            // Gives the framework a typed array of the requested size with every element null.
            return new GameTO[size];
        }

        @Override
        public GameTO createFromParcel(Parcel source) {
            // Builds an empty object and assigns fields one by one in the same order writeToParcel
            // wrote them, ending with imgUrls and urlList after the int downNum.
            GameTO gameTO = new GameTO();
            gameTO.id = source.readString();
            gameTO.createTime = source.readString();
            gameTO.description = source.readString();
            gameTO.downUrl = source.readString();
            gameTO.iconUrl = source.readString();
            gameTO.name = source.readString();
            gameTO.resourceType = source.readString();
            gameTO.fileSize = source.readString();
            gameTO.mark = source.readString();
            gameTO.packageName = source.readString();
            gameTO.state = source.readString();
            gameTO.updateTime = source.readString();
            gameTO.versionCode = source.readString();
            gameTO.versionName = source.readString();
            gameTO.photoUrls = source.readString();
            gameTO.signutres = source.readString();
            gameTO.publishTime = source.readString();
            gameTO.platform = source.readString();
            gameTO.platformList = source.readString();
            gameTO.equipmentList = source.readString();
            gameTO.downNum = source.readInt();
            gameTO.imgUrls = source.readString();
            gameTO.urlList = source.readString();
            return gameTO;
        }
    };
}
