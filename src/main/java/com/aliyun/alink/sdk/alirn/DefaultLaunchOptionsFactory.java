/*
 * Supplies launch options as a new, empty Bundle created with an initial capacity of five.
 */
package com.aliyun.alink.sdk.alirn;

import android.os.Bundle;

import com.aliyun.alink.alirn.launch.LaunchOptionsFactory;

public class DefaultLaunchOptionsFactory implements LaunchOptionsFactory {
    @Override
    public Bundle create() {
        return new Bundle(5);
    }
}
