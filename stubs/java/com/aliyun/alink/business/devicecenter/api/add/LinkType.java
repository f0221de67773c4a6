// Stand-in for the Aliyun device center's provisioning link types.
package com.aliyun.alink.business.devicecenter.api.add;

public enum LinkType {
    ALI_BROADCAST("ForceAliLinkTypeBroadcast");

    private final String mName;

    LinkType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
