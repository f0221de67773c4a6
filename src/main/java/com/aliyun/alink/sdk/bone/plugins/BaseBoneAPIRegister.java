/*
 * Registers five plugin classes with BonePluginRegistry under string keys and holds static
 * environment and API-level settings that other code can read or reassign.
 */
package com.aliyun.alink.sdk.bone.plugins;

import com.aliyun.alink.sdk.bone.plugins.alog.BoneALog;
import com.aliyun.alink.sdk.bone.plugins.app.BoneApp;
import com.aliyun.alink.sdk.bone.plugins.request.BoneRequest;
import com.aliyun.alink.sdk.bone.plugins.router.BoneRouter;
import com.aliyun.alink.sdk.bone.plugins.system.BoneSystem;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;

public class BaseBoneAPIRegister {
    /**
     * Public, static and non-final, so any caller can change these values at run time and every
     * reader shares the change.
     */
    public static String PLUGIN_ENV = "test";
    public static String SERVER_ENV = "RELEASE";

    public static int API_LEVEL = 1;

    public void register() {
        BonePluginRegistry.register("BoneApp", BoneApp.class);
        BonePluginRegistry.register("BoneSystem", BoneSystem.class);
        BonePluginRegistry.register("BoneRequest", BoneRequest.class);
        // The key "BoneLog" differs from the class name BoneALog, so callers must use the key, not
        // the class name.
        BonePluginRegistry.register("BoneLog", BoneALog.class);
        BonePluginRegistry.register("BoneRouter", BoneRouter.class);
    }
}
