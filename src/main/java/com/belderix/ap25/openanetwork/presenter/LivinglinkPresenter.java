/*
 * Singleton presenter that wraps IoT SDK calls: account login, credential refresh, binding the
 * mobile channel to an account, Wi-Fi pairing and a set of cloud API requests. Each request method
 * wraps its SDK call in an Observable and passes it to subscribeRequest. With a callback, the
 * Observable is subscribed at once, null is returned, and the result reaches the callback on the
 * main thread. Without a callback, the caller gets the Observable and must subscribe; results then
 * come through the emitter. Cloud requests go through buildIoTRequest and handleSuccess, and every
 * failure goes through handleError. startBroadcastPairDevice is the one method that reports only
 * through its callback.
 */
package com.belderix.ap25.openanetwork.presenter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.PairDeviceCallBack;
import com.belderix.ap25.openanetwork.exception.OaException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivinglinkPresenter {
    private static final String TAG = "LivinglinkPresenter";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static LivinglinkPresenter livinglinkPresenter;

    private LivinglinkPresenter() {
    }

    /**
     * Locks on the class object on every call, so the null check and the creation happen together.
     * Concurrent first calls therefore still get a single instance.
     */
    public static LivinglinkPresenter getInstance() {
        //加互斥锁,这里要用类，或者改成静态变量的同步自动加锁也行
        synchronized (LivinglinkPresenter.class) {
            if (livinglinkPresenter == null) {
                livinglinkPresenter = new LivinglinkPresenter();
            }
        }
        return livinglinkPresenter;
    }

    /**
     * 阿里授权登录
     *
     * @param context  上下文
     * @param authCode code
     * @param callBack callBack
     * @return
     */
    public Observable aliLogin(final Context context, final String authCode, final CallBack callBack) {
        // The session is only logged, so success emits an empty string. On failure, handleError
        // only posts the error to the main looper, so LoginBusiness.logout runs before the caller
        // sees the error.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                OpenAccountSDK.getService(OpenAccountService.class).authCodeLogin(context, authCode, new LoginCallback() {

                    @Override
                    public void onSuccess(OpenAccountSession session) {
                        Log.d(TAG, session.toString());
                        successCallback(callBack, emitter, "");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        handleError(new OaException(code, msg), callBack, emitter);
                        LoginBusiness.logout(null);
                    }
                });
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * 刷新AccessToken
     *
     * @param app
     * @param callBack
     * @return
     */
    public Observable refreshLivinglinkToken(final Application app, final CallBack callBack) {
        // Success emits the refreshed iotToken, which is the value bindAccount expects. Failure
        // wraps the manager's errorCode, with the error's toString as the message.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTCredentialManageImpl.getInstance(app).asyncRefreshIoTCredential(new IoTCredentialListener() {
                    @Override
                    public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {
                        successCallback(callBack, emitter, ioTCredentialData.iotToken);
                    }

                    @Override
                    public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {
                        ALog.i(TAG, "mqtt bindAccount onFailure ");
                        handleError(new OaException(ioTCredentialManageError.errorCode, ioTCredentialManageError.toString()), callBack, emitter);
                    }
                });
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * 绑定iotToken
     *
     * @param iotToken 刷新livinglink-openapi平台token接口下发，并非阿里云授权token
     * @param callBack
     * @return
     */
    public Observable bindAccount(final String iotToken, final CallBack callBack) {
        // A failed bind also logs the user out, the same way a failed aliLogin does. Success emits
        // an empty string, because the listener's string is not passed on.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                MobileChannel.getInstance().bindAccount(iotToken, new IMobileRequestListener() {
                    @Override
                    public void onSuccess(String s) {
                        ALog.i(TAG, "mqtt bindAccount onSuccess");
                        successCallback(callBack, emitter, "");
                    }

                    @Override
                    public void onFailure(AError aError) {
                        ALog.i(TAG, "mqtt bindAccount onFailure " + "aError = " + aError.getMsg());
                        handleError(new OaException(aError.getCode(), aError.getMsg()), callBack, emitter);
                        LoginBusiness.logout(null);
                    }
                });
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * 获取支持的产品列表
     *
     * @return
     */
    public Observable getSupportDeviceListFromSever(final CallBack<String, OaException> callBack) {
        // Sends an empty parameter map; the path needs no arguments. The response data string is
        // passed to the caller unchanged.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                HashMap<String, Object> params = new HashMap<String, Object>();
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/productInfo/getByAppKey")
                        .setApiVersion("1.1.1")
                        .setAuthType("iotAuth")
                        .setParams(params).build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 广播配网
     *
     * @param context
     * @param productKey
     * @param deviceName
     * @param ssid
     * @param password
     */
    public void startBroadcastPairDevice(Context context, String productKey, String deviceName, final String ssid, final String password, final PairDeviceCallBack<DeviceInfo, OaException> callBack) {
        // The DeviceInfo is set on the shared AddDeviceBiz instance before startAddDevice, so
        // calling this again replaces the device being paired. The listener calls callBack
        // directly, not through a Handler or Observable, and never calls it from onPreCheck or
        // onProvisionStatus. The caller sees onStart once provisioning begins, then either
        // onSuccess or onError.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;
        deviceInfo.deviceName = deviceName;
        deviceInfo.linkType = LinkType.ALI_BROADCAST.getName();
        AddDeviceBiz.getInstance().setDevice(deviceInfo);

        AddDeviceBiz.getInstance().startAddDevice(context.getApplicationContext(), new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean success, DCErrorCode dcErrorCode) {
                System.out.println("==AKM参数检测回调");
            }

            @Override
            public void onProvisionPrepare() {
                System.out.println("==AKM提示用户输入账号密码");
                // The SDK asks for Wi-Fi credentials at this step, so the ssid and password
                // captured from the method arguments are handed over here, together with the value
                // 60.
                AddDeviceBiz.getInstance().toggleProvision(ssid, password, 60);
            }

            @Override
            public void onProvisioning() {
                Log.d(TAG, "配网中");
                callBack.onStart();
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                Log.d(TAG, provisionStatus.toString());
            }

            @Override
            public void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                // deviceInfo can be null. The null check only guards the log line; onSuccess still
                // receives whatever value the SDK passed.
                if (null != deviceInfo) {
                    Log.d(TAG, deviceInfo.toString() + "配网结果");
                }
                if (success) {
                    callBack.onSuccess(deviceInfo);
                } else {
                    // The error subcode arrives as a string and is parsed as an int. A non-numeric
                    // subcode makes parseInt throw NumberFormatException inside the listener, and
                    // the caller then gets no onError.
                    callBack.onError(new OaException(Integer.parseInt(dcErrorCode.subcode), dcErrorCode.msg));
                }

            }
        });
    }


    /**
     * 绑定设备到用户名下
     *
     * @param productKey 设备产品id
     * @param deviceName 设备deviceName
     * @param token      PG-token
     * @param callBack
     * @return
     */
    public Observable bindDevice(final String productKey, final String deviceName, final String token, final CallBack<String, OaException> callBack) {
        // Takes the same productKey and deviceName pair as getDeviceToken, plus the token string.
        // The server's data string is passed back unchanged on success.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/awss/enrollee/user/bind")
                        .setApiVersion("1.0.2")
                        .addParam("productKey", productKey)
                        .addParam("deviceName", deviceName)
                        .addParam("token", token)
                        .setAuthType("iotAuth").build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * Asks the local device manager for the token of the named device, passing 60 * 1000 = 60000
     * as the wait value.
     */
    public Observable getDeviceToken(final String productKey, final String deviceName, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                LocalDeviceMgr.getInstance().getDeviceToken(productKey, deviceName, 60 * 1000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String s) {
                        successCallback(callBack, emitter, s);
                    }

                    @Override
                    public void onFail(String s) {
                        // The failure string is wrapped in a plain Exception. With a callback,
                        // handleError maps it to CODE_NETWORK_CONNECT_ERROR and the message s is
                        // lost. Without a callback, the emitter receives this Exception with s
                        // intact.
                        handleError(new Exception(s), callBack, emitter);
                    }
                });
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * 修改设备昵称
     *
     * @param nickName
     * @param iotId
     * @param callBack
     * @return
     */
    public Observable changeNickName(final String nickName, final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/setDeviceNickName")
                        .setApiVersion("1.0.2")
                        .setAuthType("iotAuth")
                        .addParam("iotId", iotId)
                        .addParam("nickName", nickName).build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 获取当前用户绑定的设备信息
     *
     * @param pageNo
     * @param pageSize
     * @param callBack
     * @return
     */
    public Observable listBindingByAccount(final String pageNo, final String pageSize, final CallBack<String, OaException> callBack) {
        // pageNo and pageSize are sent as strings, exactly as given; nothing here checks their
        // range or format.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/listBindingByAccount")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("pageNo", pageNo)
                        .addParam("pageSize", pageSize)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 生成设备分享二维码
     *
     * @param iotId
     * @param callBack
     * @return
     */
    public Observable generateShareQrCode(final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // The endpoint takes a list of ids, so the single iotId is wrapped in a
                // one-element list.
                List<String> iotIdList = new ArrayList<>();
                iotIdList.add(iotId);
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/generateShareQrCode")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotIdList", iotIdList)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 解绑设备
     *
     * @param iotId
     * @param callBack
     * @return
     */
    public Observable unbindAccountAndDev(final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/unbindAccountAndDev")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 设备上报属性查询
     *
     * @param iotId    设备iotId
     * @param callBack 获取结果回调
     * @return observable
     */
    public Observable getDeviceProperties(final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/properties/get")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }


    public Observable scanBindByShareQrCode(final String qrKey, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/scanBindByShareQrCode")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("qrKey", qrKey)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * 获取设备信息
     *
     * @param iotId
     * @param callBack
     * @return
     */
    public Observable getDeviceInfo(final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/info/get")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * @param iotId    设备iotId
     * @param dataKey  需要获取的属性列表，多个属性用逗号隔开，例如power,state,temperature
     * @param callBack
     * @return
     */
    public Observable getDeviceExtendInfo(final String iotId, final String dataKey, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/extended/property/get")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .addParam("dataKey", dataKey)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 获取设备上报属性值
     *
     * @param iotId
     * @param identifier 属性标识符，标识某一个属性对应的编码。多个属性用逗号隔开，例如power,state,temperature
     * @param start      开始时间，13 位时间戳，例如 1467352812638
     * @param end        结束时间，13 位时间戳，例如 1467352812638
     * @param pageSize
     * @param ordered    是否按照时间顺序排序, true:升序（由远及近）,false:逆序（由近及远）
     * @param callBack
     * @return
     */
    public Observable propertyTimelineGet(final String iotId, final String identifier, final long start, final long end,
                                          final String pageSize, final boolean ordered, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // start and end are sent as long values and ordered as a boolean, without
                // conversion. Only pageSize goes as a string, which matches how
                // listBindingByAccount sends it.
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/property/timeline/get")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .addParam("identifier", identifier)
                        .addParam("start", start)
                        .addParam("end", end)
                        .addParam("pageSize", pageSize)
                        .addParam("ordered", ordered)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 设置设备属性
     *
     * @param iotId
     * @param itemJson 构造参数 key-value形式
     * @param callBack
     * @return
     */
    public Observable setDeviceProperties(final String iotId, final Map itemJson, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                // The whole map is sent under the single parameter items; its keys and values are
                // passed to the request builder unchanged.
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/thing/properties/set")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .addParam("items", itemJson)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }

    /**
     * 根据设备的iotId，查询出绑定在当前用户下的设备
     *
     * @param iotId
     * @param callBack
     * @return
     */
    public Observable getByAccountAndDev(final String iotId, final CallBack<String, OaException> callBack) {
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                IoTRequest request = new IoTRequestBuilder()
                        .setPath("/uc/getByAccountAndDev")
                        .setAuthType("iotAuth")
                        .setApiVersion("1.0.2")
                        .addParam("iotId", iotId)
                        .build();
                buildIoTRequest(emitter, request, callBack);
            }
        });
        return subscribeRequest(callBack, observable);
    }


    /**
     * Both subscribing and delivery are moved to the main thread, so each wrapped SDK call is
     * started from the main thread. With a callback, the Observable is subscribed with no consumer
     * and null is returned; successCallback and handleError then use the callback and leave the
     * emitter alone. Without a callback, the Observable is returned unsubscribed, and no request
     * is sent until the caller subscribes.
     */
    @Nullable
    private Observable subscribeRequest(CallBack<String, OaException> callBack, Observable observable) {
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable = observable.subscribeOn(AndroidSchedulers.mainThread());
        if (callBack != null) {
            observable.subscribe();
            return null;
        } else {
            return observable;
        }
    }

    /**
     * 构造请求
     *
     * @param emitter  subscribe接口回调
     * @param request  请求体
     * @param callBack 请求回调接口
     */
    private void buildIoTRequest(final ObservableEmitter emitter, IoTRequest request, final CallBack<String, OaException> callBack) {

        // A new factory and client are created for every request. A transport failure goes to
        // handleError with the raw exception; any server response, even one with an error code,
        // goes to handleSuccess.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.d(TAG, String.valueOf(e.getMessage()));
                handleError(e, callBack, emitter);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, String.valueOf(ioTResponse.getMessage()));
                Log.d(TAG, String.valueOf(ioTResponse.getLocalizedMsg()));
                handleSuccess(ioTResponse, callBack, emitter);
            }
        });
    }

    /**
     * Only code 200 counts as success. The data is turned into a String with toString, and no
     * data gives "". Any other code becomes an OaException carrying the server's code and message.
     * For example, a 401 response reaches the caller as OaException(401, message).
     */
    private void handleSuccess(IoTResponse response, CallBack<String, OaException> callBack, ObservableEmitter emitter) {
        int responseCode = response.getCode();
        String msg = response.getMessage();
        if (responseCode == 200) {
            String data = response.getData() == null ? "" : response.getData().toString();
            successCallback(callBack, emitter, data);
        } else {
            handleError(new OaException(responseCode, msg), callBack, emitter);
        }
    }


    /**
     * Without a callback, it emits the data and then completes the stream, on the current thread;
     * observeOn moves delivery to the main thread. With a callback, it posts onSuccess to the main
     * looper through a new Handler and does not touch the emitter.
     */
    private void successCallback(final CallBack callBack, final ObservableEmitter emitter, final String data) {
        if (callBack == null) {
            emitter.onNext(data);
            emitter.onComplete();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(data);
                }
            });
        }
    }

    /**
     * Always posts to the main looper, whichever path is taken. Without a callback, the emitter
     * gets the original throwable. With one, an OaException is passed through as it is; a
     * SocketTimeoutException becomes CODE_NETWORK_TIMEOUT; anything else becomes
     * CODE_NETWORK_CONNECT_ERROR. In the last two cases the message comes from ErrorCode.ErrorMap.
     * For example, an IOException from send reaches the callback as a connect-error OaException,
     * and its own message is dropped.
     */
    private void handleError(final Throwable e, final CallBack callBack, final ObservableEmitter emitter) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    emitter.onError(e);
                } else {
                    if (e instanceof OaException) {
                        callBack.onError(e);
                    } else if (e instanceof SocketTimeoutException) {
                        callBack.onError(new OaException(ErrorCode.CODE_NETWORK_TIMEOUT, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_TIMEOUT)));
                    } else {
                        callBack.onError(new OaException(ErrorCode.CODE_NETWORK_CONNECT_ERROR, ErrorCode.ErrorMap.get(ErrorCode.CODE_NETWORK_CONNECT_ERROR)));
                    }
                }
            }
        });
    }
}
