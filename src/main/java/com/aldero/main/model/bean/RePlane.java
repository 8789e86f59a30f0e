/*
 * Holds a list of VideoTo items, set through the constructor or setVideos, each storing the given
 * reference directly.
 */
package com.aldero.main.model.bean;

import com.calsanor.data.to.VideoTo;

import java.util.List;

public class RePlane {
    List<VideoTo> videos;

    public List<VideoTo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoTo> videos) {
        this.videos = videos;
    }

    public RePlane(List<VideoTo> videos) {
        this.videos = videos;
    }
}
