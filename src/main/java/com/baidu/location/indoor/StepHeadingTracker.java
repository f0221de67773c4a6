/*
 * Turns accelerometer and orientation readings into step events, each with a stride length and a
 * heading. start() registers sensorListener and schedules a SampleTask every 30 ms after 500 ms.
 * processSample holds the per-tick logic: it takes the acceleration magnitude and feeds a six-slot
 * ring used for peak detection and a 31-sample window whose variance sets stepState. On a detected
 * step it sizes the stride from the magnitude swing since the previous step. Until sampleCount
 * reaches 20, processSample does nothing and the synchronized getters return fixed values.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class StepHeadingTracker {

	/**
	 * Gets each reported step; heading is in degrees, with headingOffset added and wrapped by at
	 * most one full turn.
	 */
	public interface StepListener {

		public abstract void onStep(double stepLength, double heading);
	}

	private int status;

	private StepListener listener;

	private float headingOffset = 0;

	private double heading;

	float[] accelValues = new float[] { 0.0f, 0.0f, 0.0f };
	double[] orientationValues = new double[] { 0.0, 0.0, 0.0 };
	private float[] gravityEstimate = new float[3];

	/**
	 * Samples per variance window; magnitudeWindow is filled in place and evaluated each time
	 * windowIndex wraps back to 0.
	 */
	private int windowSize = 31;

	private double[] magnitudeWindow = new double[windowSize];

	private int windowIndex = 0;
	private double minMagnitude;
	private double maxMagnitude;

	private int sampleSinceReset = 0;

	private int historyIndex = 0;

	private int lastPeakIndex = -1;

	private double lowMagnitude = 0.0;

	private int stepCount = 0;

	private double stepLength = 0.5;
	private double stepFactor = 0.42;

	private long lastStepTime = 0;

	private boolean stationary = false;
	private boolean stationaryHandled = false;

	private Sensor accelerometer;

	Sensor orientationSensor;
	SensorManager sensorManager;

	private boolean running;

	Timer updateTimer;

	/**
	 * Upper and lower stride limits; stepLength1 is also the stride used when no estimate applies.
	 */
	private double stepLength2 = 0.85;

	private double stepLength1 = 0.5;

	final private long samplePeriod = 30;

	volatile int stepState = 1;

	private int sensorDelay;

	int sampleCount;

	public SensorEventListener sensorListener;

	boolean notifyAlways = false;

	int sampleIndex;

	private Sensor gyroscope = null;

	private String sensorSignature = null;

	boolean sensorsHealthy = true;

	// filter angle from near 360 to near 0
	double smoothAngle(double from, double to, double scale) {
		// Shifts the target by a full turn when the angles are more than 180 apart, so the
		// interpolation takes the short way: from 350 to 10 gives -340, so to becomes 370, and
		// scale 0.5 returns 360; the result is not wrapped back into 0–360.
		if (to - from < -180.0f) {
			to += 360.0f;
		} else if (to - from > 180.0f) {
			to -= 360.0f;
		}
		return from + scale * (to - from);
	}

	// calc variance
	private double variance(double[] samples) {
		int len = samples.length;

		double sum = 0;

		for (int i = 0; i < len; i++) {
			sum += samples[i];
		}

		double avg = sum / len;

		sum = 0;

		for (double d : samples) {
			sum += (d - avg) * (d - avg);
		}

		// Sample variance with an n-1 divisor over every slot, so a 31-slot window divides by 30.
		return sum / (len - 1.0);
	}

	/**
	 * If any sensor lookup throws, the constructor returns early, so sensors not yet looked up
	 * stay null and sensorSignature stays null; start() then registers nothing for a null
	 * accelerometer.
	 */
	private StepHeadingTracker(Context context, int sensorDelay) {
		this.status = 1;
		this.heading = -1.0D;
		this.running = false;
		this.stationary = false;
		this.stationaryHandled = false;

		this.maxMagnitude = 0.0;
		this.minMagnitude = 100.0;

		this.orientationValues = new double[] { 0.0D, 0.0D, 0.0D };

		this.stepState = 1;

		this.sampleCount = 0;
		this.sampleBatch = 0;
		this.historySize = 20;
		this.sampleBuffer = new double[this.historySize];
		this.notifyAlways = false;
		this.sensorSignature = null;

		this.headingOffset = 0.0F;

		this.sensorsHealthy = true;
		this.peakThreshold = 1.6;
		this.minStepIntervalMs = 440;
		sensorListener = new TrackerSensorListener(this);

		try {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			this.sensorDelay = sensorDelay;
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			// The gyroscope is looked up only when a_2.b() returns true; otherwise it stays null.
			if (a_2.b()) {
				gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			}
			buildSensorSignature();
		} catch (Exception e) {
			return;
		}
	}

	public StepHeadingTracker(Context context, StepListener listener) {
		// A delay value of 1 is what SensorManager defines as SENSOR_DELAY_GAME.
		this(context, 1);
		this.listener = listener;
	}

	/**
	 * Bits accumulate by OR until resetStatus() clears status to 0.
	 */
	private synchronized void addStatus(int statusValue) {
		status |= statusValue;
	}

	// remove gravity effect
	float[] removeGravity(float x, float y, float z) {
		// Low-pass each axis with weight 0.8 on the previous gravity estimate and about 0.2 on the
		// reading, then return the residue: from zero with z = 9.8, gravity becomes about 1.96 and
		// the returned z about 7.84, and steady readings drive the residue toward 0.
		float ax = 0.8f * gravityEstimate[0] + 0.19999999f * x;
		float ay = 0.8f * gravityEstimate[1] + 0.19999999f * y;
		float az = 0.8f * gravityEstimate[2] + 0.19999999f * z;

		gravityEstimate[0] = ax;
		gravityEstimate[1] = ay;
		gravityEstimate[2] = az;

		float[] ar = new float[3];
		ar[0] = x - ax;
		ar[1] = y - ay;
		ar[2] = z - az;

		return ar;
	}

	private double[] magnitudePeaks = new double[6];

	/**
	 * 检测是否識別到步子
	 */
	private boolean hasRecentPeakRise(double threshold) {
		// The newest value sits at historyIndex-1, and the five older slots are compared with it.
		// If historyIndex is 0, the newest is slot 5; an older 11.0 against a newest 9.2 differs
		// by 1.8, which is above 1.6, so this returns true.
		for (int i = 1; i <= 5; ++i) {
			double drop = magnitudePeaks[(historyIndex - 1 - i + 6 + 6) % 6]
					- magnitudePeaks[(historyIndex - 1 + 6) % 6];

			if (drop > threshold) {
				return true;
			}
		}

		return false;
	}

	private double peakThreshold = 1.6;
	private int minStepIntervalMs = 440;

	private void pushPeak(double val) {
		// Writes at historyIndex and advances it modulo 6, so historyIndex always points at the
		// oldest entry, the next one overwritten.
		magnitudePeaks[historyIndex % 6] = val;
		++historyIndex;
		historyIndex %= 6;
	}
	

	double[] sampleBuffer;
	int historySize;
	int sampleBatch = 0;

	final boolean hasActivity() {
		for (int i = 0; i < historySize; i++) {
			// A freshly allocated, all-zero buffer gives false; any entry above 1e-7 gives true.
			if (sampleBuffer[i] > 1.E-7) {
				return true;
			}
		}
		return false;
	}

	private void buildSensorSignature() {
		try {
			// Builds one '0'/'1' character per known sensor type. A device with only an
			// accelerometer and a gyroscope yields "1001000" before API 18, for example.
			List<Sensor> sensors = sensorManager
					.getSensorList(Sensor.TYPE_ALL);

			HashMap<Integer, Integer> typePositions = new HashMap<Integer, Integer>();

			typePositions.put(Sensor.TYPE_ACCELEROMETER, 0);
			typePositions.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
			typePositions.put(Sensor.TYPE_GRAVITY, 2);
			typePositions.put(Sensor.TYPE_GYROSCOPE, 3);
			typePositions.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
			typePositions.put(Sensor.TYPE_ROTATION_VECTOR, 5);
			typePositions.put(Sensor.TYPE_PRESSURE, 6);

			// These two types exist only from API 18, so older devices get 7 characters instead of
			// 9.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				typePositions.put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, 7);
				typePositions.put(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, 8);
			}

			int pos_len = typePositions.size();
			char[] pos_buf = new char[pos_len];
			for (int i = 0; i < pos_len; ++i) {
				pos_buf[i] = '0';
			}
			for (Sensor sensor : sensors) {
				int type = sensor.getType();
				Integer pos = typePositions.get(type);
				if (pos == null) {
					continue;
				}

				if (pos >= pos_len) {
					continue;
				}

				pos_buf[pos] = '1';
			}

			this.sensorSignature = new String(pos_buf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void markSensorFailure() {
		this.sensorsHealthy = false;
	}

	final void processSample() {
		if (this.sampleCount < 20) {
			return;
		}

		long ts = System.currentTimeMillis();

		// Copies the shared readings first, so a sensor update arriving mid-computation cannot mix
		// old and new axes.
		float[] curAccel = new float[3];
		System.arraycopy(this.accelValues, 0, curAccel, 0, 3);
		double[] orientation = new double[3];
		System.arraycopy(this.orientationValues, 0, orientation, 0, 3);

		double magnitude = Math.sqrt(curAccel[0] * curAccel[0] + curAccel[1]
				* curAccel[1] + curAccel[2] * curAccel[2]);

		this.magnitudeWindow[this.windowIndex] = magnitude;

		this.pushPeak(magnitude);

		++this.sampleSinceReset;

		// else-if means one sample updates at most one bound; both restart at the step magnitude
		// after each step.
		if (magnitude > this.maxMagnitude) {
			this.maxMagnitude = magnitude;
		} else if (magnitude < this.minMagnitude) {
			this.minMagnitude = magnitude;
		}

		++this.windowIndex;

		// Once the window has wrapped, low variance (below 0.3) while stepState is 0 keeps it at
		// 0; anything else sets it to 1.
		if (this.windowIndex == this.windowSize) {
			this.windowIndex = 0;
			double var = this.variance(this.magnitudeWindow);

			if (this.stepState == 0 && var < 0.3) {
				this.addStatus(0);
				this.stepState = 0;
			} else {
				this.addStatus(1);
				this.stepState = 1;
			}
		}

		boolean useAlt = false;

		// Steps are at least 440 ms apart by wall-clock time, so a second peak inside that gap is
		// ignored.
		if ((ts - this.lastStepTime) > this.minStepIntervalMs) {
			if (this.hasRecentPeakRise(this.peakThreshold)) {
				++this.stepCount;
				this.lastStepTime = ts;
				double cur_heading = orientation[0];
				double orientation_backup = orientation[0];

				// When the device is stationary, sensors are healthy and a_2.b() is true, the
				// heading comes from a_2.c()[0]. A NaN or negative value falls back to the
				// orientation azimuth.
				if (this.sensorsHealthy && this.stationary
						&& a_2.b()) {
					double gesture_heading = a_2.c()[0];

					if (Double.isNaN(gesture_heading) || gesture_heading < 0.0) {
						gesture_heading = orientation_backup;
					}

					cur_heading = gesture_heading;
					useAlt = true;
				}

				// Stride is the fourth root of the swing times 0.42, clamped to [0.5, 0.85]. A
				// swing of 16 gives 2 × 0.42 = 0.84; a swing of 1 gives 0.42, raised to 0.5. With
				// 40 or more samples since the last step, the stride is 0.5.
				if (this.sampleSinceReset < 40 && this.sampleSinceReset > 0) {
					this.stepLength = Math.sqrt(Math.sqrt(this.maxMagnitude
							- this.minMagnitude))
							* this.stepFactor;

					if (this.stepLength > this.stepLength2) {
						this.stepLength = this.stepLength2;
					} else if (this.stepLength < this.stepLength1) {
						this.stepLength = this.stepLength1;
					}
				} else {
					this.stepLength = this.stepLength1;
				}

				// One wrap each way: 350 + 20 = 370 becomes 10.
				double new_heading = cur_heading + this.headingOffset;

				if (new_heading > 360.0) {
					new_heading -= 360.0;
				}

				if (new_heading < 0.0) {
					new_heading += 360.0;
				}

				// Restarts the swing measurement from this sample, so the next stride reflects
				// only motion after this step.
				this.sampleSinceReset = 1;

				this.maxMagnitude = magnitude;
				this.minMagnitude = magnitude;
				this.heading = new_heading;
				// The listener hears about a step only when notifyAlways is set or the alternate
				// heading was used; heading and stepCount update regardless.
				if (this.notifyAlways || useAlt) {
					this.listener.onStep(this.stepLength, new_heading);
				}
			}
		}

	}

	/**
	 * The flag selects the alternate heading path in processSample.
	 */
	public void setStationary(boolean flag) {
		stationary = flag;

		// Marks the first stationary=true per run. stop() rearms this.
		if (stationary && !stationaryHandled) {
			stationaryHandled = true;
		}

	}

	/**
	 * Does nothing while running. The timer and the running flag depend only on a present
	 * accelerometer; a registration failure marks sensors unhealthy, but the timer still starts.
	 */
	public void start() {
		if (!running) {
			if (accelerometer != null) {
				try {
					sensorManager.registerListener(sensorListener,
							accelerometer, sensorDelay);
				} catch (Exception e) {
					sensorsHealthy = false;
				}

				updateTimer = new Timer("UpdateData", false);
				updateTimer.schedule(new SampleTask(this), 500, samplePeriod);
				running = true;
			}

			if (orientationSensor != null) {
				try {
					sensorManager.registerListener(sensorListener,
							orientationSensor, sensorDelay);
				} catch (Exception e) {
					this.sensorsHealthy = false;
				}
			}
		}

	}

	/**
	 * Unregisters the listener from every sensor at once and drops the timer, so start() builds a
	 * new one.
	 */
	public void stop() {
		if (running) {
			try {
				sensorManager.unregisterListener(sensorListener);
			} catch (Exception e) {
			}

			if (a_2.b()) {
				a_2.a();
			}

			updateTimer.cancel();
			updateTimer.purge();
			updateTimer = null;
			running = false;
			stationaryHandled = false;
		}

	}

	/**
	 * Returns 1 until 20 samples are counted, whatever status holds.
	 */
	public synchronized int getStatus() {
		if (this.sampleCount < 20) {
			return 1;
		}

		return this.status;
	}

	/**
	 * -1 signals that fewer than 20 samples have been counted.
	 */
	public synchronized int getStepCount() {
		if (this.sampleCount < 20) {
			return -1;
		}

		return stepCount;
	}

	public double getHeading() {
		return heading;
	}

	public synchronized void resetStatus() {
		status = 0;
	}

	public boolean isStationary() {
		return stationary;
	}

	protected String getSensorSignature() {
		return sensorSignature;
	}

}
