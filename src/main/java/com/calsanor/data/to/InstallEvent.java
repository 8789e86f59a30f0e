/*
 * Carries a Context, a signutres string and a path together as one event object.
 */
package com.calsanor.data.to;

import android.content.Context;

public class InstallEvent {
    public Context context;
    public String signutres;
    public String path;
}
