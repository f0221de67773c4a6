package com.aliyun.alink.alirn.cache;

import android.content.Context;

/**
 * Supplied by the caller: finds the local copies of bundles and the JSON details of plugins.
 */
public interface Cache {

    String getCacheFile(Context ctx, String url);

    void getCacheFileAsync(Context ctx, String pluginId, String bundleURL, CacheCallback callback);

    void getPluginDetailAsync(Context ctx, String pluginId, CachePluginDetailCallback callback);
}
