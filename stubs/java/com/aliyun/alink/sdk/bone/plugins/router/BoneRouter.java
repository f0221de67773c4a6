// Stand-in for the Aliyun bone SDK's BoneRouter plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.sdk.bone.plugins.router;

public class BoneRouter {
}
