/*
 * Checks a step and heading tracker under Robolectric by pushing made-up orientation and
 * accelerometer samples through a shadowed sensor manager. The walk helper sends one orientation
 * sample and then one acceleration sample about every 10 ms, until a condition holds. The first
 * test checks the step count, the heading after a turn, and that stop removes the listener and
 * timer. The second test sets the static a_2.sHeading array and marks the tracker stationary. It
 * then expects the listener to hear that value rather than the walked azimuth.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.location.indoor.mapversion.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepHeadingTrackerTest {

    /**
     * Sensor has no public constructor, so ShadowSensor builds the two sensor objects that the
     * shadow manager hands out and sends events for.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private ShadowSensorManager sensors;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Events sent through this shadow reach whatever listeners the tracker registers on the
        // real system SensorManager.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Both sensors are added before each test builds its tracker, so a lookup by sensor type
        // during start can find them.
        sensors.addSensor(accelerometer);
        sensors.addSensor(orientation);
    }

    /** Walks at two strides a second, facing the given azimuth, until the condition holds (20 s at most). */
    private void walk(float azimuth, BooleanSupplier until) throws InterruptedException {
        long start = System.currentTimeMillis();
        // t is wall-clock time since the walk began, so both the waveform's phase and the 20 s
        // limit follow real time rather than the loop count.
        for (long t = 0; !until.getAsBoolean(); t = System.currentTimeMillis() - start) {
            assertTrue("no steps after " + t + " ms", t < 20000);
            // z swings 9.81 ± 8 at 2 Hz. At t = 125 ms, sin(π/2) = 1 gives 17.81, and at t = 375
            // ms it gives 1.81. That is one peak every 500 ms, or two strides a second.
            float z = 9.81f + 8f * (float) Math.sin(2 * Math.PI * 2 * t / 1000.0);
            // The orientation sample goes first so the azimuth is already current when the
            // acceleration sample arrives.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{azimuth, 0f, 0f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, z}).build());
            // The 10 ms sleep gives roughly 100 sample pairs a second, about 50 for each stride
            // cycle.
            Thread.sleep(10);
        }
    }

    @Test
    public void walkingCountsStepsWithTheLastStepsHeadingUntilStopped() throws Exception {
        List<Double> heard = new ArrayList<>();
        StepHeadingTracker tracker = new StepHeadingTracker(context, (length, heading) -> heard.add(heading));
        tracker.start();
        // The count reads -1 before the tracker has seen any sample.
        assertEquals(-1, tracker.getStepCount());

        walk(90f, () -> tracker.getStepCount() >= 2);
        assertEquals(90.0, tracker.getHeading(), 0.5);
        // The count is copied into a local so the lambda below can capture it as a fixed baseline.
        int steps = tracker.getStepCount();
        // the first step after the turn may come before the smoothed azimuth settles
        walk(200f, () -> tracker.getStepCount() >= steps + 3);
        assertEquals(200.0, tracker.getHeading(), 0.5);
        // Only the tracker's own flags let the listener hear a step, and nothing here sets them.
        assertTrue(heard.isEmpty());

        tracker.stop();
        // The test reads sensorListener and updateTimer directly, so both must stay visible to
        // this package.
        assertFalse(sensors.hasListener(tracker.sensorListener));
        assertNull(tracker.updateTimer);
        int stopped = tracker.getStepCount();
        // Another full second of walking after stop must leave the count where it was.
        long end = System.currentTimeMillis() + 1000;
        walk(200f, () -> System.currentTimeMillis() > end);
        assertEquals(stopped, tracker.getStepCount());
    }

    @Test
    public void aStationaryWalkerHearsTheMapMatchedHeading() throws Exception {
        List<Double> heard = new ArrayList<>();
        // The array is static, so the finally block resets it to null and no other test sees 120.
        a_2.sHeading = new double[]{120.0};
        StepHeadingTracker tracker = new StepHeadingTracker(context, (length, heading) -> heard.add(heading));
        try {
            tracker.start();
            tracker.setStationary(true);
            // The walker faces 90°, but the listener must hear 120°, the value from a_2.sHeading.
            walk(90f, () -> !heard.isEmpty());
            assertEquals(120.0, heard.get(0), 0.5);
        } finally {
            tracker.stop();
            a_2.sHeading = null;
        }
    }
}
