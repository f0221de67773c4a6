/*
 * Keeps a process-wide pool of prebuilt React instance wrappers, built one at a time by a
 * ReactInstanceWrapperFactory. initialize checks the configuration and starts the first build.
 * Each finished build runs a PoolInstanceCallback. It either adds the wrapper to wrapperPool or
 * hands it to the caller waiting for it. It then starts the oldest queued request from
 * pendingRequests, or tops the pool back up to getInstanceNumber. The sync getter takes from the
 * pool. The async getter falls back to a build of its own and queues while the factory is busy.
 * The getter and the callbacks assert they run on the UI thread.
 */
package com.aliyun.alink.alirn.preload;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aliyun.alink.alirn.preload.sdk.SDKProvider;
import com.aliyun.alink.sdk.alirn.AlirnLogger;
import com.aliyun.alink.sdk.alirn.PerformanceTracker;
import com.aliyun.alink.sdk.alirn.ReactInstanceListener;
import com.aliyun.alink.sdk.alirn.ReactInstanceManagerWrapper;
import com.aliyun.alink.sdk.alirn.ReactInstanceWrapperFactory;
import com.aliyun.alink.sdk.alirn.StackTraceUtil;
import com.aliyun.alink.sdk.alirn.UserTrackerHelper;
import com.facebook.react.bridge.UiThreadUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * react native容器池化类
 * Singleton by {@link ReactInstanceManagerWrapperPool#getInstance()}
 */
public class ReactInstanceManagerWrapperPool {
    private static final String TAG = "ReactInstanceManagerWrapperPool";

    private static ReactInstanceManagerWrapperPool instance;
    ReactInstanceWrapperFactory instanceBuilder;


    Context context;
    PreloadConfiguration configuration;

    /**
     * Both flags are set together only after validation passes and are never cleared in the shown
     * code.
     */
    boolean enabled = false;
    boolean initialized = false;

    /**
     * Holds SystemClock.uptimeMillis() from the most recent onTrimMemory call; 0 until then.
     */
    long lastTrimTime = 0;

    /**
     * Idle wrappers are added by callbacks that have no readyListener and taken by
     * getReactInstanceManagerWrapper.
     */
    List<ReactInstanceManagerWrapper> wrapperPool = new LinkedList<>();

    /**
     * Requests that arrived while the factory was busy; one is started, oldest first, each time a
     * build finishes or fails.
     */
    List<PoolInstanceCallback> pendingRequests = new LinkedList<>();

    public static ReactInstanceManagerWrapperPool getInstance() {
        if (instance == null) {
            instance = new ReactInstanceManagerWrapperPool();
        }
        return instance;
    }

    /**
     * 初始化pool 配置{@link PreloadConfiguration}
     */
    public void initialize(
            Application application,
            final SDKProvider sdkProvider) {
        // Fixed configuration for a single prebuilt instance of module "Bone".
        PreloadConfiguration configuration = new PreloadConfiguration() {
            @Override
            public SDKProvider getSDKProvider() {
                return sdkProvider;
            }

            @Override
            public int getInstanceNumber() {
                return 1; //保持单例的预热实例
            }

            @Override
            public String getModuleName() {
                return "Bone";
            }
        };
        // Delegates to the singleton, so calling this on any other instance still configures the
        // shared pool.
        getInstance().initialize(application, configuration);
    }


    public void initialize(
            Application application,
            PreloadConfiguration configuration) {
        // A second call is ignored even if it passes a different configuration.
        if (initialized) {
            AlirnLogger.warn(TAG, "has initialized react instance pool");
            return;
        }
        // 配置校验
        if (configuration == null) {
            AlirnLogger.warn(TAG, "initialize with empty configuration");
            return;
        }
        if (configuration.getSDKProvider() == null) {
            AlirnLogger.warn(TAG, "initialize with empty sdk provider");
            return;
        }
        if (TextUtils.isEmpty(configuration.getModuleName())) {
            AlirnLogger.warn(TAG, "initialize with empty moduleName");
            return;
        }
        // The instance count must be 1 to 3; for example 0 or 4 is rejected, and the pool stays
        // uninitialized.
        if (configuration.getInstanceNumber() <= 0 || configuration.getInstanceNumber() > 3) {
            AlirnLogger.warn(TAG, "initialize with invalid active instance number");
            return;
        }

        initialized = true;
        enabled = true;
        this.context = application;
        this.configuration = configuration;
        this.instanceBuilder = new ReactInstanceWrapperFactory(application, configuration);

        // 开始构建包含指定模块名的react-native容器
        PoolInstanceCallback callback = new PoolInstanceCallback();
        // The callback has no readyListener, so the built wrapper goes into the pool; a null
        // module name marks a prebuild.
        instanceBuilder.triggerBuild(null, configuration.getSDKProvider(), callback);
    }

    public boolean isEnable() {
        return enabled;
    }


    /**
     * 同步方式获取存在于池中的{@link ReactInstanceManagerWrapper}，并自动触发后续池中实例创建
     *
     * @return {@link ReactInstanceManagerWrapper}
     */
    public ReactInstanceManagerWrapper getReactInstanceManagerWrapper(String moduleName) {
        // Neither list is synchronized, so pool access is kept to the UI thread.
        UiThreadUtil.assertOnUiThread();
        ReactInstanceManagerWrapper wrapper = null;


        AlirnLogger.info(TAG, "getReactInstanceManagerWrapper enter:");
        if (!initialized) {
            AlirnLogger.warn(TAG, "ReactInstanceManagerWrapper can not be invoke, initialize first");
            return null;
        }

        // Inactive wrappers are dropped as the scan passes them. The first active wrapper with the
        // same major version is taken. Entries after the match are not checked.
        if (wrapperPool != null && !wrapperPool.isEmpty()) {
            Iterator<ReactInstanceManagerWrapper> iterator = wrapperPool.iterator();
            while (iterator.hasNext()) {
                ReactInstanceManagerWrapper candidate = iterator.next();
                if (!candidate.isActive()) {
                    // 清理不可用实例
                    AlirnLogger.warn(TAG, "find destroyed react instance manager wrapper");
                    iterator.remove();
                    continue;
                }
                if (candidate.isSameMajorVersion(moduleName)) {
                    wrapper = candidate;
                    iterator.remove();
                    break;
                }
            }
        }

        // 触发预热实例添加
        if (wrapper != null) {
            // Refills only after a successful take, and only when the factory is idle; if a build
            // is running, its onReady may top up instead.
            if (wrapperPool.size() < configuration.getInstanceNumber() && !instanceBuilder.isBuilding()) {
                PoolInstanceCallback callback = new PoolInstanceCallback();
                instanceBuilder.triggerBuild(null, configuration.getSDKProvider(), callback);
            }
        }
        AlirnLogger.info(TAG, String.format(Locale.ENGLISH, "getReactInstanceManagerWrapper return %s", wrapper == null ? "null" : "instance"));

        return wrapper;
    }

    /**
     * 异步方式获取{@link ReactInstanceManagerWrapper}，如果池中没有可用实例，则触发实例的创建
     */
    public void getReactInstanceManagerWrapperAsync(String moduleName, ReactInstanceListener readyListener) {
        if (!initialized) {
            AlirnLogger.warn(TAG, "getReactInstanceManagerWrapperAsync can not be invoke, initialize first");
            return;
        }

        if (readyListener == null) {
            AlirnLogger.warn(TAG, "OnReactInstanceReadyListener can not be null");
            return;
        }

        AlirnLogger.info(TAG, "getReactInstanceManagerWrapperAsync enter:");
        // Tries the pool first; this call also asserts the UI thread.
        ReactInstanceManagerWrapper pooled = getReactInstanceManagerWrapper(moduleName);
        if (pooled != null) {
            // 有可用实例，直接返回 readyListener.onReady()
            try {
                // Listener exceptions are caught and logged so they do not propagate to this
                // caller.
                readyListener.onReady(pooled);
            } catch (Exception e) {
                AlirnLogger.warn(TAG, "exception happen in OnReactInstanceReadyListener.onReady");
                e.printStackTrace();
            }
            return;
        }

        // 触发实例的创建，并返回给 readyListener.onReady()
        PoolInstanceCallback callback = new PoolInstanceCallback();
        // A non-null readyListener makes onReady hand the new wrapper to this caller instead of
        // the pool.
        callback.moduleName = moduleName;
        callback.readyListener = readyListener;

        // The factory runs one build at a time; otherwise the request waits and is started by the
        // running build's callback.
        if (!instanceBuilder.isBuilding()) {
            instanceBuilder.triggerBuild(moduleName, configuration.getSDKProvider(), callback);
        } else {
            pendingRequests.add(callback);
            AlirnLogger.info(TAG, "waiting building");
        }
    }

    /**
     * 记录内存清理的时间
     */
    public void onTrimMemory(int level) {
        if (!initialized) {
            AlirnLogger.warn(TAG, "recycle can not be invoke, initialize first");
            return;
        }
        UiThreadUtil.assertOnUiThread();

        // Only the time is recorded; no pooled wrapper is released here.
        recordTrimTime();
    }

    /**
     * 目前仅校验初始化状态与线程
     */
    public void clearInstances() {
        if (!initialized) {
            AlirnLogger.warn(TAG, "recycle can not be invoke, initialize first");
            return;
        }
        UiThreadUtil.assertOnUiThread();
    }

    private void recordTrimTime() {
        lastTrimTime = SystemClock.uptimeMillis();
    }

    /**
     * One callback is made per build; a null readyListener marks a pool prebuild.
     */
    class PoolInstanceCallback implements ReactInstanceListener {
        String moduleName;

        ReactInstanceListener readyListener;

        @Override
        public void onReady(ReactInstanceManagerWrapper wrapper) {
            UiThreadUtil.assertOnUiThread();
            AlirnLogger.info(TAG, "create react instance success");
            // 新创建的预热实例，加入到池中
            if (readyListener == null) {
                wrapperPool.add(wrapper);
            } else {
                // 外部直接创建实例，新创建的实例直接使用
                try {
                    readyListener.onReady(wrapper);
                } catch (Exception e) {
                    AlirnLogger.warn(TAG, "exception happen in OnReactInstanceReadyListener.onReady");
                    e.printStackTrace();
                }
            }

            // 是否有等待中的请求
            if (!pendingRequests.isEmpty()) {
                PoolInstanceCallback cb = pendingRequests.remove(0);
                instanceBuilder.triggerBuild(cb.moduleName, configuration.getSDKProvider(), cb);
                return;
            }


            // 是否需要创建新的预热实例
            if (wrapperPool.size() < configuration.getInstanceNumber()) {
                PoolInstanceCallback cb = new PoolInstanceCallback();
                instanceBuilder.triggerBuild(null, configuration.getSDKProvider(), cb);
            }
        }

        @Override
        public void onFailed(int errorCode, String errMsg, Exception e) {
            UiThreadUtil.assertOnUiThread();
            AlirnLogger.warn(TAG, "create react instance failed caused by " + errorCode + ", detail:" + errMsg);

            // Error code 2 is reported as a download failure, using an empty message when no
            // exception was given.
            if (2 == errorCode) {
                PerformanceTracker tracker = PerformanceTracker.getPreloadTracker();
                Map<String, String> detail = new HashMap<>(2);
                detail.put("message", e == null ? "" : e.getMessage());
                detail.put("stack", StackTraceUtil.getStackTrace(e));
                tracker.addParams(detail);
                UserTrackerHelper.sendDownloadFailed(tracker);
            }

            if (readyListener != null) {
                try {
                    readyListener.onFailed(errorCode, errMsg, e);
                } catch (Exception exception) {
                    AlirnLogger.warn(TAG, "exception happen in OnReactInstanceReadyListener.onFailed");
                    exception.printStackTrace();
                }
            }

            // 是否有等待中的请求
            if (!pendingRequests.isEmpty()) {
                PoolInstanceCallback cb = pendingRequests.remove(0);
                instanceBuilder.triggerBuild(cb.moduleName, configuration.getSDKProvider(), cb);
                return;
            }
        }
    }
}
