/*
 * Mutable holder for one resource entry: all five fields are strings, set through setters and null
 * until then.
 */
package com.calsanor.data.to;

/**
 * One resource entry handed to Unity, as read by JsonParser.parseUnityResource.
 */
public class UnityResourceTo {
    /**
     * onlyId and resourceId are separate values; the holder neither derives one from the other nor
     * checks them.
     */
    private String onlyId;
    private String name;
    private String resourceId;
    /**
     * typeId stays text and is not checked against the ResourceType ids.
     */
    private String typeId;
    private String iconUrl;

    public String getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
