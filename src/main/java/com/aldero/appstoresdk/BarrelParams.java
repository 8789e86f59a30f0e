/*
 * Groups display, lens, per-colour-channel distortion and field-of-view settings. The constructor
 * fills each field with that class's defaults, so a fresh instance has no null members.
 */
package com.aldero.appstoresdk;

public class BarrelParams {
    public DisplayParams display;
    public LensesParams lenses;
    public DistortionParams distortionB;
    public DistortionParams distortionG;
    public DistortionParams distortionR;
    public FieldOfViewParams fov;

    public BarrelParams(){
        display = new DisplayParams();
        lenses = new LensesParams();
        distortionB = DistortionParams.getZero();
        distortionG = DistortionParams.getZero();
        distortionR = DistortionParams.getZero();
        fov = new FieldOfViewParams();
    }
}
