// Stand-in for the Aliyun bone SDK's BoneRequest plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.sdk.bone.plugins.request;

public class BoneRequest {
}
