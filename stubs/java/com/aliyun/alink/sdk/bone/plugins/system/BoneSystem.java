// Stand-in for the Aliyun bone SDK's BoneSystem plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.sdk.bone.plugins.system;

public class BoneSystem {
}
