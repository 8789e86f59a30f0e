package com.calsanor.data.to;

/**
 * Detail record for a resource. It adds counts, price, like and pay flags, a mac value, and a
 * separate SD download URL and size alongside the inherited downUrl and fileSize. Only plain
 * getters and setters exist; no value is checked or derived.
 */
public class ItemDetailTo extends ResourceTO {

    private int downNum;
    private boolean gameliked;
    private boolean gamepayed;
    /**
     * The getter is isFree() and the setter is setFree(), following the boolean bean pattern for a
     * property named free.
     */
    private boolean isFree;
    private String mark;
    private String packageName;
    private int praiseNum;
    private int price;
    private String versionCode;
    private String versionName;
    private String mac;
    private String downUrlSD;
    private String fileSizeSD;

    public String getFileSizeSD() {
        return fileSizeSD;
    }

    /**
     * @return the downNum
     */
    public int getDownNum() {
        return downNum;
    }

    /**
     * @return the mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * @return the mark
     */
    public String getMark() {
        return mark;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the praiseNum
     */
    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * @return the price
     */
    public int getPrice() {
        return price;
    }

    /**
     * @return the versionCode
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @return the isFree
     */
    public boolean isFree() {
        return isFree;
    }

    /**
     * @return the gameliked
     */
    public boolean isGameliked() {
        return gameliked;
    }

    /**
     * @return the gamepayed
     */
    public boolean isGamepayed() {
        return gamepayed;
    }

    /**
     * @param downNum
     *            the downNum to set
     */
    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    /**
     * @param isFree
     *            the isFree to set
     */
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * @param gameliked
     *            the gameliked to set
     */
    public void setGameliked(boolean gameliked) {
        this.gameliked = gameliked;
    }

    /**
     * @param gamepayed
     *            the gamepayed to set
     */
    public void setGamepayed(boolean gamepayed) {
        this.gamepayed = gamepayed;
    }

    /**
     * @param mac
     *            the mac to set
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * @param mark
     *            the mark to set
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * @param packageName
     *            the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param praiseNum
     *            the praiseNum to set
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setFileSizeSD(String fileSizeSD) {
        this.fileSizeSD = fileSizeSD;
    }

    /**
     * @param versionCode
     *            the versionCode to set
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @param versionName
     *            the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * downUrlSD and fileSizeSD are kept apart from the inherited downUrl and fileSize; no code
     * here chooses between the two.
     */
    public String getDownUrlSD() {
        return downUrlSD;
    }

    public void setDownUrlSD(String downUrlSD) {
        this.downUrlSD = downUrlSD;
    }

    @Override
    public String toString() {
        // super.toString() is followed directly by this class's text with no separator.
        // resourceType is printed here too, while downUrlSD and fileSizeSD are left out.
        return super.toString() + "ItemDetailTo [downNum=" + downNum + ", gameliked=" + gameliked + ", gamepayed=" + gamepayed + ", isFree=" + isFree + ", mac=" + mac
                + ", mark=" + mark + ", packageName=" + packageName + ", praiseNum=" + praiseNum + ", price=" + price + ", resourceType=" + resourceType + ", versionCode="
                + versionCode + ", versionName=" + versionName + "]";
    }

}
