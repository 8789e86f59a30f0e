/*
 * Shows a wave fill level that the seek bar sets directly, and that gyroscope readings drive once
 * the start button is pressed. After start, each sensor event adds one to a counter. The counter
 * drops back to 0 whenever any axis differs by more than 0.1 from the previous event, so the wave
 * rises only while the device is held still. The listener is registered in onResume and removed in
 * onPause, so readings arrive only while the screen is in the foreground.
 */
package com.aldero.main.view.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.WaveLoadingView;
import com.aldero.store.R;

public class GyroSensorActivity extends BaseActivity implements SensorEventListener{

    @Bind(R.id.titlebar)
    DloTitleBar titlebar;
    @Bind(R.id.waveLoading)
    WaveLoadingView waveLoading;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.btn_start)
    Button btnStart;
    /**
     * False until the start button sets it; nothing here resets it, and sensor events are ignored
     * while it is false.
     */
    private boolean DEBUG = false;
    private SensorManager sensorManager = null;

    private Sensor gyroSensor;

    /**
     * The initializer applies only to z, but float fields default to 0 anyway; y holds values[0]
     * and x holds values[1].
     */
    private float x, y, z = 0;
    private float timestamp;
    private static final float NS2S = 1.0f / 1000000000.0f;
    private final float[] deltaRotationVector = new float[4];

    int i = 0;
    /**
     * Number of sensor events since the last reset, used as the wave percentage.
     */
    int precent;
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyrosensor);
        ButterKnife.bind(this);
        init();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 创建陀螺仪传感器
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setOnlyBackStyleWithAttr();
    }

    private void init() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar sets the wave directly, separately from the sensor counter, which
                // overwrites it on the next event.
                waveLoading.setPercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DEBUG = true;
            }
        });
    }

    /**
     * 为系统的陀螺仪传感器注册监听器
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 取消注册
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Removes this listener from all sensors, so no events arrive while the screen is paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        startTime = System.currentTimeMillis();
        if (DEBUG) {
            i++;
            precent++;
            // Past 100 the counter keeps rising but nothing is read or drawn, so the wave stays at
            // 100 and the stored axis values stop changing.
            if (precent <= 100) {
                float dy = event.values[0] - y;
                float dx = event.values[1] - x;
                float dz = event.values[2] - z;
                y = event.values[0];
                x = event.values[1];
                z = event.values[2];

                // 任一轴变化过大时重新计数
                if (Math.abs(dy) > 0.1 || Math.abs(dx) > 0.1 || Math.abs(dz) > 0.1) {
                    precent = 0;
                }
                waveLoading.setPercent(precent);
            }
            // Logged on every event while started, including after the count has passed 100.
            Log.i("gyro", "x=" + x + " y=" + y + " z=" + z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
