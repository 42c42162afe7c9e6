/*
 * Between start() and stop(), receives accelerometer samples at game rate. It converts the change
 * in acceleration between samples at least 70 ms apart into a speed figure and calls the
 * OnShakeListener when that figure reaches the threshold. lastX/Y/Z and lastUpdateTime carry the
 * previous accepted sample, and stop() unregisters.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器变化速度超过阈值时回调onShake
 */
public class ShakeListener implements SensorEventListener {
	private static final int SPEED_THRESHOLD = 3000;// 速度阈值
	private static final int UPDATE_INTERVAL_TIME = 70;// 两次检测的时间间隔

	private Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context c) {
		mContext = c;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null)
			return;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Zero marks "no sample yet", so the first reading after each start only seeds
			// lastX/Y/Z.
			lastUpdateTime = 0;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Samples arriving less than 70 ms after the last accepted one are dropped without
		// updating the stored values.
		if (timeInterval < UPDATE_INTERVAL_TIME)
			return;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		boolean first = lastUpdateTime == 0;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first)
			return;
		// The length of the change vector is divided by the elapsed milliseconds and scaled by
		// 10000. For example, deltas (6,8,0) over 100 ms give 10/100*10000 = 1000, below the 3000
		// threshold. The same change over 70 ms gives about 1429.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null)
			onShakeListener.onShake();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
