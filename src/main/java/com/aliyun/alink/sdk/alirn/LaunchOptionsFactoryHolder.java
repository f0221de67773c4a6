/*
 * Holds a settable launch-options factory; when none is set, each get returns a fresh default
 * factory that yields empty bundles.
 */
package com.aliyun.alink.sdk.alirn;

import com.aliyun.alink.alirn.launch.LaunchOptionsFactory;

public class LaunchOptionsFactoryHolder {

    private LaunchOptionsFactory factory;

    public void setFactory(LaunchOptionsFactory factory) {
        this.factory = factory;
    }

    public LaunchOptionsFactory getFactory() {
        return null == factory ? new DefaultLaunchOptionsFactory() : factory;
    }
}
