package com.aliyun.alink.sdk.alirn;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Converts between the plugins' JSON and the bridge's maps and arrays.
 */
public class ReactConverter {

    public static WritableMap toWritableMap(JSONObject json) throws JSONException {
        return Arguments.makeNativeMap(JSON.parseObject(json.toString()));
    }

    /** Maps become JSONObjects and lists JSONArrays; other values stay as they are. */
    public static Object[] toJavaArray(ReadableArray array) {
        List<Object> values = array.toArrayList();
        Object[] result = new Object[values.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = values.get(i);
            result[i] = value instanceof Map ? new JSONObject((Map) value) : value instanceof List ? new JSONArray((List) value) : value;
        }
        return result;
    }
}
