/*
 * Process-wide holder, created on first request, for the lens, distortion, field-of-view and
 * display values the renderer reads. setCofigInfoDatas fills it from a flat array of at least 17
 * floats. Indices 0-2 are lens separation, screen distance and bottom offset; 3-6 are four angles;
 * 7-8, 9-10 and 11-12 are the red, green and blue pairs. Indices 13-16 are physical and pixel
 * screen size, with pixel values truncated to int.
 */
package com.aldero.dvr.sdk;

public class DvrConfigInfo {
    private static DvrConfigInfo dvrConfigInfo;
    public static String TAG = DvrConfigInfo.class.getName();
    public boolean infoHas = false;
    public DisplayParams displayParams = new DisplayParams();
    public Device device = new Device();

    public static DvrConfigInfo getInstance() {
        if (dvrConfigInfo == null) {
            dvrConfigInfo = new DvrConfigInfo();
        }
        return dvrConfigInfo;
    }

    public void setCofigInfoDatas(float[] datas) {
        device.fov.setAngles(datas[3], datas[4], datas[5], datas[6]);
        device.distortionR.setPamams(datas[7], datas[8]);
        device.distortionG.setPamams(datas[9], datas[10]);
        device.distortionB.setPamams(datas[11], datas[12]);
        displayParams.setPhysicalAndPixesSize(datas[13], datas[14], (int) datas[15], (int) datas[16]);
        device.lenses.setParams(datas[0], datas[1], datas[2]);
    }

    public class Device {
        public Lenses lenses = new Lenses();
        public Distortion distortionR = new Distortion();
        public Distortion distortionG = new Distortion();
        public Distortion distortionB = new Distortion();
        public FieldOfView fov = new FieldOfView();
    }

}
