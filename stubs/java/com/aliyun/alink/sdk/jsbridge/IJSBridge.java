// Stand-in for the Aliyun JS bridge SDK's view of the JS side.
package com.aliyun.alink.sdk.jsbridge;

import android.app.Activity;

import org.json.JSONObject;

public interface IJSBridge {
    void emit(String eventName, JSONObject params);

    Activity getCurrentActivity();

    void reload();
}
