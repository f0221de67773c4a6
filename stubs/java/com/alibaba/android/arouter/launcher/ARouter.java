// Stands in for arouter-api's ARouter: routes come from the generated ARouter$$Group$$<group> classes.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {

    private static ARouter sInstance;
    private static Context sContext;

    private ARouter() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    /**
     * Unlike the real ARouter, this does not throw before init() has run.
     */
    public static ARouter getInstance() {
        synchronized (ARouter.class) {
            if (sInstance == null) {
                sInstance = new ARouter();
            }
            return sInstance;
        }
    }

    public Postcard build(String path) {
        return new Postcard(sContext, path);
    }
}
