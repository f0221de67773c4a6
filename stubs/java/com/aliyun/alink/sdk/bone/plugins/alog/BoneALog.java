// Stand-in for the Aliyun bone SDK's BoneALog plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.sdk.bone.plugins.alog;

public class BoneALog {
}
