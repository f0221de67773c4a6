// Stand-in for the Aliyun IoT credential (the iotToken of the signed-in account).
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public String iotToken;
}
