// Stands in for the Aliyun IoT API client's APIGatewayHttpAdapterImpl: the app key kept under an auth code.
package com.aliyun.iot.aep.sdk.apiclient.adapter;

import android.content.Context;

public class APIGatewayHttpAdapterImpl {

    /** The app key of this stand-in's security image (the real one is read from the app's signed image). */
    private static final String APP_KEY = "28061984";

    public static String getAppKey(Context context, String authCode) {
        return authCode == null ? null : APP_KEY;
    }
}
