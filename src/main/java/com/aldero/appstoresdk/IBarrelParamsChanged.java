/*
 * Callback that adapters fire when new barrel parameters are selected.
 */
package com.aldero.appstoresdk;

public interface IBarrelParamsChanged {
    void OnBarrelParamsChanged();
}
