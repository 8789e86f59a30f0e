/*
 * Holds one k1, k2 coefficient pair, starting from the first pair in the defaults table and
 * overwritten by setPamams.
 */
package com.aldero.dvr.sdk;

public class Distortion {
  /**
   * Default k1, k2 coefficient pairs.
   */
  public static final float DEFAULT_COEFFICIENTS[] = {0.01117f, 0.002762f, 0.0112f, 0.002814f, 0.01125f, 0.00294f};


  public float k1=DEFAULT_COEFFICIENTS[0];
  public float k2=DEFAULT_COEFFICIENTS[1];
  public void setPamams(float k1,float k2){
    this.k1=k1;
    this.k2=k2;
  }
}
