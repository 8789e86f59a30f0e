/*
 * Single-method callback through which a kind-size notice's data string is delivered.
 */
package com.aldero.apptounity.app;

public interface IUnityNoticeCallBack {
    public void noticeKindSizeReady(String entityList);
}
