/*
 * Collects named millisecond timestamps plus string params and extras for one load flow, with one
 * lazily created shared tracker for preloading and another for loading. Each getter returns a new
 * HashMap copy, so callers may change the result without touching the tracker.
 */
package com.aliyun.alink.sdk.alirn;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceTracker {

    static PerformanceTracker preloadTracker;
    static PerformanceTracker loadTracker;

    public static PerformanceTracker getPreloadTracker() {
        return null == preloadTracker ? (preloadTracker = new PerformanceTracker()) : preloadTracker;
    }

    public static PerformanceTracker getLoadTracker() {
        return null == loadTracker ? (loadTracker = new PerformanceTracker()) : loadTracker;
    }

    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>(10);
    private Map<String, String> params = new HashMap(10);
    private Map<String, String> extras = new HashMap(10);

    public void clear() {
        timestamps.clear();
        params.clear();
        extras.clear();
    }

    /**
     * A later mark with the same name replaces the earlier time, so each name keeps only its last
     * mark.
     */
    public void markTime(String name) {
        timestamps.put(name, System.currentTimeMillis());
    }

    public Map<String, Long> getTimestamps() {
        return new HashMap<>(timestamps);
    }

    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(this.params);
    }

    public void addExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        return new HashMap<>(this.extras);
    }

}
