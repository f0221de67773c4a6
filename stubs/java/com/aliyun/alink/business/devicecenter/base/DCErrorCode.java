// Stand-in for the Aliyun device center's error (code, subcode, message).
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public String code;
    public String subcode;
    public String msg;

    public DCErrorCode(String code, String subcode, String msg) {
        this.code = code;
        this.subcode = subcode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DCErrorCode{code=" + code + ", subcode=" + subcode + ", msg=" + msg + "}";
    }
}
