// Stands in for the Aliyun Link SDK tools' ALog: nothing in the app logs through it, so its level has nothing to filter.
package com.aliyun.alink.linksdk.tools;

public class ALog {

    public static void setLevel(byte level) {
    }
}
