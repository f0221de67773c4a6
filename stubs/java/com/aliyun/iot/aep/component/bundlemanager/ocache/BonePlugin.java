// Stand-in for the Aliyun bundle manager's bone plugin (registered with the JS bridge, offers no call here).
package com.aliyun.iot.aep.component.bundlemanager.ocache;

public class BonePlugin {
}
