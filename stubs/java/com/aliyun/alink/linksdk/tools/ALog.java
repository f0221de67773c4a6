// Stands in for the Aliyun Link SDK tools' ALog: holds the log level (nothing in the app logs through it).
package com.aliyun.alink.linksdk.tools;

public class ALog {

    static byte sLevel;

    public static void setLevel(byte level) {
        sLevel = level;
    }
}
