// Stands in for the Aliyun IoT app framework's AApplication: the Application base class of the app.
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}
