// Stand-in for React Native's main-thread helpers.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Off the main thread, assertOnUiThread throws IllegalStateException in this stub, while React
 * Native throws its own AssertionException.
 */
public class UiThreadUtil {
    public static void assertOnUiThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to run on UI thread!");
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
