/*
 * Detects a shake from accelerometer readings and reports it through an OnShakeListener. One
 * lazily created manager keeps the context from the first getShakeManager call. start calls stop
 * first to remove any earlier ShakeListener, then registers a new one, so this manager has at most
 * one active registration. The inner listener looks at events no more than every 100 ms, turns the
 * change in x, y and z into a speed, and fires when that speed falls inside a band, at most once
 * every 3 seconds.
 */
package com.calsanor.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeManager {

	private static ShakeManager shakeManager = null;

	private ShakeListener shakeListener = null;
	private Context context = null;
	private SensorManager sensorManager = null;

	private ShakeManager(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 参数:@param 应用 context
	 * 
	 * @return ShakeManager 全局监听器工具
	 */
	public static ShakeManager getShakeManager(Context context) {

		// Not synchronized; later calls ignore their context argument and return the first
		// manager.
		if (shakeManager == null) {
			shakeManager = new ShakeManager(context);
		}

		return shakeManager;
	}

	/**
	 * 
	 * 方法说明：开始等待 参数：@param onShakeListener 摇晃响应事件
	 * 
	 * @return 是否成功注册传感器监听
	 */
	public boolean start(OnShakeListener onShakeListener) {

		// Clears any earlier registration first, so repeated start calls do not leave listeners
		// attached.
		stop();

		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			Sensor sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				shakeListener = new ShakeListener();
				shakeListener.setOnShakeListener(onShakeListener);
				// Returns the sensor registration result; the method also returns false when there
				// is no sensor service or accelerometer, and in that case shakeListener stays
				// null.
				return sensorManager.registerListener(shakeListener, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
		return false;

	}

	/**
	 * 
	 * 方法说明：停止等待
	 */
	public void stop() {

		if (sensorManager != null && shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}

		// The fields are reset even when nothing was registered, so stop can be called any number
		// of times.
		sensorManager = null;
		shakeListener = null;
	}

	public interface OnShakeListener {

		/**
		 * 
		 * 方法说明：摇晃确定事件
		 */
		public void onShake();

	}

	private class ShakeListener implements SensorEventListener {

		private static final int UPTATE_INTERVAL_TIME = 100;
		private float lastX;
		private float lastY;
		private float lastZ;
		private long lastUpdateTime;
		private int SPEED_SHRESHOLD = 220;
		private OnShakeListener onShakeListener;
		private long lastShakeTime;
		private static final int SHAKE_INTERVAL_TIME = 3000;

		public ShakeListener() {
		}

		public void setOnShakeListener(OnShakeListener listener) {
			onShakeListener = listener;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (onShakeListener != null) {
				long currentUpdateTime = System.currentTimeMillis();

				long timeInterval = currentUpdateTime - lastUpdateTime;

				if (timeInterval < UPTATE_INTERVAL_TIME) {
					return;
				}

				lastUpdateTime = currentUpdateTime;

				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				float deltaX = x - lastX;
				float deltaY = y - lastY;
				float deltaZ = z - lastZ;

				lastX = x;
				lastY = y;
				lastZ = z;

				// Gaps over 200 ms are treated as 100 ms, including the first event, where
				// lastUpdateTime is 0. That first change is measured against stored zeros, so
				// about 9.8 from gravity alone gives 9.8 / 100 * 1000 = 98, below the threshold.
				if (timeInterval > 200) {
					timeInterval = 100;
				}

				// Speed is the length of the change vector per second: a change of 30 over 100 ms
				// gives 300, which is inside 220 to 440 and fires, while 50 over 100 ms gives 500
				// and does not.
				double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
						+ deltaZ * deltaZ)
						/ timeInterval * 1000;

				// 速度不小于阈值且小于两倍阈值时触发
				long dTime = currentUpdateTime - lastShakeTime;
				// lastShakeTime moves only when a shake fires, so the 3-second lockout counts from
				// the last shake that fired.
				if (onShakeListener != null)
					if (dTime > SHAKE_INTERVAL_TIME)// 3秒内最多触发一次
					{
						if (speed >= SPEED_SHRESHOLD
								&& speed < (SPEED_SHRESHOLD * 2)) {
							lastShakeTime = currentUpdateTime;
							onShakeListener.onShake();
						}
					}

			}
		}
	}

}
