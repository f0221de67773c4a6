package com.belderix.ap25.rehau2.util;

import com.alibaba.fastjson.JSON;
import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.bean.OaConstants;
import com.belderix.ap25.openanetwork.contract.CallBack;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.core.HttpsManager;
import com.belderix.ap25.openanetwork.exception.OaException;
import com.belderix.ap25.openaui.network.EasyHttpsImp;
import com.belderix.ap25.openaui.utils.CommonUtil;
import com.belderix.ap25.rehau2.bean.DeviceLocationInfo;
import com.belderix.ap25.rehau2.bean.GeoCoderBean;

import io.reactivex.Observable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * The app's own requests: to the maker's cloud at OaConstants' URLs through EasyHttpsImp (token header, the
 * {"code","message"} envelope), and to two outside web APIs, Baidu's reverse geocoder and translator, whose raw
 * replies come through HttpsManager. As in OpenAPresenter, a cloud request given a callback sends with the first
 * one and returns null; without one it returns the Observable of the message.
 */
public class MyOpenARequest {

    private static final String GEOCODER = "https://api.map.baidu.com/reverse_geocoding/v3/";
    private static final String TRANSLATOR = "https://fanyi-api.baidu.com/api/trans/vip/translate";
    private static final String BAIDU_MAP_AK = "YOUR_BAIDU_MAP_AK";
    private static final String BAIDU_TRANSLATE_APP_ID = "YOUR_BAIDU_TRANSLATE_APP_ID";
    private static final String BAIDU_TRANSLATE_SECRET = "YOUR_BAIDU_TRANSLATE_SECRET";
    private static final String APP_VERSION = OaConstants.BASE_URL + "version";
    /** the "system" of an Android build in the update check */
    private static final int SYSTEM_ANDROID = 1;
    /** by notification type: 1 CO2, 2 air quality, 3 filter */
    private static final String[] NOTIFICATION_SWITCHES = {OaConstants.MD_SET_CO2_NOTE_STATUS,
            OaConstants.MD_SET_AIR_NOTE_STATUS, OaConstants.MD_SET_FILTER_NOTE_STATUS};

    private static MyOpenARequest myOpenARequest;
    private final EasyHttpsImp mHttps = EasyHttpsImp.getInstance();

    private MyOpenARequest() {
    }

    public static MyOpenARequest getInstance() {
        synchronized (MyOpenARequest.class) {
            if (myOpenARequest == null) {
                myOpenARequest = new MyOpenARequest();
            }
            return myOpenARequest;
        }
    }

    /**
     * Hourly outdoor PM2.5 at a place, [{datetime "yyyy-MM-dd HH:mm", value}], from begin (seconds) to now.
     */
    public Observable getCaiYunPm25History(float lat, float lng, int begin, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("lat", lat);
        mHttpParams.put("lng", lng);
        mHttpParams.put("begin", begin);
        return get(OaConstants.GET_CAIYUN_PM25_HISTORY, mHttpParams, eventError);
    }

    /**
     * Hourly indoor PM2.5 of a device over the last 48 h, in the shape of getCaiYunPm25History.
     */
    public Observable getIndoorPm25History(String iotId, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("iot_id", iotId);
        return get(OaConstants.GET_INDOOR_PM25_HISTORY, mHttpParams, eventError);
    }

    /**
     * The three notification switches of a device: a NotificationBean array, CO2, air quality, filter.
     */
    public Observable getNotificationStatus(String iotId, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("device_id", iotId);
        return get(OaConstants.MD_NOTIFICATION_STATUS, mHttpParams, eventError);
    }

    /**
     * Turns a notification switch (type 1 CO2, 2 air quality, 3 filter) on or off; the message is its NotificationBean.
     */
    public Observable setNotificationStatus(int type, String iotId, boolean on, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("device_id", iotId);
        mHttpParams.put("switch_state", on);
        if (eventError.length > 0) {
            mHttps.doHttpsPut(NOTIFICATION_SWITCHES[type - 1], mHttpParams, eventError[0]);
            return null;
        }
        return mHttps.doRxHttpsPut(NOTIFICATION_SWITCHES[type - 1], mHttpParams);
    }

