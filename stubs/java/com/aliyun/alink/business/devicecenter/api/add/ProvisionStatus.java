// Stand-in for the Aliyun device center's provisioning progress states.
package com.aliyun.alink.business.devicecenter.api.add;

public enum ProvisionStatus {
    BROADCASTING, DEVICE_JOINED
}
