/*
 * Lets native code wait until the JavaScript bundle reports that its SDK has loaded. The bridge
 * method completes a one-shot future, and the waiting thread reads it with a timeout.
 * onSDKLoadCompleted must arrive within the 10-second wait, or the wait throws TimeoutException.
 */
package com.aliyun.alink.alirn.rnpackage.alinkcore.nativemodules.bone;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.futures.SimpleSettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The bundle calls onSDKLoadCompleted once its SDK has loaded; the preload waits for that here.
 */
public class BoneBootStrap extends ReactContextBaseJavaModule {

    private final SimpleSettableFuture<Boolean> sdkLoaded = new SimpleSettableFuture<>();

    public BoneBootStrap(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void onSDKLoadCompleted() {
        sdkLoaded.set(true);
    }

    /** Blocks for up to 10 seconds. */
    public void waitSDKLoadCompletedReady() throws InterruptedException, ExecutionException, TimeoutException {
        // The Boolean result is discarded; only whether the future completed in time matters.
        sdkLoaded.get(10, TimeUnit.SECONDS);
    }

    @Override
    public String getName() {
        // JavaScript finds this module on the bridge under this name.
        return "BoneBootStrap";
    }
}
