// Stand-in for React Native's bridge array: plain Java values, nested maps and lists as java.util ones.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray {
    final ArrayList<Object> mValues = new ArrayList<>();

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mValues);
    }
}
