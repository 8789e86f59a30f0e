/*
 * Screen resolution and physical size, defaulting to 1280x720 pixels and 20 by 10.
 */
package com.aldero.appstoresdk;

// 显示屏参数
public class DisplayParams {
    public int pixelsOfWidth;
    public int pixelsOfHeight;
    public float physicalWidth;
    public float physicalHeight;

    public DisplayParams(){
        pixelsOfWidth = 1280;
        pixelsOfHeight = 720;
        physicalWidth = 20f;
        physicalHeight = 10f;
    }
}
