package com.aldero.dvr.sdk;

public class DisplayParams {

  /** Physical width of the screen. */
  public float physicalWidth;

  /** Physical height of the screen. */
  public float physicalHeight;

  /** Width of the screen in pixels. */
  public int pixelWidth;

  /** Height of the screen in pixels. */
  public int pixelHeight;

  /**
   * Physical sizes are mixed with Lenses distances in DistortionRenderer, so both must use the
   * same unit.
   */
  public void setPhysicalAndPixesSize(float physicalWidth,float physicalHeight, int pixelWith,int pixelHeight){
    this.physicalWidth=physicalWidth;
    this.physicalHeight=physicalHeight;
    this.pixelWidth=pixelWith;
    this.pixelHeight=pixelHeight;
  }
}
