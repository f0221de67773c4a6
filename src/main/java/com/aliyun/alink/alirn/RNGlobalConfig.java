package com.aliyun.alink.alirn;

import com.aliyun.alink.alirn.cache.CacheHolder;
import com.aliyun.alink.alirn.rnpackage.biz.BizPackageHolder;
import com.aliyun.alink.alirn.usertracker.UserTrackerHolder;
import com.aliyun.alink.sdk.alirn.LaunchOptionsFactoryHolder;

/**
 * Settings shared by every React container: the plugin environment reported with the preload, and
 * the holders through which a caller hands in its cache, launch options and user tracker.
 */
public class RNGlobalConfig {

    public static String pluginEnv = "test";

    private static final CacheHolder cacheHolder = new CacheHolder();
    private static final LaunchOptionsFactoryHolder launchOptionsFactoryHolder = new LaunchOptionsFactoryHolder();
    private static final UserTrackerHolder userTrackerHolder = new UserTrackerHolder();
    private static final BizPackageHolder bizPackageHolder = new BizPackageHolder();

    public static CacheHolder getCacheHolder() {
        return cacheHolder;
    }

    public static LaunchOptionsFactoryHolder getLaunchOptionsFactoryHolder() {
        return launchOptionsFactoryHolder;
    }

    public static UserTrackerHolder getUserTrackerHolder() {
        return userTrackerHolder;
    }

    public static BizPackageHolder getBizPackageHolder() {
        return bizPackageHolder;
    }
}
