/*
 * Identifies a resource by three longs: type id, resource id and package id. equals and hashCode
 * use only those three, so two instances with the same triple are treated as the same key in
 * hash-based collections. The object crosses process boundaries as a Parcel: an int isValid first,
 * then a three-element long array. Both the Parcel constructor and writeToParcel depend on that
 * exact layout.
 */
package com.calsanor.data.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ResourceId model
 *
 */
public class ResourceId implements Parcelable {
    /**
     * isValid is never assigned by the three-id constructor, so it stays 0 there; it is only read
     * from and written to the Parcel.
     */
    private int    isValid;
    private long   resTypeId;
    private long   id;
    private long   pkgId;

    public ResourceId(long rtid, long id, long pkgId) {
        this.resTypeId = rtid;
        this.id = id;
        this.pkgId = pkgId;
    }

    public ResourceId(Parcel in) {
        isValid = in.readInt();
        long[] arr = new long[3];
        // readLongArray fills an existing array and needs its length to match what was written,
        // which is 3 in writeToParcel.
        in.readLongArray(arr);
        this.resTypeId = arr[0];
        this.id = arr[1];
        this.pkgId = arr[2];
    }

    public static final Parcelable.Creator<ResourceId> CREATOR = new Parcelable.Creator<ResourceId>() {
        @Override
        public ResourceId createFromParcel(Parcel in) {
            return new ResourceId(in);
        }

        @Override
        public ResourceId[] newArray(int size) {
            return new ResourceId[size];
        }
    };

    /**
     * get resource type id
     *
     * @return
     */
    public long getResTypeId() {
        return resTypeId;
    }

    /**
     * get resource id
     *
     * @return
     */
    public long getId() {
        return id;
    }

    /**
     * get resource package id
     *
     * @return
     */
    public long getPkgId() {
        return pkgId;
    }

    /**
     * for Parcelable interface
     *
     * @return
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * for Parcelable interface
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isValid);
        dest.writeLongArray(new long[] {resTypeId, id, pkgId});
    }

    @Override
    public String toString() {
        // For type 1, id 2 and package 3 the result is "1_2_3".
        return String.format("%s_%s_%s", Long.toString(resTypeId), Long.toString(id), Long.toString(pkgId));
    }

    @Override
    public boolean equals(Object rid) {
        boolean result = false;
        if (rid instanceof ResourceId) {
            ResourceId value = (ResourceId) rid;
            result = resTypeId == value.resTypeId && id == value.id
                    && pkgId == value.pkgId;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int value = 37;
        // Each long XOR 31 is multiplied in and the compound assignment narrows the product to
        // int. For 1, 2, 3: 37*30=1110, then *29=32190, then *28=901320.
        value *= resTypeId ^ 31;
        value *= id ^ 31;
        value *= pkgId ^ 31;
        return value;
    }
}