    /**
     * The products of this app: a DeviceInfoConfig array.
     */
    public Observable getProductInfo(EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("appid", OaConstants.APP_ID);
        return get(OaConstants.API_PRODUCT, mHttpParams, eventError);
    }

    /**
     * The latest build of this app (an AppUpdateBean); the running build goes along.
     */
    public Observable checkUpdate(EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("appid", OaConstants.APP_ID);
        mHttpParams.put("system", SYSTEM_ANDROID);
        mHttpParams.put("build", CommonUtil.getVersionCode(mHttps.getContext()));
        return get(APP_VERSION, mHttpParams, eventError);
    }

    /**
     * The province, city and district of a device: its place from the cloud, then the reverse geocoder.
     */
    public void getLocationArea(String iotId, String lang,
                                CallBack<GeoCoderBean.ResultBean.AddressComponentBean, OaException> callBack) {
        mHttps.doHttpsGetNoParams(OaConstants.PUSH_GET_DEVICE_LOCATION + iotId, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String message) {
                DeviceLocationInfo location = JSON.parseObject(message, DeviceLocationInfo.class);
                HashMap<String, Object> mHttpParams = new HashMap<>();
                mHttpParams.put("ak", BAIDU_MAP_AK);
                mHttpParams.put("output", "json");
                mHttpParams.put("coordtype", "wgs84ll");
                mHttpParams.put("language", lang);
                mHttpParams.put("location", location.getLatitude() + "," + location.getLongitude());
                HttpsManager.getInstance().doHttpsGet(GEOCODER, mHttpParams, new CallBack<String, OaException>() {
                    @Override
                    public void onSuccess(String reply) {
                        GeoCoderBean geoCoder = JSON.parseObject(reply, GeoCoderBean.class);
                        if (geoCoder.getStatus() == 0 && geoCoder.getResult() != null) {
                            callBack.onSuccess(geoCoder.getResult().getAddressComponent());
                        } else {
                            callBack.onError(new OaException(ErrorCode.CODE_LOCATION_ERROR, reply));
                        }
                    }

                    @Override
                    public void onError(OaException e) {
                        callBack.onError(e);
                    }
                });
            }

            @Override
            public void onError(OaException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Chinese text to English; onSuccess gets the translator's raw reply (BaiduTranslateResult's shape).
     */
    public void baiduTranslateToEnglish(String text, CallBack<String, OaException> callBack) {
        String salt = String.valueOf(System.currentTimeMillis());
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("q", text);
        mHttpParams.put("from", "zh");
        mHttpParams.put("to", "en");
        mHttpParams.put("appid", BAIDU_TRANSLATE_APP_ID);
        mHttpParams.put("salt", salt);
        mHttpParams.put("sign", md5(BAIDU_TRANSLATE_APP_ID + text + salt + BAIDU_TRANSLATE_SECRET));
        HttpsManager.getInstance().doHttpsGet(TRANSLATOR, mHttpParams, new CallBack<String, OaException>() {
            @Override
            public void onSuccess(String reply) {
                if (JSON.parseObject(reply).containsKey("error_code")) {
                    callBack.onError(new OaException(ErrorCode.CODE_UNKOWN_ERROR, reply));
                } else {
                    callBack.onSuccess(reply);
                }
            }

            @Override
            public void onError(OaException e) {
                callBack.onError(e);
            }
        });
    }

    private Observable get(String url, HashMap<String, Object> mHttpParams, EasySuccess<String>[] eventError) {
        if (eventError.length > 0) {
            mHttps.doHttpsGet(url, mHttpParams, eventError[0]);
            return null;
        }
        return mHttps.doRxHttpsGet(url, mHttpParams);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
