/*
 * Writes sensor readings straight into the tracker's shared fields. An accelerometer event is
 * stored with gravity removed and increments the sample count; an orientation event updates all
 * three angles, smoothing only the azimuth.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Feeds the tracker: gravity-free acceleration with a sample count, and the smoothed azimuth with
 * pitch and roll.
 */
class TrackerSensorListener implements SensorEventListener {

	private final StepHeadingTracker tracker;

	TrackerSensorListener(StepHeadingTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[] accel = tracker.removeGravity(event.values[0], event.values[1], event.values[2]);
			// Copies into the existing array rather than replacing it, so any holder of
			// tracker.accelValues sees the new values.
			System.arraycopy(accel, 0, tracker.accelValues, 0, 3);
			tracker.sampleCount++;
		} else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Adding 360 and then taking % 360 maps the result into [0, 360) for inputs above
			// -360; for example, -10 becomes 350.
			tracker.orientationValues[0] = (tracker.smoothAngle(tracker.orientationValues[0], event.values[0], 0.5) + 360.0) % 360.0;
			tracker.orientationValues[1] = event.values[1];
			tracker.orientationValues[2] = event.values[2];
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
