package com.aldero.apptounity.model;

/**
 * An image Unity asks for: its url, the id Unity matches the answer with, and the type id.
 */
public class IconId {
    private String imageUrl;
    private int onlyId;
    private int typeId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(int onlyId) {
        this.onlyId = onlyId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
