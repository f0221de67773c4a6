// Stand-in for the Aliyun Link SDK channel error (code and message of a failed channel request).
package com.aliyun.alink.linksdk.channel.core.base;

public class AError {
    private final int mCode;
    private final String mMsg;

    public AError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
