/*
 * Asked by TryRestore whether the device is currently connected.
 */
package com.aldero.appstoresdk;

public interface ICheckState {
    boolean isConnected();
}
