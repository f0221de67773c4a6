/*
 * Wraps a pluggable Cache and turns the JSON string it returns for a plugin into a PluginDetail
 * passed to a listener. getCache falls back to a DefaultCache when none was set, so lookups work
 * before setCache is called. Missing, empty or unparseable JSON all reach the listener as a null
 * detail.
 */
package com.aliyun.alink.alirn.cache;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.alirn.cache.modules.PluginDetail;
import com.aliyun.alink.sdk.alirn.DefaultCache;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheHolder {
    private Cache cache;

    public CacheHolder() {
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public Cache getCache() {
        // A new DefaultCache is made on every call while unset; it is not stored in the field.
        return cache == null ? new DefaultCache() : cache;
    }

    public void getPluginDetailAsync(Context context, final String pluginName, final PluginDetailListener listener) {
        getCache().getPluginDetailAsync(context, pluginName, new CachePluginDetailCallback() {
            @Override
            public void onDetailReady(String detailInfoJSONStr) {
                // Covers both a null and an empty string from the cache; the listener still gets
                // exactly one callback.
                if (TextUtils.isEmpty(detailInfoJSONStr)) {
                    listener.onReady(null);
                    return;
                }
                JSONObject detailJsonObject = null;
                try {
                    detailJsonObject = new JSONObject(detailInfoJSONStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only reached as null when the JSONException above was caught, so malformed JSON
                // is treated like no detail.
                if (detailJsonObject == null) {
                    listener.onReady(null);
                    return;
                }

                PluginDetail detail = new PluginDetail();
                detail.pluginName = pluginName;
                // optString gives an empty string for absent keys, so fields are never null here;
                // for {"ver":"1.2"} version is "1.2" and runtime is "".
                detail.runtime = detailJsonObject.optString("runtime");
                detail.version = detailJsonObject.optString("ver");
                detail.sdkVersion = detailJsonObject.optString("sdkVer");
                detail.confId = detailJsonObject.optString("confId");

                listener.onReady(detail);
            }
        });
    }

    public interface PluginDetailListener {
        void onReady(PluginDetail detail);
    }
}
