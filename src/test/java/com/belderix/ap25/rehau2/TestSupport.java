package com.belderix.ap25.rehau2;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared helpers of the tests: Robolectric's main looper is paused, and work on Schedulers.io() needs time. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in servers (once per JVM) before the app. */
    public static void startStandIns() {
        CloudServer.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, failing after the given milliseconds. */
    public static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
