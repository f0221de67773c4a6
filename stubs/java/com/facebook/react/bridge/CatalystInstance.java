// Stand-in for React Native's bridge instance between native modules and the bundle.
package com.facebook.react.bridge;

public interface CatalystInstance {
    void callFunction(ExecutorToken token, String module, String method, ReadableArray arguments);

    <T extends NativeModule> T getNativeModule(Class<T> moduleClass);

    void destroy();

    boolean isDestroyed();
}
