// Stand-in for React Native's settable future: a value set once by one thread, awaited by another.
package com.facebook.react.common.futures;

import java.util.concurrent.CompletableFuture;

public class SimpleSettableFuture<T> extends CompletableFuture<T> {
    public void set(T value) {
        complete(value);
    }
}
