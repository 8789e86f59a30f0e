package com.aldero.dvr.sdk;

public class Lenses {
  public float separation;
  public float screenDistance;
  public float bottomOffset;
  /**
   * Argument order matches datas[0..2] in DvrConfigInfo.
   */
  public void setParams(float separation, float screenDistance, float bottomOffset){
    this.separation=separation;
    this.screenDistance=screenDistance;
    this.bottomOffset=bottomOffset;
  }
}
