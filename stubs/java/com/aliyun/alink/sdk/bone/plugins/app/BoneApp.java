// Stand-in for the Aliyun bone SDK's BoneApp plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.sdk.bone.plugins.app;

public class BoneApp {
}
