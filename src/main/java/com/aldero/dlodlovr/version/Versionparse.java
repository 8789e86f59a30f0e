package com.aldero.dlodlovr.version;

import android.content.Context;

/**
 * Starts the self-update check (type 1: also tell the user when already up to date).
 */
public class Versionparse {
    private Context context;
    private int type;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void execute() {
        new CheckVersionUtil(context).checkVersion(type);
    }
}
