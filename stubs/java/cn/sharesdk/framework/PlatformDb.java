// Stands in for ShareSDK's PlatformDb (not served): the signed-in platform user, known after the first sign-in.
package cn.sharesdk.framework;

import java.util.UUID;

public class PlatformDb {
    private String mUserId;

    void signIn() {
        if (mUserId == null) {
            mUserId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public String getUserId() {
        return mUserId;
    }
}
