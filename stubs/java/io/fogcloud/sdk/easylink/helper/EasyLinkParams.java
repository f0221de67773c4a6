// Stand-in for the MXCHIP fogcloud EasyLink parameters (network name and password to send).
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond = 60000;
}
