/*
 * Keeps background threads by name in a map. runThread reuses the live thread of that name or
 * starts a new one, then posts the task to it through a fresh Handler; destroyThread stops the
 * named threads and forgets them. Both methods are synchronized on the instance, so only one
 * caller at a time changes the map.
 */
package com.belderix.ap25.openaui.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named background threads, each with a Handler. */
public class ThreadManager {

    private static final String TAG = "ThreadManager";
    private static ThreadManager instance;
    private final Map<String, HandlerThread> mThreads = new HashMap<>();

    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                instance = new ThreadManager();
            }
            return instance;
        }
    }

    /** Runs r on the thread of that name (started if need be); returns its Handler, or null on failure. */
    public synchronized Handler runThread(String name, Runnable r) {
        try {
            HandlerThread thread = mThreads.get(name);
            // A thread that has quit or died is replaced under the same name.
            if (thread == null || !thread.isAlive()) {
                thread = new HandlerThread(name);
                thread.start();
                mThreads.put(name, thread);
            }
            // getLooper blocks until a new thread has its Looper ready. A new Handler is made on
            // each call, so callers may get different Handlers for the same thread.
            Handler handler = new Handler(thread.getLooper());
            handler.post(r);
            return handler;
        } catch (Exception e) {
            Log.e(TAG, "runThread " + name + ": " + e.getMessage());
            return null;
        }
    }

    public synchronized void destroyThread(List<String> names) {
        for (String name : names) {
            HandlerThread thread = mThreads.remove(name);
            if (thread != null) {
                // quit drops any tasks still queued on the thread; names not in the map are
                // skipped.
                thread.quit();
            }
        }
    }
}
