/*
 * Exposes a React Native module that loads an extra JavaScript bundle into the running catalyst
 * instance. loadBundle validates the JS arguments and replies at once with a start-loading result,
 * then loadComponent records the URL and submits a task to the default thread pool. That task asks
 * the global cache for the bundle file, waits up to 30 seconds for its path and runs the file in
 * the captured instance if the file is valid. The outcome goes only to an optional Java
 * LoadCallback, while hitCache and bundleUrl keep the state of the latest attempt for isHitCache
 * and getBundleUrl.
 */
package com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.hotloader;

import android.text.TextUtils;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.cache.CacheHolder;
import com.aliyun.alink.sdk.alirn.FileUtil;
import com.aliyun.alink.sdk.alirn.PerformanceTracker;
import com.aliyun.alink.sdk.alirn.RNLog;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.cxxbridge.CatalystInstanceImpl;
import com.facebook.react.cxxbridge.JSBundleLoader;

import java.util.concurrent.TimeUnit;

public class HotLoaderModule  extends ReactContextBaseJavaModule {
    /**
     * result is "success", "failed" when no valid file was found, or "exception", and e is
     * non-null only for "exception".
     */
    public interface LoadCallback {
        void onLoadFinished(String result, Exception e);
    }


    /**
     * Taken from RNGlobalConfig at construction and captured by each load task.
     */
    CacheHolder cacheHolder;
    /**
     * Written on the pool thread after the cache lookup, so it reflects the most recently finished
     * lookup, not the latest request.
     */
    boolean hitCache;
    String bundleUrl;

    public HotLoaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        cacheHolder = RNGlobalConfig.getCacheHolder();
        hitCache = false;
        bundleUrl = "";
    }


    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void loadBundle(ReadableMap param, final Callback callback) {
        WritableMap result = Arguments.createMap();

        if (!param.hasKey("bundleUrl")) {
            result.putString("result", "failed");
            result.putString("message", "need bundleUrl");
            callback.invoke(result);
            return;
        }

        if (ReadableType.String != param.getType("bundleUrl")) {
            result.putString("result", "failed");
            result.putString("message", "bundleUrl must be String");
            callback.invoke(result);
            return;
        }

        if (!param.hasKey("pluginId")) {
            result.putString("result", "failed");
            result.putString("message", "need pluginId");
            callback.invoke(result);
            return;
        }

        if (ReadableType.String != param.getType("pluginId")) {
            result.putString("result", "failed");
            result.putString("message", "pluginId must be String");
            callback.invoke(result);
            return;
        }

        ReactContext context = getReactApplicationContext();
        if (null == context) {
            result.putString("result", "failed");
            result.putString("message", "react context is null");
            callback.invoke(result);
            return;
        }

        if (!context.hasActiveCatalystInstance()) {
            result.putString("result", "failed");
            result.putString("message", "catalyst instance is not ready");
            callback.invoke(result);
            return;
        }

        result.putString("result", "success");
        result.putString("message", "start loading");
        callback.invoke(result);
        // No LoadCallback is passed, so the outcome of this load is only logged.
        loadComponent(param.getString("pluginId"), param.getString("bundleUrl"), null);
    }

    /**
     * Returns silently without a context or an active instance; otherwise the load runs on the
     * default thread pool and this method returns at once.
     */
    public void loadComponent(final String pluginId, final String bundleUrl, final LoadCallback callback){
        RNLog.debug("HotLoader", "loadComponent, bundleUrl=" + bundleUrl);
        final ReactApplicationContext context = getReactApplicationContext();
        if (null == context) {
            return;
        }

        if (!context.hasActiveCatalystInstance()) {
            RNLog.error("HotLoader", "catalyst instance is destroyed");
            return;
        }
        // Recorded before the task runs, so getBundleUrl reports the requested URL even if loading
        // later fails.
        this.bundleUrl = bundleUrl;
        // Captured on the calling thread so the task loads into the instance that was active when
        // the load was requested.
        final CatalystInstanceImpl catalystInstance = (CatalystInstanceImpl)context.getCatalystInstance();
        final CacheHolder cacheHolder = this.cacheHolder;

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                RNLog.debug("HotLoader", "onBundleLoadStart");
                Exception error = null;
                String result = "success";

                try {
                    PerformanceTracker.getLoadTracker().markTime("download");
                    RNLog.debug("HotLoader", "getCachedFilePath:get from cache");
                    // The cache answers through a callback, so a settable future turns it into a
                    // blocking wait on the pool thread; if no path arrives within 30 seconds, get
                    // throws and the result becomes "exception".
                    final SimpleSettableFuture<String> filePathFuture = new SimpleSettableFuture<>();

                    cacheHolder.getCache().getCacheFileAsync(context, pluginId, bundleUrl, new CacheCallback() {
                        @Override
                        public void onFileReady(String path) {
                            filePathFuture.set(path);
                        }
                    });

                    //获取加速文件路径
                    String filePath = filePathFuture.get(30, TimeUnit.SECONDS);
                    RNLog.debug("HotLoader", "getCachedFilePath: file path from cache : " + filePath);

                    // A missing or invalid file is treated as an empty path, which counts as a
                    // cache miss and yields "failed".
                    if (!FileUtil.isFileValid(filePath)) {
                        filePath = "";
                    }

                    hitCache = !TextUtils.isEmpty(filePath);
                    PerformanceTracker.getLoadTracker().markTime("load");
                    if (!TextUtils.isEmpty(filePath)) {
                        // The file is evaluated in the captured instance; an exception thrown here
                        // also yields "exception".
                        JSBundleLoader loader = JSBundleLoader.createFileLoader(filePath);
                        loader.loadScript(catalystInstance);
                    } else {
                        result = "failed";
                    }
                } catch (Exception e) {
                    result = "exception";
                    error = e;
                    RNLog.error("HotLoader", "load bundle file failed:" + e.getMessage());
                    e.printStackTrace();
                }

                RNLog.debug("HotLoader", "onBundleLoadCompleted");

                // The callback runs on the pool thread, not the thread that called loadComponent.
                if (null != callback) {
                    callback.onLoadFinished(result, error);
                }
                return;
            }
        };

        ThreadPool.DefaultThreadPool.getInstance().submit(loadTask);
    }

    public boolean isHitCache() {
        return hitCache;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    @Override
    public String getName() {
        return "HotLoader";
    }
}
