/*
 * Sends HTTP requests through one OkHttpClient held by a lazily created singleton. httpRequest
 * turns a method, a parameter map and an optional Authorization value into an OkHttp Request. GET
 * parameters go into the query string; POST, PUT and DELETE parameters go into a hand-built JSON
 * body. With a CallBack, the request is enqueued and its outcome is posted as a Message to a
 * main-looper Handler, whose handleMessage picks the CallBack method by msg.what. Without one, a
 * deferred Observable runs the request blocking on the subscribing thread and emits the body
 * string or an OaException.
 */
package com.belderix.ap25.openanetwork.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.exception.OaException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpsManager implements Handler.Callback {
    private static final String TAG = "HttpsManager";

    public final static MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    public final static MediaType STREAM = MediaType.parse("application/octet-stream");
    /**
     * Media type of every body built by transferToBody.
     */
    public final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Doubles as the Message.what for a successful response; handleMessage's other cases use
     * ErrorCode constants and -100, and Java requires all these case values to be distinct
     * constants.
     */
    public static final int REQUEST_SUCCESS = 200;
    private OkHttpClient client = null;
    private Handler mHandler;
    private static HashMap<Integer, CallBack> mCallBackList;
    private static HttpsManager instance;

    private HttpsManager() {
        if (client == null) {
            // A timeout arrives as SocketTimeoutException, which both call paths map to
            // CODE_NETWORK_TIMEOUT; reads or writes stalling past 10 s trigger it.
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS).build();
        }
        // Bound to the main looper with this as its callback, so handleMessage and every CallBack
        // method run on the UI thread, whichever thread first created the singleton.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Callback variants return nothing; each doSync variant passes a null callback and returns the
     * deferred Observable, which does no I/O until subscribed.
     */
    public void doHttpsGetNoParams(String url, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.GET, null, callBack,headers);
    }

    public Observable doSyncHttpsGetNoParams(String url, String... headers) {
        return httpRequest(url, Method.GET, null, null,headers);
    }

    public void doHttpsGet(String url, Map<String, Object> params, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.GET, params, callBack,headers);
    }

    public Observable doSyncHttpsGet(String url, Map<String, Object> params, String... headers) {
        return httpRequest(url, Method.GET, params, null,headers);
    }

    public void doHttpsPost(String url, Map<String, Object> params, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.POST, params, callBack,headers);
    }

    public Observable doSyncHttpsPost(String url, Map<String, Object> params, String... headers) {
        return httpRequest(url, Method.POST, params, null,headers);
    }

    public void doHttpsPostNoParams(String url, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.POST, null, callBack,headers);
    }

    public Observable doSyncHttpsPostNoParams(String url,  String... headers) {
        return httpRequest(url, Method.POST, null, null,headers);
    }

    public void doHttpsPut(String url, Map<String, Object> params, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.PUT, params, callBack,headers);
    }

    public Observable doSyncHttpsPut(String url, Map<String, Object> params, String... headers) {
        return httpRequest(url, Method.PUT, params, null,headers);
    }

    public void doHttpsPutNoParams(String url, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.PUT, null, callBack,headers);
    }

    public Observable doSyncHttpsPutNoParams(String url,  String... headers) {
        return httpRequest(url, Method.PUT, null, null,headers);
    }

    public void doHttpsDelte(String url, Map<String, Object> params, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.DELETE, params, callBack,headers);
    }

    public Observable doSyncHttpsDelte(String url, Map<String, Object> params, String... headers) {
        return httpRequest(url, Method.DELETE, params, null,headers);
    }

    public void doHttpsDeleteNoParams(String url, CallBack<String, OaException> callBack, String... headers) {
        httpRequest(url, Method.DELETE, null, callBack,headers);
    }

    public Observable doSyncHttpsDeleteNoParams(String url,  String... headers) {
        return httpRequest(url, Method.DELETE, null, null,headers);
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance, one client
     * and one Handler.
     */
    public static HttpsManager getInstance() {
        synchronized (HttpsManager.class) {
            if (instance == null) {
                instance = new HttpsManager();
            }
            return instance;
        }
    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Handles only Messages posted by call(). msg.obj is an Entity holding the CallBack and a
     * result: the body String on success, the closed Response for -100, and null for transport
     * failures.
     */
    @Override
    public boolean handleMessage(Message msg) {
        CallBack callBack;
        Entity entity = (Entity) msg.obj;
        switch (msg.what) {
            case REQUEST_SUCCESS:
                Log.d(TAG, "Requset_Success   msg:" + entity.getResult().toString());
                callBack = entity.getCallBack();
                callBack.onSuccess(entity.getResult().toString());
                break;
            // Timeout and connect errors carry an empty message, unlike CODE_NETWORK_ERROR, which
            // takes its ErrorMap text.
            case ErrorCode.CODE_NETWORK_TIMEOUT:
                callBack = entity.getCallBack();
                callBack.onError(new OaException(ErrorCode.CODE_NETWORK_TIMEOUT, ""));
                break;
            case ErrorCode.CODE_NETWORK_CONNECT_ERROR:
                callBack = entity.getCallBack();
                callBack.onError(new OaException(ErrorCode.CODE_NETWORK_CONNECT_ERROR, ""));
                break;
            case ErrorCode.CODE_NETWORK_ERROR:
                entity.getCallBack().onError(new OaException(ErrorCode.CODE_NETWORK_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_ERROR)));
                break;
            case -100:
                // non-2xx HTTP response: the raw Response is carried as result
                callBack = entity.getCallBack();
                Response response = (Response) entity.getResult();
                callBack.onError(new OaException(response.code(), response.message()));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // the plain Handler built in the constructor.
        return false;
    }

    /**
     * synchronized covers only building the request, because the call itself is enqueued or
     * deferred. Returns null when a callback is given or client is null, and otherwise an
     * Observable.
     */
    public synchronized Observable<String> httpRequest(String url, Method method, Map<String, Object> params, CallBack callBack, String... headers) {
        Log.d(TAG, "request_url = " + url);
        Log.d(TAG, "request_method = " + method);
        Log.d(TAG, "request_params = " + JSON.toJSONString(params));
        Request.Builder builder = new Request.Builder();
        RequestBody body = null;
        if (client == null) {
            return null;
        }
        if (Method.GET == method) {  //GET 请求参数以及拼接在 url 中
            // Runs before builder.url below, so the URL set on the builder already carries the
            // query.
            url = attachHttpGetParams(url, params);
            builder.get();   //  这种写法可以不用写 为了代码整体风格 带上
        }
        // transferToBody returns a body even for null params ("{}"), so each of these three
        // methods, DELETE included, sends a JSON body.
        if (Method.POST == method || Method.PUT == method || Method.DELETE == method) {
            body = transferToBody(params);
            builder.addHeader("Content-Type", "application/json");
        }

        if (Method.POST == method && body != null) {
            builder.post(body);
        }

        if (Method.PUT == method && body != null) {
            builder.put(body);
        }

        if (Method.DELETE == method && body != null) {
            builder.delete(body);
        }

        builder.url(url);               //添加 url

        // Only headers[0] is used, sent verbatim (EasyHttps passes a complete "Token ..." string);
        // further entries are ignored, and an empty first entry sends no Authorization header.
        if (headers != null && headers.length > 0 && !"".equals(headers[0]) && headers[0] != null) {
            builder.addHeader("Authorization", headers[0]);
        }

        Request request = builder.build();

        if (callBack != null) {
            call(request, callBack);
            return null;
        } else {
            return syncCall(request);
        }
    }

    /**
     * defer does nothing until subscription. Each subscription then runs a fresh blocking
     * execute() of the same Request on the subscribing thread, so subscribers must stay off the
     * main thread; EasyHttps uses Schedulers.io().
     */
    private Observable<String> syncCall(Request request) {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                String body = null;
                try {
                    Log.d(TAG, "begin==syncRequset");
                    Response response = client.newCall(request).execute();
                    Log.d(TAG, "finish==syncRequset");
                    if (response.isSuccessful()) {
                        body = response.body().string();
                        Log.d(TAG, "Requset_Success" + body);
                        return Observable.just(body);
                    } else {
                        int code = response.code();
                        String msg = response.message();
                        Log.d(TAG, "Requset_failed" + code + ":" + msg);
                        response.close();
                        // For a non-2xx status, the response is closed and its status code and
                        // reason phrase become an OaException, which defer delivers as the
                        // Observable's error.
                        throw new OaException(code, msg,true);
                    }
                } catch (IOException e) {
                    // I/O failures map to the same three codes as the callback path, each with its
                    // ErrorMap text. Example: a read stalling beyond 10 s yields
                    // CODE_NETWORK_TIMEOUT.
                    if (e instanceof SocketTimeoutException) {
                        return Observable.error(new OaException(ErrorCode.CODE_NETWORK_TIMEOUT, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_TIMEOUT)));
                    } else if (e instanceof ConnectException) {
                        return Observable.error(new OaException(ErrorCode.CODE_NETWORK_CONNECT_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_CONNECT_ERROR)));
                    } else {
                        return Observable.error(new OaException(ErrorCode.CODE_NETWORK_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_ERROR)));
                    }
                }
            }
        });
    }


    /**
     * Enqueues on OkHttp's own threads; both outcomes are handed to mHandler, so the CallBack
     * never runs on an OkHttp thread.
     */
    private void call(Request request, CallBack callBack) {
        Log.d(TAG, "begin==Requset");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = mHandler.obtainMessage();
                // A failure carries no result; msg.what alone tells handleMessage which error to
                // build.
                message.obj = new Entity(callBack, null);
                if (e instanceof SocketTimeoutException) {
                    message.what = ErrorCode.CODE_NETWORK_TIMEOUT;
                } else if (e instanceof ConnectException) {
                    message.what = ErrorCode.CODE_NETWORK_CONNECT_ERROR;
                } else {
                    message.what = ErrorCode.CODE_NETWORK_ERROR;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "finish==Requset");
                if (response.isSuccessful()) {  //请求成功 返回请求结果
                    Message message = mHandler.obtainMessage();
                    message.what = REQUEST_SUCCESS;
                    // The body is read here, on the OkHttp thread, so this network I/O stays off
                    // the main thread.
                    message.obj = new Entity(callBack, response.body().string());
                    mHandler.sendMessage(message);
                    return;
                } else {
                    response.close();   // code and message stay readable for the handler
                    Message message = mHandler.obtainMessage();
                    // -100 marks a non-2xx response; the Response object itself is the result, so
                    // handleMessage can read its code and message.
                    message.what = -100;
                    message.obj = new Entity(callBack, response);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Writes a flat JSON object by hand. fastjson quotes and escapes keys and String values; other
     * values are appended in their string form, so numbers and booleans become JSON literals and a
     * null value becomes null. Example: name="a" and age=3 give {"name":"a","age":3}, in the map's
     * iteration order.
     */
    private RequestBody transferToBody(Map<String, Object> params) {
        if (params == null) {
            return RequestBody.create(JSON_TYPE, "{}");
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{");


        for (String key : params.keySet()) {
            sb.append(JSON.toJSONString(key) + ":");
            Object value = params.get(key);
            if (value instanceof String) {
                sb.append(JSON.toJSONString(value));
            } else {
                sb.append(value);
            }

            sb.append(",");
        }
        // drop the trailing comma, if any entry was written
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // An empty map skips the loop and the comma removal, also giving "{}".
        sb.append("}");
        return RequestBody.create(JSON_TYPE, sb.toString());
    }


    /**
     * Appends params as a query string, applying Uri.encode to each key and to String.valueOf of
     * each value. Example: a=1 and b="x y" give url?a=1&b=x%20y. Null params return url unchanged;
     * an empty map appends a lone "?".
     */
    public static String attachHttpGetParams(String url, Map<String, Object> params) {

        if (params == null) return url;
        Iterator<String> keys = params.keySet().iterator();
        Iterator<Object> values = params.values().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        // Walks keySet() and values() in step, relying on both iterators visiting entries in the
        // same order, as standard maps do while unmodified.
        for (int i = 0; i < params.size(); i++) {

            stringBuffer.append(Uri.encode(keys.next()) + "=" + Uri.encode(String.valueOf(values.next())));
            if (i != params.size() - 1) {
                stringBuffer.append("&");
            }
        }
        return url + stringBuffer.toString();
    }


}
