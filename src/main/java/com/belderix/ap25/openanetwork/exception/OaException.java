package com.belderix.ap25.openanetwork.exception;

/**
 * An error of a request: the server's or the app's code and its message. Not an IOException, so it
 * passes the IOException catches of HttpsManager.
 */
public class OaException extends Exception {

    public int code;
    public String msg;
    /** set for errors raised inside the Rx pipeline */
    public boolean mRxError;

    public OaException(int code, String msg) {
        this(code, msg, false);
    }

    public OaException(int code, String msg, boolean rxError) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.mRxError = rxError;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "OaException{code=" + code + ", msg=" + msg + "}";
    }
}
