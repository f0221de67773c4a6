// Stand-in for the Aliyun JS bridge SDK's answer of a plugin call.
package com.aliyun.alink.sdk.jsbridge;

import org.json.JSONObject;

public interface BoneCallback {
    void success(JSONObject data);

    void failed(String code, String msg);

    void failed(String code, String msg, String localizedMsg);

    void failed(String code, String msg, String localizedMsg, JSONObject extra);
}
