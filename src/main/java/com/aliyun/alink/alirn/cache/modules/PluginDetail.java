/*
 * Plain holder for a plugin's detail, filled field by field from the cache JSON by CacheHolder.
 */
package com.aliyun.alink.alirn.cache.modules;

public class PluginDetail {
    /**
     * 环境信息
     */
    public String runtime;

    /**
     * 插件名称
     */
    public String pluginName;

    /**
     * 插件版本
     */
    public String version;

    /**
     * 运行当前插件所依赖的 SDK 版本
     */
    public String sdkVersion;

    /**
     * 主动传入config.json中配置id
     */
    public String confId;

}
