package com.aliyun.alink.alirn.cache;

public interface CachePluginDetailCallback {
    /** The plugin detail as JSON text, or an empty string when there is none. */
    void onDetailReady(String detailInfoJSONStr);
}
