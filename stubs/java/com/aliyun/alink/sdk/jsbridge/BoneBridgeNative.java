// Stand-in for the Aliyun JS bridge SDK's native side: a call runs the registered plugin's public method (args..., BoneCallback).
package com.aliyun.alink.sdk.jsbridge;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class BoneBridgeNative {

    public BoneBridgeNative(Context context, IJSBridge jsBridge) {
    }

    /** Each call makes a new plugin, so no plugin outlives its call to hear these. */
    public void dispatchOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispatchOnResume() {
    }

    public void dispatchOnPause() {
    }

    public void dispatchOnDestroy() {
    }

    public void destroy() {
    }

    public void call(String module, String method, Object[] args, BoneCallback callback) {
        Class<?> plugin = BonePluginRegistry.PLUGINS.get(module);
        if (plugin == null) {
            callback.failed("404", "PLUGIN_NOT_FOUND");
            return;
        }
        for (Method candidate : plugin.getMethods()) {
            Class<?>[] types = candidate.getParameterTypes();
            if (candidate.getName().equals(method) && types.length == args.length + 1 && types[args.length] == BoneCallback.class) {
                Object[] values = Arrays.copyOf(args, args.length + 1);
                values[args.length] = callback;
                try {
                    candidate.invoke(plugin.getConstructor().newInstance(), values);
                } catch (Exception e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    callback.failed("500", String.valueOf(cause));
                }
                return;
            }
        }
        callback.failed("404", "METHOD_NOT_FOUND");
    }
}
