/*
 * Runs at most one runtime build at a time on a shared thread pool and delivers its outcome to the
 * caller's listener on the main thread. triggerBuild claims the building flag, fills a task and
 * submits it; the task runs the builder, clears the flag, and posts either the wrapper or a
 * failure record to a main-looper handler, whose callback calls onReady or onFailed.
 */
package com.aliyun.alink.sdk.alirn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.preload.PreloadConfiguration;
import com.aliyun.alink.alirn.preload.sdk.SDKProvider;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReactInstanceWrapperFactory {
    Application application;
    PreloadConfiguration configuration;
    Handler handler;

    /**
     * A null application or configuration leaves the factory unconfigured, so every later
     * triggerBuild returns at once.
     */
    public ReactInstanceWrapperFactory(Application application, PreloadConfiguration configuration) {
        if (null == application) {
            return;
        }
        if (null == configuration) {
            return;
        }
        this.application = application;
        this.configuration = configuration;
        // Field initializers run before the constructor body, so the callback field below is
        // already set when this handler is made.
        this.handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * True from a claimed trigger until its build returns or throws.
     */
    AtomicBoolean building = new AtomicBoolean(false);

    public boolean isBuilding() {
        return building.get();
    }

    public void triggerBuild(String sdkVersion, SDKProvider sdkProvider, ReactInstanceListener listener) {
        if (null == application || null == configuration) {
            return;
        }

        if (null == listener) {
            return;
        }

        // A trigger arriving while another build runs is dropped without calling its listener.
        if (!building.compareAndSet(false, true)) {
            return;
        }

        LogUtils.d("ReactInstanceWrapperFactory", "trigger build:sdkVersion@" + sdkVersion);

        BuildTask buildTask = new BuildTask();
        buildTask.sdkVersion = sdkVersion;
        buildTask.sdkProvider = sdkProvider;
        buildTask.listener = listener;

        ThreadPool.DefaultThreadPool.getInstance().submit(buildTask);
    }

    /**
     * Its fields are filled by triggerBuild before submit and then read on the pool thread.
     */
    class BuildTask implements Runnable {

        String sdkVersion;
        SDKProvider sdkProvider;
        ReactInstanceListener listener;

        @Override
        public void run() {

            ReactInstanceManagerWrapper.ReactInstanceWrapperBuilder builder = ReactInstanceManagerWrapper.newBuilder();
            builder.setApplication(application)
                    .setSdkVersion(sdkVersion)
                    .setSdkProvider(sdkProvider)
                    .setListener(listener)
                    .setBizPackageHolder(RNGlobalConfig.getBizPackageHolder())
                    .setCacheHolder(RNGlobalConfig.getCacheHolder())
                    .setOptionsFactoryHolder(RNGlobalConfig.getLaunchOptionsFactoryHolder());
            ReactInstanceManagerWrapper wrapper = null;
            try {
                // Blocks this pool thread through every wait in the chain, for example up to 10 +
                // 30 + 10 seconds for SDK info, bundle and context before the SDK load wait.
                wrapper = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception escaping build is reported as code 100.
                builder.errorCode = 100;
                builder.error = e;
            } finally {
                // The flag is cleared before the result is posted, so a new trigger may start a
                // build before this listener runs.
                building.set(false);
            }
            if (null == wrapper) {

                // A failure travels as a BuildResult carrying its own listener; a success uses the
                // listener kept in the wrapper.
                BuildResult buildResult = new BuildResult();
                buildResult.code = builder.errorCode;
                buildResult.message = builder.errorMessage;
                buildResult.exception = builder.error;
                buildResult.listener = listener;
                handler.obtainMessage(CALLBACK_FAILED, buildResult).sendToTarget();
                return;
            }
            handler.obtainMessage(CALLBACK_SUCCESS, wrapper).sendToTarget();
        }
    }

    class BuildResult {
        int code;
        String message;
        Exception exception;
        ReactInstanceListener listener;
    }

    /**
     * Message codes sent from BuildTask to the main-thread callback.
     */
    static final int CALLBACK_FAILED = 0;
    static final int CALLBACK_SUCCESS = 1;


    /**
     * Runs on the main looper; a payload of the wrong type is consumed without a call, and
     * exceptions thrown by listener callbacks are logged and swallowed so they do not reach the
     * looper.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.d("ReactInstanceWrapperFactory", "handleMessage:" + msg.what);
            if (CALLBACK_SUCCESS == msg.what) {
                if (!(msg.obj instanceof ReactInstanceManagerWrapper)) {
                    return true;
                }
                ReactInstanceManagerWrapper wrapper = (ReactInstanceManagerWrapper) msg.obj;
                try {
                    wrapper.listener.onReady(wrapper);
                } catch (Exception e) {
                    LogUtils.e("ReactInstanceWrapperFactory", "exception happen when call reactInstanceReadyListener.onReady");
                    e.printStackTrace();
                }
            } else if (CALLBACK_FAILED == msg.what) {
                if (!(msg.obj instanceof BuildResult)) {
                    return true;
                }
                BuildResult result = (BuildResult) msg.obj;

                try {
                    result.listener.onFailed(result.code, result.message, result.exception);
                } catch (Exception e) {
                    LogUtils.e("ReactInstanceWrapperFactory", "exception happen when call reactInstanceReadyListener.onFailed");
                    e.printStackTrace();
                }
            }
            return true;
        }
    };
}
