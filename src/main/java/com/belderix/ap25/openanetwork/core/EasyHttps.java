/*
 * Adds a connectivity check, token handling and response-code handling on top of HttpsManager for
 * a JSON API. Every public method funnels into preProcessHttpRequest. It checks the network and
 * builds a "Token ..." Authorization value. It then takes the callback path (call) when a callback
 * is given, or the Observable path (rxCall) when none is. Both paths parse the body's integer
 * "code": zero yields the body's "message" field, and anything else goes through handleError.
 * Subclasses supply the Context, the fallback token, the toast and the reaction to an expired
 * token.
 */
package com.belderix.ap25.openanetwork.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.R;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openanetwork.util.NetUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public abstract class EasyHttps {

    private static final String TAG = "EasyHttps";

    /**
     * Callback variants return nothing; each doRx variant passes a null callback, so it gets
     * rxCall's Observable, which does no I/O until subscribed.
     */
    public void doHttpsGetNoParams(String url, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.GET, null, easySuccess, headers);
    }
    public Observable doRxHttpsGetNoParams(String url, String... headers) {
        return preProcessHttpRequest(url, Method.GET, null, null, headers);
    }

    public void doHttpsGet(String url, HashMap<String, Object> params, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.GET, params, easySuccess, headers);
    }
    public Observable doRxHttpsGet(String url, HashMap<String, Object> params, String... headers) {
        return preProcessHttpRequest(url, Method.GET, params, null, headers);
    }

    public void doHttpsPost(String url, HashMap<String, Object> params, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.POST, params, easySuccess, headers);
    }
    public Observable doRxHttpsPost(String url, HashMap<String, Object> params, String... headers) {
        return preProcessHttpRequest(url, Method.POST, params, null, headers);
    }

    public void doHttpsPostNoParams(String url, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.POST, null, easySuccess, headers);
    }
    public Observable doRxHttpsPostNoParams(String url, String... headers) {
        return preProcessHttpRequest(url, Method.POST, null, null, headers);
    }

    public void doHttpsPut(String url, HashMap<String, Object> params, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.PUT, params, easySuccess, headers);
    }
    public Observable doRxHttpsPut(String url, HashMap<String, Object> params, String... headers) {
        return preProcessHttpRequest(url, Method.PUT, params, null, headers);
    }

    public void doHttpsPutNoParams(String url, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.PUT, null, easySuccess, headers);
    }
    public Observable doRxHttpsPutNoParams(String url, String... headers) {
        return preProcessHttpRequest(url, Method.PUT, null, null, headers);
    }

    public void doHttpsDelte(String url, HashMap<String, Object> params, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.DELETE, params, easySuccess, headers);
    }
    public Observable doRxHttpsDelte(String url, HashMap<String, Object> params, String... headers) {
        return preProcessHttpRequest(url, Method.DELETE, params, null, headers);
    }

    public void doHttpsDeleteNoParams(String url, EasySuccess easySuccess, String... headers) {
        preProcessHttpRequest(url, Method.DELETE, null, easySuccess, headers);
    }

    public Observable doRxHttpsDeleteNoParams(String url, String... headers) {
        return preProcessHttpRequest(url, Method.DELETE, null, null, headers);
    }

    /**
     * Returns null on the callback path, the rxCall Observable when easySuccess is null, and an
     * error Observable when offline; the void wrappers drop the result.
     */
    private Observable preProcessHttpRequest(String url, Method method, HashMap<String, Object> params, EasySuccess<String> easySuccess, String... headers) {
        boolean isNetWorkConnected = NetUtils.isNetWorkConnected(getContext());
        if (!isNetWorkConnected) {
            // When offline, a CallBack gets the NETWORK_USELESS error, while a plain or null
            // EasySuccess (the Rx path) causes a toast; an Rx caller also receives the error
            // Observable below.
            if (easySuccess instanceof CallBack) {
                CallBack callBack = (CallBack) easySuccess;
                callBack.onError(new OaException(ErrorCode.NETWORK_USELESS, ErrorCode.ErrorMap.get(ErrorCode.NETWORK_USELESS)));
            }else {
                showErrorToast(getContext().getString(R.string.network_useless));
            }
            return Observable.error(new OaException(ErrorCode.NETWORK_USELESS, ErrorCode.ErrorMap.get(ErrorCode.NETWORK_USELESS)));
        }

        // Only headers[0] is read, as the raw token; when it is missing, null or empty,
        // preLoadToken() is used. Example: headers {"abc"} give "Token abc".
        String token = headers.length == 0 || headers[0] == null || "".equals(headers[0]) ? preLoadToken() : headers[0];
        String authorization = "Token " + token;
        if (easySuccess != null) {
            call(url, method, params, easySuccess, authorization);
            return null;
        } else {
            return rxCall(url, method, params, authorization);
        }
    }

    /**
     * HttpsManager's handler invokes this anonymous CallBack on the main thread, and the outcome
     * is relayed to easySuccess.
     */
    private void call(String url, Method method, HashMap<String, Object> params, EasySuccess<String> easySuccess, String authorization) {
        HttpsManager.getInstance().httpRequest(url, method, params, new CallBack<String, OaException>() {

            @Override
            public void onSuccess(String message) {
                Log.i(TAG, "success:" + message);
                // The body must be a JSON object with an integer "code"; only code 0 counts as
                // success, and then just its "message" string reaches the caller.
                int code = JSON.parseObject(message).getInteger("code");
                if (code == 0) {
                    String msg = JSON.parseObject(message).getString("message");
                    easySuccess.onSuccess(msg);
                } else {
                    // handleError gets the whole raw body as its message; isOutterCall true lets
                    // it toast when the caller has no error callback.
                    handleError(code, message, easySuccess, true);
                }
            }

            // Timeouts, connect errors and non-2xx statuses arrive here, bypassing handleError, so
            // token expiry is detected only from a body's code.
            @Override
            public void onError(OaException e) {
                Log.i(TAG, "error:" + e);
                if (easySuccess instanceof CallBack) {
                    CallBack callBack = (CallBack) easySuccess;
                    callBack.onError(e);
                } else {
                    toastAccordingErrorCode(e.code);
                }
            }
        }, authorization);
    }

    /**
     * subscribeOn(io) runs HttpsManager's blocking execute off the main thread;
     * observeOn(mainThread) moves this map and the subscriber's callbacks onto the Android main
     * thread.
     */
    private synchronized Observable rxCall(String url, Method method, HashMap<String, Object> params, String authorization) {
        return HttpsManager.getInstance().httpRequest(url, method, params, null, authorization).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
                    @Override
                    public String apply(String message) throws Exception {
                        int code = JSON.parseObject(message).getInteger("code");
                        if (code == 0) {
                            return JSON.parseObject(message).getString("message");
                        } else {
                            // With no callback and isOutterCall false, handleError only logs or
                            // calls onTokenExpried; the thrown OaException, holding the code and
                            // raw body, becomes the Observable's error.
                            handleError(code, message, null,false);
                            throw new OaException(code, message,true);
                        }
                    }
                });
    }

    /**
     * Token expiry short-circuits: onTokenExpried() runs and the caller's callback gets neither
     * success nor error. Otherwise a CallBack receives OaException(code, msg). Only callback-path
     * calls without a CallBack get a toast.
     */
    private void handleError(int code, String msg, EasySuccess easySuccess,boolean isOutterCall) {
        if (code == ErrorCode.CODE_TOKEN_EXPIRED) {
            onTokenExpried();
        } else {
            Log.i(TAG, "error--code:" + code + "    msg:" + msg);
            if ( easySuccess != null && easySuccess instanceof CallBack ){
                CallBack callBack = (CallBack) easySuccess;
                callBack.onError(new OaException(code,msg));
            }else {
                if (isOutterCall) {
                    toastAccordingErrorCode(code);
                }
            }

        }
    }

    /**
     * Shows the ErrorMap text for the code, or the unkown_error string resource when the map has
     * no entry.
     */
    public void toastAccordingErrorCode(int code) {
        String error = ErrorCode.ErrorMap.get(code);
        if (error != null) {
            showErrorToast(error);
        } else {
            showErrorToast(getContext().getString(R.string.unkown_error));
        }
    }


    /**
     * Token used when a request passes no non-empty first header.
     */
    public abstract String preLoadToken();

    /**
     * Read on every request for the connectivity check and for string resources.
     */
    public abstract Context getContext();

    /**
     * Called when a body's code equals CODE_TOKEN_EXPIRED, on the main thread in both paths.
     */
    public abstract void onTokenExpried();

    /**
     * Receives offline and error-code messages for callers without an error callback.
     */
    public abstract void showErrorToast(String text);
}
