/*
 * Mutable holder for one banner, filled field by field through its setters; int fields stay 0 and
 * strings stay null until set.
 */
package com.calsanor.data.to;

/**
 * One banner of resource/v2/listBgImg, as read by JsonParser.parseBanner.
 */
public class BannerBean {
    private int id;
    private String inturn;
    private String name;
    /**
     * resourceId is an int here, while the Gson-read BannerTo carries the same field as a string.
     */
    private int resourceId;
    private String state;
    private String url;
    /**
     * turnType is kept as text, such as the "0", "1" or "2" listed on BannerTo, so it is compared
     * as a string.
     */
    private String turnType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInturn(String inturn) {
        this.inturn = inturn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTurnType() {
        return turnType;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }
}
