// Stand-in for React Native's callback into the bundle.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
