// Stand-in for the Aliyun device center's error (subcode and message).
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public String subcode;
    public String msg;

    public DCErrorCode(String subcode, String msg) {
        this.subcode = subcode;
        this.msg = msg;
    }
}
