/*
 * Holds a four-float value that can cross processes as a Parcelable; the parcel constructor and
 * setValue both copy into one fixed four-element array. isDeviceUsed reports whether any component
 * is non-zero, so the all-zero default reads as unused.
 */
package com.aldero.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

public class Quaternion implements Parcelable {
    private float[] mValue = {0, 0, 0, 0};

    public Quaternion() {
    }

    public Quaternion(Parcel source) {
        // The parcel must carry a float array of exactly four elements, because readFloatArray
        // fills the existing array and rejects a length mismatch.
        source.readFloatArray(mValue);
    }

    public boolean isDeviceUsed() {
        return mValue[0] != 0 || mValue[1] != 0 || mValue[2] != 0 || mValue[3] != 0;
    }

    /**
     * Copies element by element. An array shorter than four leaves the remaining components
     * unchanged, and one longer than four throws ArrayIndexOutOfBoundsException.
     */
    public void setValue(float[] value) {
        for (int i = 0; i < value.length; i++) {
            mValue[i] = value[i];
        }
    }

    public float[] getValue() {
        // Returns the internal array itself, so writes made by the caller change this object.
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(mValue);
    }

    public static final Creator<Quaternion> CREATOR = new Creator<Quaternion>() {
        @Override
        public Quaternion[] newArray(int size) {
            return new Quaternion[size];
        }

        @Override
        public Quaternion createFromParcel(Parcel source) {
            return new Quaternion(source);
        }
    };
}
