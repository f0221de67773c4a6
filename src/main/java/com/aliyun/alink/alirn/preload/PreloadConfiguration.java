package com.aliyun.alink.alirn.preload;

import com.aliyun.alink.alirn.preload.sdk.SDKProvider;

/**
 * react-native 容器预热配置
 */
public interface PreloadConfiguration {

    /**
     * 设置mrn sdk提供者
     *
     * @return 返回要设置的mrn sdk提供者
     */
    SDKProvider getSDKProvider();

    /**
     * 预热实例个数
     *
     * @return 返回给定预热实例个数
     */
    int getInstanceNumber();

    /**
     * 模块名称
     *
     * @return 返回指定模块名
     */
    String getModuleName();
}
