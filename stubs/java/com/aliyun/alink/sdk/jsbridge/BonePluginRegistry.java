// Stand-in for the Aliyun JS bridge SDK's plugin registry: bridge name -> plugin class.
package com.aliyun.alink.sdk.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BonePluginRegistry {

    static final Map<String, Class<?>> PLUGINS = new ConcurrentHashMap<>();

    public static void register(String name, Class<?> pluginClass) {
        PLUGINS.put(name, pluginClass);
    }
}
