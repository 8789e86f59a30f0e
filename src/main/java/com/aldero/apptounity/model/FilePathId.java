package com.aldero.apptounity.model;

/**
 * A local file Unity asks about, with the id Unity matches the answer with.
 */
public class FilePathId {
    private String onlyId;
    private String filePath;

    public String getOnlyId() {
        return onlyId;
    }

    public void setOnlyId(String onlyId) {
        this.onlyId = onlyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
