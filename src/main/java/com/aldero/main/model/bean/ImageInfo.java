/*
 * Plain holder for a file's folder path, name, duration and size.
 */
package com.aldero.main.model.bean;

public class ImageInfo {
    public String folderPath;
    public String name;
    public long duration;
    public long size;

    private static final long serialVersionUID = -3891074272976155946L;

}
