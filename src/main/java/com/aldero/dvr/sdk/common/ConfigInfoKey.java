/*
 * String keys looked up in the device configuration JSON by DvrInterface; the order of its key
 * array, not the order here, fixes the layout of the float array built from them.
 */
package com.aldero.dvr.sdk.common;

class ConfigInfoKey {
    // 左目和右目的人眼间距
    public static String SPARATION = "separation";
    // 左目和右目到透镜中心平面的距离
    public static String SCREENDISTANCE = "screenDistance";
    /**
     * Key for the value whose default, when no configuration is read, is half the screen's short
     * side in centimetres.
     */
    public static String BOTTOMOFFSET = "bottomOffset";
    // 视场角  左
    public static String FOVLEFT = "fovLeft";
    // 视场角  右
    public static String FOVRIGHT = "fovRight";
    // 视场角  上
    public static String FOVTOP = "fovTop";
    // 视场角  下
    public static String FOVDOWN = "fovDown";
    // 透镜参数
    public static String R_K1 = "r_k1";
    public static String R_K2 = "r_k2";
    public static String G_K1 = "g_k1";
    public static String G_K2 = "g_k2";
    public static String B_K1 = "b_k1";
    public static String B_K2 = "b_k2";

    // 显示屏像素宽高与物理尺寸 （注意获取顺序）
    public static String SCREEN_WIDTH_PIXELS = "screenWidthPixels";
    public static String SCREEN_HEIGHT_PIXELS = "screenHeightPixels";
    public static String SCREEN_DIMENSION_WIDTH = "screenDimensionWidth";
    public static String SCREEN_DIMENSION_HEIGHT = "screenDimensionHeight";
}
