// Stand-in for React Native's bridge map (read side): plain Java values, nested maps and lists as java.util ones.
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap {
    final HashMap<String, Object> mValues = new HashMap<>();

    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    public ReadableType getType(String name) {
        return ReadableType.of(mValues.get(name));
    }

    public String getString(String name) {
        return (String) mValues.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mValues);
    }
}
