// Stand-in for the Aliyun OpenAccount session of a signed-in user.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String mUserId;

    public OpenAccountSession(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "OpenAccountSession{userId=" + mUserId + "}";
    }
}
