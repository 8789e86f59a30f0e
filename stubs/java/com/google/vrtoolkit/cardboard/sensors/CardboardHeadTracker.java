// Stand-in for Cardboard's head tracker (not served): the phone's rotation-vector sensor as a 4x4 head view.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.WindowManager;

public class CardboardHeadTracker implements SensorEventListener {
    private final Context context;
    private final SensorManager sensorManager;
    private final float[] rotation = new float[16];
    private final float[] headView = new float[16];
    private boolean tracking;

    public CardboardHeadTracker(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Matrix.setIdentityM(headView, 0);
    }

    public void startTracking() {
        if (tracking || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            tracking = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopTracking() {
        if (tracking) {
            sensorManager.unregisterListener(this);
            tracking = false;
        }
    }

    /**
     * Copies the latest head view (identity before the first reading) into headView at offset.
     */
    public void getLastHeadView(float[] headView, int offset) {
        synchronized (this.headView) {
            System.arraycopy(this.headView, 0, headView, offset, 16);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // The sensor reports in the device's natural orientation; turn it to the screen's.
        int x = SensorManager.AXIS_X;
        int y = SensorManager.AXIS_Y;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                x = SensorManager.AXIS_Y;
                y = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                x = SensorManager.AXIS_MINUS_X;
                y = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                x = SensorManager.AXIS_MINUS_Y;
                y = SensorManager.AXIS_X;
                break;
            default:
                break;
        }
        synchronized (headView) {
            SensorManager.remapCoordinateSystem(rotation, x, y, headView);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
