// Stands in for Tencent MTA statistics' StatConfig: the debug switch.
package com.tencent.stat;

public class StatConfig {

    static boolean sDebug;

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }
}
