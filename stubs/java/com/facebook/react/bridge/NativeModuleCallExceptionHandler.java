// Stand-in for React Native's receiver of errors raised while the bundle runs.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
