/*
 * Reports native module call errors: each one is logged, kept as the last exception, passed to an
 * optional delegate and sent as a runtime error event. With no delegate the error is counted
 * against the preload tracker, otherwise against the load tracker.
 */
package com.aliyun.alink.sdk.alirn;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

import java.util.HashMap;
import java.util.Map;

public class WrappedExceptionHandler implements NativeModuleCallExceptionHandler {
    NativeModuleCallExceptionHandler delegate;
    Exception lastException;

    public void setDelegate(NativeModuleCallExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleException(Exception e) {
        LogUtils.e("WrappedNativeModuleCallExceptionHandler", "JS error happen:");
        e.printStackTrace();
        // Wrapping gives build a non-null error to report with code 4.
        lastException = new RuntimeException(e);
        try {
            // Delegate failures are swallowed, so the tracking below still happens.
            if (delegate != null) {
                delegate.handleException(e);
            }
        } catch (Exception ignored) {
        }

        PerformanceTracker tracker = PerformanceTracker.getLoadTracker();
        if (null == delegate) {
            tracker = PerformanceTracker.getPreloadTracker();
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("type", "runtime_exeption");
        params.put("message", e.getMessage());
        params.put("stack", ExceptionUtils.getStackTrace(e));
        tracker.addParams(params);

        UserTrackerHelper.sendRuntimeError(tracker);
    }

    public Exception getLastException() {
        return lastException;
    }
}
