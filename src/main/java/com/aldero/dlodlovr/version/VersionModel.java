package com.aldero.dlodlovr.version;

/**
 * The newest version as the update server describes it.
 */
public class VersionModel {
    public String version;
    public String url;
    public String explain;
    public String title;
    public String publishTime;
    public String project;
    public String mac;

    public String getVersion() {
        return version;
    }
}
