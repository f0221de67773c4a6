/*
 * Application subclass whose onCreate publishes static mContext and mApp references, initializes
 * ARouter with this application, and then runs LivingLinkAppHelper's onCreate; both static fields
 * are null until onCreate has run.
 */
package com.belderix.ap25.openaui.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;

public class BaseApplication extends AApplication {

    public static Context mContext;
    public static Application mApp;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mApp = this;
        initARouter();
        new LivingLinkAppHelper().onCreate(this);
    }


    /*初始化ARouter*/
    private void initARouter() {
        ARouter.init(this);   //将当前application传进入
    }

}
