// Stand-in for React Native's bridge map (write side).
package com.facebook.react.bridge;

public class WritableMap extends ReadableMap {
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        mValues.put(key, value == null ? null : value.toHashMap());
    }
}
