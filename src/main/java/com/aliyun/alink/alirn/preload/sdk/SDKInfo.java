/*
 * Mutable data holder describing one SDK; entryName defaults to "Bone" unless overwritten.
 */
package com.aliyun.alink.alirn.preload.sdk;

public class SDKInfo {
    //SDK的版本号
    public String version;

    //获取标识，可能是版本号或者瘦身定制的情况
    public String id;

    public String entryName = "Bone";

    public String url;

    //跟业务相关的下载地址
    public String urlPrefix;
}
