// Stand-in for the Aliyun mobile channel's listener of pushed messages (topic + JSON).
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String data);

    boolean shouldHandle(String topic);
}
