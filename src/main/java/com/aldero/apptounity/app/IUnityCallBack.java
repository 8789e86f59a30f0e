/*
 * Reply channel for a query: dataResult carries the data string, dataError the error text.
 */
package com.aldero.apptounity.app;

public interface IUnityCallBack {
   public void dataResult(String entityList);
   public void dataError(String err);
}
