/*
 * Stands in as a cache that holds nothing: the lookup returns an empty path, and both async
 * methods call their callback at once, on the calling thread, with an empty string.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;

import com.aliyun.alink.alirn.cache.Cache;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.cache.CachePluginDetailCallback;

public class DefaultCache implements Cache {

    @Override
    public String getCacheFile(Context ctx, String url) {
        return "";
    }

    @Override
    public void getCacheFileAsync(Context ctx, String pluginId,String bundleURL, CacheCallback callback) {
        callback.onFileReady("");
    }

    @Override
    public void getPluginDetailAsync(Context ctx, String pluginId, CachePluginDetailCallback callback) {
        callback.onDetailReady("");
    }
}
