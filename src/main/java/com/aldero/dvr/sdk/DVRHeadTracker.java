/*
 * Lazily creates one shared tracker bound to a Context. On each update it pulls the latest
 * orientation quaternion from DvrInterface and writes a reordered, sign-flipped copy into the
 * caller's HeadTransform. update does nothing until getInstance has run, and after release it does
 * nothing until getInstance is called again.
 */
package com.aldero.dvr.sdk;

import android.content.Context;

import com.aldero.dvr.sdk.common.DvrInterface;

/**
 * Feeds the device's head orientation into a {@link HeadTransform}.
 */
public class DVRHeadTracker {
    public static String TAG = DVRHeadTracker.class.getName();

    private Context context;
    private static DVRHeadTracker mDvrHeadTracker;
    private float[] dvrRotation = new float[4];

    private DVRHeadTracker(Context context) {
        this.context = context;
    }

    /**
     * The context is captured only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static DVRHeadTracker getInstance(Context context) {
        if (mDvrHeadTracker == null) {
            mDvrHeadTracker = new DVRHeadTracker(context);
        }
        return mDvrHeadTracker;
    }

    public static void release() {
        mDvrHeadTracker = null;
    }

    public static void update(HeadTransform ht) {
        if (mDvrHeadTracker != null) {
            mDvrHeadTracker.updateHeadTransform(ht);
        }
    }

    private void updateHeadTransform(HeadTransform ht) {
        // At least four elements are expected, since indices 0 to 3 are read below; an input (a,
        // b, c, d) becomes (-c, d, -b, a).
        dvrRotation = DvrInterface.getInstance(context).getQuaternion();
        // Reorder and flip the device quaternion into the renderer's coordinate system.
        float[] rotation = {
                -dvrRotation[2], dvrRotation[3], -dvrRotation[1], dvrRotation[0]
        };
        ht.setQuaternion(rotation);
    }


}
