/*
 * Base for store adapters: a subclass supplies the saved barrel parameters, and
 * AppStoreAdapterSession installs both listeners. TryRestore notifies a parameter change only
 * while the device is not connected. Calling it or OnNewBarrelParamsSelected before the listeners
 * are set throws NullPointerException.
 */
package com.aldero.appstoresdk;

public abstract class AppStoreAdapter {
    IBarrelParamsChanged barrelParamsChanged;
    public void SetBarrelParamsChangedListener(IBarrelParamsChanged listener) {
        barrelParamsChanged = listener;
    }

    public abstract BarrelParams ReadSavedSelectedDeviceBarrelParams();

    public void OnNewBarrelParamsSelected() {
        barrelParamsChanged.OnBarrelParamsChanged();
    }

    ICheckState checkState;
    /**
     * Returns true only when it restored, that is, when no device is connected.
     */
    public boolean TryRestore() {
        if (!checkState.isConnected()) {
            OnNewBarrelParamsSelected();
            return true;
        }
        else {
            return false;
        }
     }

    public void SetCheckStateListener(ICheckState state) {
        checkState = state;
    }
}
