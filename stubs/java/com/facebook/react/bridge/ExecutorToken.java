// Stand-in for React Native's token of a JS executor.
package com.facebook.react.bridge;

public class ExecutorToken {
}
