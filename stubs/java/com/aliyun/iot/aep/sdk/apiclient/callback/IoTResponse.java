// Stand-in for a response of the Aliyun IoT API gateway (code, messages, data).
package com.aliyun.iot.aep.sdk.apiclient.callback;

public class IoTResponse {
    private final int mCode;
    private final String mMessage;
    private final Object mData;

    public IoTResponse(int code, String message, Object data) {
        mCode = code;
        mMessage = message;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getLocalizedMsg() {
        return mMessage;
    }

    public Object getData() {
        return mData;
    }
}
