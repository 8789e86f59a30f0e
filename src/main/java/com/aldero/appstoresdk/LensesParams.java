/*
 * Lens geometry, defaulting to a separation of 6.2, a screen distance of 4 and a bottom offset of
 * 5.
 */
package com.aldero.appstoresdk;

// 光学元件参数
public class LensesParams {
    public float separation;   //* 透镜中心距
    public float screenDistance;   //* 透镜表面到屏幕的距离
    public float bottomOffset;

    public LensesParams(){
        separation = 6.2f;
        screenDistance = 4f;
        bottomOffset = 5f;
    }

}
