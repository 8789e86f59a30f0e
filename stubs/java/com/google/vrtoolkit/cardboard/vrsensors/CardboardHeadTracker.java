// Stand-in for the Cardboard head tracker under its second package name (not served): the same tracker.
package com.google.vrtoolkit.cardboard.vrsensors;

import android.content.Context;

public class CardboardHeadTracker extends com.google.vrtoolkit.cardboard.sensors.CardboardHeadTracker {

    public CardboardHeadTracker(Context context) {
        super(context);
    }
}
