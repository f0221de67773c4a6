package com.aliyun.alink.alirn.cache;

public interface CacheCallback {
    /** The local path of the bundle, or an empty string when there is none. */
    void onFileReady(String file);
}
