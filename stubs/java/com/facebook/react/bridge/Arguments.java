// Stand-in for React Native's makers of bridge maps and arrays.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = new WritableMap();
        result.mValues.putAll(map);
        return result;
    }

    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray result = new WritableNativeArray();
        // Any object is kept as it is here, whereas React Native throws on an argument type it
        // cannot convert.
        for (Object arg : args) {
            result.mValues.add(arg instanceof ReadableMap ? ((ReadableMap) arg).toHashMap() : arg);
        }
        return result;
    }
}
