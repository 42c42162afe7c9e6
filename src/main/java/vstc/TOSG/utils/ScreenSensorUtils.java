package vstc.TOSG.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the phone's tilt with the accelerometer and posts message 9919 to the given Handler when the held
 * orientation changes: arg1 1 landscape, 2 portrait.
 */
public enum ScreenSensorUtils {
	INSTANCE;

	public static final int MSG_ORIENTATION = 9919;
	private SensorManager sensorManager;
	private SensorEventListener listener;
	private Context context;
	private int orientation;

	/** True while no sensor listener is running, i.e. watching may start. */
	public boolean isSensor() {
		return listener == null;
	}

	public void start(Context context, final Handler handler) {
		stop();
		this.context = context.getApplicationContext();
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return;
		}
		orientation = 0;
		listener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0];
				float y = event.values[1];
				int now = Math.abs(x) > Math.abs(y) + 2 ? 1 : Math.abs(y) > Math.abs(x) + 2 ? 2 : 0;
				if (now != 0 && now != orientation) {
					orientation = now;
					handler.obtainMessage(MSG_ORIENTATION, now, 0).sendToTarget();
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		if (sensorManager != null && listener != null) {
			sensorManager.unregisterListener(listener);
		}
		listener = null;
	}

	/** Whether the user lets the screen turn with the phone (system auto-rotate setting). */
	public boolean isAllowChange() {
		if (context == null) {
			return false;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}
}
