// Stand-in for React Native's writable bridge array.
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableArray {
}
