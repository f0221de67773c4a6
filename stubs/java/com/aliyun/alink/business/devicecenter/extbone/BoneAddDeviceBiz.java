// Stand-in for the Aliyun device center's add-device bone plugin (registered with the JS bridge, offers no call here).
package com.aliyun.alink.business.devicecenter.extbone;

public class BoneAddDeviceBiz {
}
