/*
 * Builds a React Native instance for a device SDK and wraps it for reuse. The builder runs a
 * blocking chain: it resolves SDK info from a provider, fetches the bundle file through the cache,
 * starts the React context on the main thread and waits for it, then waits for the SDK to report
 * that it has loaded. Each wait has a timeout, and a failing step leaves an error code in the
 * builder and makes build return null. The preload performance tracker is marked along the way and
 * sent only when the build succeeds.
 */
package com.aliyun.alink.sdk.alirn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.cache.CacheCallback;
import com.aliyun.alink.alirn.cache.CacheHolder;
import com.aliyun.alink.alirn.preload.sdk.SDKCallback;
import com.aliyun.alink.alirn.preload.sdk.SDKInfo;
import com.aliyun.alink.alirn.preload.sdk.SDKProvider;
import com.aliyun.alink.alirn.rnpackage.alinkcore.ALinkCorePackage;
import com.aliyun.alink.alirn.rnpackage.alinkcore.NoneDevPackage;
import com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone.BoneBootStrap;
import com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone.BoneBridge;
import com.aliyun.alink.alirn.rnpackage.biz.BizPackageHolder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.devsupport.NativeModuleCallExceptionHandlerProvider;
import com.facebook.react.shell.MainReactPackage;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ReactInstanceManagerWrapper {

    /**
     * A builder holds one build's inputs and its error state, so each build should use a new one.
     */
    static ReactInstanceWrapperBuilder newBuilder() {
        return new ReactInstanceWrapperBuilder();
    }


    /**
     * After build returns null, the caller reads errorCode and error from this builder to learn
     * why.
     */
    static class ReactInstanceWrapperBuilder {
        Application application;
        String sdkVersion;
        SDKProvider sdkProvider;
        BizPackageHolder bizPackageHolder;
        CacheHolder cacheHolder;
        LaunchOptionsFactoryHolder optionsFactoryHolder;
        ReactInstanceListener listener;

        /**
         * Context creation and destruction are posted here so they run on the main looper.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String errorMessage;
        /**
         * Set by the failing step: 5 for missing or incomplete SDK info, 2 for a missing bundle
         * file, 3 for a timeout while starting or waiting for the SDK, 4 for a context lost after
         * startup.
         */
        int errorCode;
        Exception error;

        ReactInstanceWrapperBuilder setApplication(Application application) {
            this.application = application;
            return this;
        }

        ReactInstanceWrapperBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        ReactInstanceWrapperBuilder setSdkProvider(SDKProvider sdkProvider) {
            this.sdkProvider = sdkProvider;
            return this;
        }

        ReactInstanceWrapperBuilder setListener(ReactInstanceListener listener) {
            this.listener = listener;
            return this;
        }

        ReactInstanceWrapperBuilder setBizPackageHolder(BizPackageHolder bizPackageHolder) {
            this.bizPackageHolder = bizPackageHolder;
            return this;
        }

        ReactInstanceWrapperBuilder setCacheHolder(CacheHolder cacheHolder) {
            this.cacheHolder = cacheHolder;
            return this;
        }

        ReactInstanceWrapperBuilder setOptionsFactoryHolder(LaunchOptionsFactoryHolder optionsFactoryHolder) {
            this.optionsFactoryHolder = optionsFactoryHolder;
            return this;
        }

        /**
         * Turns the provider's callback into a blocking call: the callback fills a future and this
         * thread waits up to 10 seconds for it. An empty sdkVersion asks for the default SDK, any
         * other value for that version.
         */
        private SDKInfo fetchSdkInfo(SDKProvider sdkProvider, String sdkVersion, PerformanceTracker tracker) {
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "getSDKInfo Start:" + sdkVersion);
            final SimpleSettableFuture<SDKInfo> future = new SimpleSettableFuture<>();
            if (TextUtils.isEmpty(sdkVersion)) {
                sdkProvider.getDefaultSDK(new SDKCallback() {
                    @Override
                    public void onSDKReady(SDKInfo sdkInfo) {
                        // Info without a version or url counts as no SDK, so build sees null and
                        // reports code 5.
                        if (null == sdkInfo ||
                                TextUtils.isEmpty(sdkInfo.version) ||
                                TextUtils.isEmpty(sdkInfo.url)) {
                            future.set(null);
                            return;
                        }
                        future.set(sdkInfo);
                    }
                });
            } else {
                sdkProvider.getSDK(sdkVersion, new SDKCallback() {
                    @Override
                    public void onSDKReady(SDKInfo sdkInfo) {
                        if (null == sdkInfo ||
                                TextUtils.isEmpty(sdkInfo.version) ||
                                TextUtils.isEmpty(sdkInfo.url)) {
                            future.set(null);
                            return;
                        }
                        future.set(sdkInfo);
                    }
                });
            }
            SDKInfo sdkInfo = null;
            try {
                // On timeout, interruption or a failed future the result stays null without an
                // error code here; build then sets code 5.
                sdkInfo = future.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "getSDKInfo End:" + (null == sdkInfo ? "null" : sdkInfo.version + "||" + sdkInfo.url));
            return sdkInfo;
        }

        /**
         * Asks the cache for this SDK's bundle and waits up to 30 seconds for the callback; it
         * returns null on timeout or failure and leaves checking the path to build.
         */
        private String fetchBundleFile(SDKInfo sdkInfo) {
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "getDownloadedBundleFile Start");
            final SimpleSettableFuture<String> future = new SimpleSettableFuture<>();
            // The callback only sets the future, so it may be called on any thread, including
            // synchronously as DefaultCache does.
            cacheHolder.getCache().getCacheFileAsync(application, sdkInfo.id,sdkInfo.url, new CacheCallback() {
                @Override
                public void onFileReady(String file) {
                    future.set(file);
                }
            });
            String bundleFile = null;
            try {
                bundleFile = future.get(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "getDownloadedBundleFile End:" + bundleFile);
            return bundleFile;
        }

        /**
         * Starts the instance in BEFORE_RESUME without developer support. It returns the manager
         * once its context is initialized, or null if that takes more than 10 seconds; a manager
         * given up on is destroyed.
         */
        private ReactInstanceManager createInstanceManager(SDKInfo sdkInfo, String bundleFile, BizPackageHolder bizPackageHolder, WrappedExceptionHandler exceptionHandler) {
            ReactInstanceManager.Builder builder = ReactInstanceManager.builder();
            // With developer support off, React loads the JS from bundleFile starting at
            // entryName, and native module call errors go to exceptionHandler, whose delegate the
            // wrapper's owner can set later.
            builder
                    .setApplication(application)
                    .setUseDeveloperSupport(false)
                    .setJSBundleFile(bundleFile)
                    .setJSMainModuleName(sdkInfo.entryName)
                    .setNativeModuleCallExceptionHandler(exceptionHandler)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);

            //set defaultNativeModuleCallExceptionHandler
            NativeModuleCallExceptionHandlerProvider.setDefaultNativeModuleCallExceptionHandler(exceptionHandler);

            // The BoneBootStrap module that awaitSdkLoaded needs must be registered by one of
            // these packages; if none registers it, awaitSdkLoaded returns false and the build
            // fails.
            builder.addPackage(new MainReactPackage());

            builder.addPackage(new ALinkCorePackage());

            builder.addPackage(new NoneDevPackage());

            // A null holder falls back to a new default holder, so a business package is always
            // added.
            if (null == bizPackageHolder) {
                bizPackageHolder = new BizPackageHolder();
            }
            builder.addPackage(bizPackageHolder.getBizPackage());

            LogUtils.d("ReactInstanceManagerWrapper.Builder", "create ReactInstanceManager");
            final ReactInstanceManager instanceManager = builder.build();

            // The listener is added before creation is posted, so the initialization event cannot
            // be missed.
            final SimpleSettableFuture<ReactInstanceManager> future = new SimpleSettableFuture<>();
            instanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    future.set(instanceManager);
                }
            });

            // Context creation runs on the main thread, so this method must not be called there:
            // the wait below would block the posted task and time out after 10 seconds.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("ReactInstanceManagerWrapper.Builder", "createReactContextInBackground Start");
                    PerformanceTracker.getPreloadTracker().markTime("load");
                    instanceManager.createReactContextInBackground();
                }
            });

            //get ReactInstanceManager
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "get ReactInstanceManager Start");
            ReactInstanceManager readyReactInstanceManger = null;
            try {
                // Only a timeout sets code 3; on every failure the result stays null.
                readyReactInstanceManger = future.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
                errorCode = 3;
                error = e;
            }
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "get ReactInstanceManager End: readyReactInstanceManger = " + readyReactInstanceManger);
            if (null == readyReactInstanceManger) {
                destroyOnMainThread(instanceManager);
            }
            return readyReactInstanceManger;
        }

        /**
         * Destroys a manager the build gives up on. This runs on the main thread, as React wants,
         * and after a context creation that is still posted there, so no instance is left running.
         */
        private void destroyOnMainThread(final ReactInstanceManager instanceManager) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    instanceManager.destroy();
                }
            });
        }

        /**
         * Looks up the bootstrap module in the ready context and blocks until it reports SDK load
         * completion. It returns false when the module is absent or the wait is interrupted, fails
         * or times out; only the timeout sets code 3.
         */
        private boolean awaitSdkLoaded(ReactContext reactContext) {
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "wait onSDKLoadCompleted Start");
            boolean success = false;
            BoneBootStrap bootStrap = reactContext.getNativeModule(BoneBootStrap.class);
            if (null != bootStrap) {
                try {
                    bootStrap.waitSDKLoadCompletedReady();
                    LogUtils.d("ReactInstanceManagerWrapper.Builder", "received onSDKLoadCompleted");
                    success = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    errorCode = 3;
                    error = e;
                }
            }
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "wait onSDKLoadCompleted End:" + success);
            return success;
        }

        /**
         * Runs the whole chain on the calling thread and returns null on any failure, leaving the
         * cause in errorCode and error. The preload tracker is cleared first, so its timestamps
         * describe only this build.
         */
        public ReactInstanceManagerWrapper build() {
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "build Start");
            PerformanceTracker tracker = PerformanceTracker.getPreloadTracker();
            tracker.clear();
            tracker.addExtra("runtimeVersion", "2.0.0");
            tracker.addExtra("pluginEnv", RNGlobalConfig.pluginEnv);
            // A full success records begin, download, waitingUIThreadToLoad, load (when creation
            // starts on the main thread), waitingSDKReady and end; sendPreloadPerformance reports
            // them as JSON.
            tracker.markTime("begin");

            //get device sdk version
            SDKInfo sdkInfo = fetchSdkInfo(sdkProvider, sdkVersion, tracker);
            // All four fields are needed: id and url for the cache lookup, entryName as the JS
            // main module, and version for later isSameMajorVersion checks.
            if (null == sdkInfo ||
                    TextUtils.isEmpty(sdkInfo.id) ||
                    TextUtils.isEmpty(sdkInfo.version) ||
                    TextUtils.isEmpty(sdkInfo.entryName) ||
                    TextUtils.isEmpty(sdkInfo.url)) {
                errorCode = 5;
                return null;
            }

            tracker.addExtra("jsBundle", sdkInfo.url);
            tracker.markTime("download");

            //fetch bundle file
            final String bundleFile = fetchBundleFile(sdkInfo);
            // Code 2 when the path from the cache does not name an existing file.
            if (!FileUtils.exists(bundleFile)) {
                errorCode = 2;
                return null;
            }
            PerformanceTracker.getPreloadTracker().markTime("waitingUIThreadToLoad");

            // One handler serves both the build and the finished wrapper; exceptions recorded
            // during startup stay available for code 4.
            WrappedExceptionHandler exceptionHandler = new WrappedExceptionHandler();
            ReactInstanceManager readyReactInstanceManger = createInstanceManager(sdkInfo, bundleFile,bizPackageHolder, exceptionHandler);
            // No code is set here; createInstanceManager has already set code 3 if the wait timed
            // out.
            if (null == readyReactInstanceManger) {
                LogUtils.e("ReactInstanceManagerWrapper.Builder", "readyReactInstanceManger = null");
                return null;
            }

            ReactContext reactContext = readyReactInstanceManger.getCurrentReactContext();
            // Initialization was reported, but the context may have lost its catalyst instance
            // since; the handler's last recorded exception, if any, becomes the error with code 4.
            if (null == reactContext ||
                    !reactContext.hasActiveCatalystInstance()) {
                LogUtils.e("ReactInstanceManagerWrapper.Builder", "readyReactInstanceManger has been destroyed" + readyReactInstanceManger);
                errorCode = 4;
                error = exceptionHandler.getLastException();
                return null;
            }

            PerformanceTracker.getPreloadTracker().markTime("waitingSDKReady");
            boolean sdkReady = awaitSdkLoaded(reactContext);
            if (!sdkReady) {
                LogUtils.e("ReactInstanceManagerWrapper.Builder", "failed to receive onSDKLoadCompleted");
                // The manager already exists here, so it is destroyed on the main thread before
                // the build fails.
                destroyOnMainThread(readyReactInstanceManger);
                return null;
            }

            PerformanceTracker.getPreloadTracker().markTime("end");
            // Preload metrics are sent only on success; every failed build returns before this.
            UserTrackerHelper.sendPreloadPerformance();
            LogUtils.d("ReactInstanceManagerWrapper.Builder", "build End");
            // The wrapper keeps the listener so the factory can call onReady with it on the main
            // thread.
            return new ReactInstanceManagerWrapper(sdkInfo, listener, readyReactInstanceManger, exceptionHandler);
        }
    }

    /**
     * Set once by the builder; instanceManager becomes null after destroy.
     */
    SDKInfo sdkInfo;
    ReactInstanceListener listener;
    ReactInstanceManager instanceManager;
    WrappedExceptionHandler exceptionHandler;

    private ReactInstanceManagerWrapper(SDKInfo sdkInfo, ReactInstanceListener listener, ReactInstanceManager manager, WrappedExceptionHandler exceptionHandler) {
        this.sdkInfo = sdkInfo;
        this.listener = listener;
        this.instanceManager = manager;
        this.exceptionHandler = exceptionHandler;
    }

    public SDKInfo getSdkInfo() {
        return sdkInfo;
    }

    public ReactInstanceManager getInstanceManager() {
        return instanceManager;
    }

    /**
     * Once a delegate is set, native errors are counted against the load tracker instead of the
     * preload tracker.
     */
    public void setExceptionHandler(NativeModuleCallExceptionHandler exceptionHandler) {
        this.exceptionHandler.setDelegate(exceptionHandler);
    }

    /**
     * Handlers are detached while the manager still exists, because detaching reads its current
     * context; repeat calls only clear the delegate again.
     */
    public void destroy() {
        detachHandlers();
        if (null != instanceManager) {
            instanceManager.destroy();
            instanceManager = null;
        }
    }

    /**
     * Active means the manager exists and its current context still has a live catalyst instance;
     * after destroy it is false.
     */
    public boolean isActive() {
        if (null == instanceManager) {
            return false;
        }
        ReactContext reactContext = instanceManager.getCurrentReactContext();
        if (null == reactContext) {
            return false;
        }
        return reactContext.hasActiveCatalystInstance();
    }

    /**
     * Compares the text before the first dot, ignoring case: "2.1.0" and "2.4" both give "2" and
     * match, while "10.1" gives "10" and "1.0" gives "1", so they do not. Empty input or a wrapper
     * without a version returns false.
     */
    public boolean isSameMajorVersion(String sdkVersion) {
        if (TextUtils.isEmpty(sdkVersion) ||
                null == sdkInfo ||
                TextUtils.isEmpty(sdkInfo.version)) {
            return false;
        }
        String currentVersion = sdkInfo.version.split("\\.")[0];
        String targetVersion = sdkVersion.split("\\.")[0];
        return targetVersion.equalsIgnoreCase(currentVersion);
    }

    /**
     * Clears the delegate first, so later native errors go to the preload tracker, unhooks the
     * reload handler, then winds the lifecycle down.
     */
    private void detachHandlers() {
        exceptionHandler.setDelegate(null);
        if (null != instanceManager) {
            ReactContext reactContext = instanceManager.getCurrentReactContext();
            // Without a context there is nothing to unhook, and the lifecycle calls are skipped
            // too.
            if (null == reactContext) {
                return;
            }
            BoneBridge bridge = reactContext.getNativeModule(BoneBridge.class);
            if (null != bridge) {
                bridge.setReloadHandler(null);
            }
            // The two checks run in order and each reads the state anew: a resumed host is paused
            // first, and a host in BEFORE_RESUME is then destroyed.
            if (LifecycleState.RESUMED == instanceManager.getLifecycleState()) {
                instanceManager.onHostPause();
            }
            if (LifecycleState.BEFORE_RESUME == instanceManager.getLifecycleState()) {
                instanceManager.onHostDestroy();
            }
        }

    }
}
