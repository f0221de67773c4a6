// Stand-in for the patched React Native's default handler setting; the plain runtime reports to the builder's handler.
package com.facebook.react.devsupport;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

public class NativeModuleCallExceptionHandlerProvider {
    public static void setDefaultNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
    }
}
