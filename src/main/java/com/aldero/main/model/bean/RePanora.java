/*
 * Holds a list of VideoTo items. The constructor accepts any List, while setVideos accepts only an
 * ArrayList; both keep the given reference.
 */
package com.aldero.main.model.bean;

import com.calsanor.data.to.VideoTo;

import java.util.ArrayList;
import java.util.List;

public class RePanora {
    List<VideoTo> videos;

    public RePanora(List<VideoTo> videos) {
        this.videos = videos;
    }

    public List<VideoTo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoTo> videos) {
        this.videos = videos;
    }
}
