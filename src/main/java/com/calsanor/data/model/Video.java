package com.calsanor.data.model;

/**
 * One video file on the device (a MediaStore entry): sizes in bytes, duration in ms, addDate in
 * seconds since the epoch.
 */
public class Video {
    private final int id;
    private final String title;
    private final String path;
    private final long size;
    private final long duration;
    private final long addDate;

    public Video(int id, String title, String path, long size, long duration, long addDate) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.addDate = addDate;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public long getAddDate() {
        return addDate;
    }
}
