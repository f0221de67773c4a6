/*
 * Wraps the open-platform HTTP API: each public method fills a HashMap of request parameters and
 * hands it, with an endpoint, to a request method inherited from EasyHttps. Nearly every method
 * runs in one of two modes, chosen by its trailing EasySuccess varargs. Given at least one
 * callback, it uses only the first, makes the request through the callback-style doHttps method
 * and returns null. Given none, it calls the doRx variant and returns that Observable for the
 * caller to subscribe to. Overloads with a tag pass it to the tagged EasyHttps variants, and
 * account, login and code requests also carry the appid parameter.
 */
package com.belderix.ap25.openanetwork.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belderix.ap25.openanetwork.bean.UserBean;
import com.belderix.ap25.openanetwork.contract.EasySuccess;
import com.belderix.ap25.openanetwork.core.EasyHttps;

import io.reactivex.Observable;

import java.util.HashMap;

public abstract class OpenAPresenter extends EasyHttps {

    /**
     * Sent as the appid parameter by the account check, login and send-code requests; the
     * third-party, token, password, profile, feedback and device requests do not include it.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * OPEN_TOKEN serves both password and code login, USER_INFO serves both reading and updating
     * the profile, and BIND_DEVICE and LOCATION_OF_DEVICE also take an id appended as a path
     * segment.
     */
    private static final String OPEN_TOKEN = "https://openapi.example/api/access_token";
    private static final String USER_INFO = "https://openapi.example/api/user/info";
    private static final String REFRESH_TOKEN = "https://openapi.example/api/refresh_token";
    private static final String DESTROY_TOKEN = "https://openapi.example/api/destroy_token";
    private static final String LOCATION_OF_DEVICE = "https://openapi.example/api/location";
    private static final String THIRD_LOGIN = "https://openapi.example/api/third/login";
    private static final String THIRD_BIND = "https://openapi.example/api/third/bind";
    private static final String SEND_CODE = "https://openapi.example/api/send_code";
    private static final String FEEDBACK = "https://openapi.example/api/feedback";
    private static final String BIND_PHONE = "https://openapi.example/api/client/bind";
    private static final String BIND_DEVICE = "https://openapi.example/api/device/bind";
    /**
     * 当前工程的上下文对象
     */
    private static Context mContext;

    //    普通用户账号体系 -----------------------------------------------------------------------------


    /**
     * 检查账号信息（邮箱或手机号）是否存在。
     *
     * @param area       电话号码区号
     * @param account    邮箱或电话号码
     * @param eventError 自定义回调
     */
    public Observable checkAccount(String area, String account, EasySuccess<String>... eventError) {
        // The area key is put even when area is null, unlike sendCode and sendCodeForRegister,
        // which leave it out.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("area", area);
        mHttpParams.put("account", account);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        // Only eventError[0] is used and any further callbacks are ignored. In callback mode the
        // method returns null, so a caller that chains on the result must pass no callback.
        if (eventError.length > 0) {
            doHttpsPost("https://openapi.example/api/account_check", mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost("https://openapi.example/api/account_check", mHttpParams);
        }

        return observable;
    }

    /**
     * 检查账号信息（邮箱或手机号）是否存在。
     *
     * @param account    邮箱或电话号码
     * @param eventError
     */
    public Observable checkAccount(String account, EasySuccess<String>... eventError) {
        // Same request as the overload above, without the area key.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost("https://openapi.example/api/account_check", mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost("https://openapi.example/api/account_check", mHttpParams);
        }
        return observable;
    }

    /**
     * 账号密码登陆
     *
     * @param account  电话号码或邮箱
     * @param password 密码
     * @param eventError
     */
    public Observable loginByPwd(String account, String password, EasySuccess<String>... eventError) {
        // Posts account, password and appid to the token endpoint; the overload below adds area.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("password", password);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        // A callback-mode call returns null, which aliLogin in the login presenter treats as
        // nothing to do.
        if (eventError.length > 0) {
            doHttpsPost(OPEN_TOKEN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(OPEN_TOKEN, mHttpParams);
        }
        return observable;
    }

    /**
     * 账号密码登陆
     *
     * @param area 电话号码区号
     * @param account  电话号码或邮箱
     * @param password 密码
     * @param eventError
     */
    public Observable loginByPwd(String area, String account, String password, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("area", area);
        mHttpParams.put("account", account);
        mHttpParams.put("password", password);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(OPEN_TOKEN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(OPEN_TOKEN, mHttpParams);
        }
        return observable;
    }


    /**
     * 使用安全验证码登陆
     *
     * @param area    电话号码区号
     * @param account 电话号码或邮箱
     * @param code    安全验证码
     * @param eventError
     */
    public Observable loginByCode(String area, String account, String code, EasySuccess<String>... eventError) {
        // Posts to the same endpoint as password login, with a code key in place of password.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("area", area);
        mHttpParams.put("account", account);
        mHttpParams.put("code", code);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(OPEN_TOKEN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(OPEN_TOKEN, mHttpParams);
        }
        return observable;
    }



    /**
     * 使用安全验证码登陆
     *
     * @param account    电话号码或邮箱
     * @param code       安全验证码
     */
    public Observable loginByCode(String account, String code, EasySuccess<String>... eventError) {

        // Same as the area overload, without the area key; this is the overload the login
        // presenter's code branch reaches.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("code", code);
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(OPEN_TOKEN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(OPEN_TOKEN, mHttpParams);
        }
        return observable;
    }

    /**
     * 第三方登录
     *
     * @param thirdId
     * @param thirdType
     */
    public Observable thirdPartLogin(String thirdId, int thirdType, EasySuccess<String>... eventError) {
        // third_type is put as a boxed Integer and no appid is sent.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("third_id", thirdId);
        mHttpParams.put("third_type", thirdType);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(THIRD_LOGIN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(THIRD_LOGIN, mHttpParams);
        }
        return observable;

    }

    /**
     * 第三方账号绑定
     *
     * @param thirdId
     * @param thirdType
     * @param tag
     * @param eventError
     */
    public Observable thirdPartBind(String thirdId, int thirdType, String tag, EasySuccess<String>... eventError) {
        // The tag is passed only to the tagged request overloads and is never put in the parameter
        // map.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("third_id", thirdId);
        mHttpParams.put("third_type", thirdType);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(THIRD_BIND, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(THIRD_BIND, mHttpParams, tag);
        }
        return observable;
    }

    /**
     * 使用refreshToken刷新accessToken
     *
     * @param refreshToken   refresh_token
     * @param eventError
     */
    public Observable refreshToken(String refreshToken, EasySuccess... eventError) {
        // TextUtils.isEmpty is true for both null and "", so either input throws before any
        // request is made, in both modes.
        if (TextUtils.isEmpty(refreshToken)) {
            throw new RuntimeException("refreshToken can't be null");
        }
        // The refresh request carries only refresh_token, with no appid.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("refresh_token", refreshToken);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(REFRESH_TOKEN, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(REFRESH_TOKEN, mHttpParams);
        }
        return observable;
    }

    /**
     * 使用accessToken注销
     *
     * @param eventError
     */
    public Observable destroyToken(EasySuccess... eventError) {
        // No parameter map is built; both modes go through the NoParams variants.
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPostNoParams(DESTROY_TOKEN, eventError[0]);
        } else {
            observable = doRxHttpsPostNoParams(DESTROY_TOKEN);
        }
        return observable;
    }



    /**
     * 使用accessToken注销
     *
     * @param tag
     * @param eventError
     */

    public Observable destroyToken(String tag, EasySuccess... eventError) {
        // Same as the untagged overload, with the tag forwarded to the tagged NoParams variants.
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPostNoParams(DESTROY_TOKEN, eventError[0], tag);
        } else {
            observable = doRxHttpsPostNoParams(DESTROY_TOKEN, tag);
        }
        return observable;
    }




    /**
     * 发送用户注册验证码
     * @param account 电话或邮箱
     * @param eventError
     */
    public Observable sendCodeForRegister(String account, EasySuccess... eventError) {
        // Passing null as area makes the three-argument overload omit the area key, so the request
        // carries only account, flag 1 and appid.
        return sendCodeForRegister(account, null, eventError);
    }

    /**
     * 发送用户注册验证码
     *
     * @param account    电话或邮箱
     * @param area       电话国家区号,如86
     * @param eventError
     */
    public Observable sendCodeForRegister(String account, String area, EasySuccess... eventError) {

        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("flag", "1");
        // Only null leaves the key out; an empty area string is still sent.
        if (area != null) {
            mHttpParams.put("area", area);
        }
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(SEND_CODE, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(SEND_CODE, mHttpParams);
        }
        return observable;
    }

    /**
     * 发送验证码
     *
     * @param account 电话或邮箱
     * @param flag    发送类型 1 表示注册，2 表示修改密码或者忘记密码
     * @param eventError
     */
    public Observable sendCode(String account, String area, String flag, EasySuccess... eventError) {
        // flag is forwarded unchecked; sendCodeForRegister fixes it to 1 and the change-password
        // overloads to 2.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("flag", flag);
        if (area != null) {
            mHttpParams.put("area", area);
        }
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(SEND_CODE, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(SEND_CODE, mHttpParams);
        }
        return observable;
    }

    /**
     * 修改密码或者忘记密码时获取电话或邮箱验证码
     * @param account 电话或邮箱
     * @param eventError 回调
     */
    public Observable sendCodeForChangePwd(String account, EasySuccess... eventError) {
        // Neither change-password overload sends an area parameter.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("flag", "2");
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(SEND_CODE, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost(SEND_CODE, mHttpParams);
        }
        return observable;
    }

    /**
     * 修改密码或者忘记密码时获取电话或邮箱验证码
     *
     * @param account 电话或邮箱
     * @param tag
     * @param eventError
     */
    public Observable sendCodeForChangePwd(String account, String tag, EasySuccess... eventError) {
        // Same parameters as the untagged overload, with the tag forwarded to the tagged post
        // variants.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("account", account);
        mHttpParams.put("flag", "2");
        mHttpParams.put("appid", APP_ID);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(SEND_CODE, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(SEND_CODE, mHttpParams, tag);
        }
        return observable;
    }


    /**
     * 重新设置新密码
     *
     * @param password
     */
    public Observable setPassword(String password, EasySuccess... eventError) {

        // Only the new password is put in the map; no account, code or appid is included.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("password", password);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost("https://openapi.example/api/reset_password", mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsPost("https://openapi.example/api/reset_password", mHttpParams);
        }
        return observable;
    }

    /**
     * 重新设置新密码
     *
     * @param password
     * @param tag
     * @param eventError
     */

    public Observable setPassword(String password, String tag, EasySuccess... eventError) {

        // Same request as the untagged overload, with the tag forwarded.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("password", password);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost("https://openapi.example/api/reset_password", mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost("https://openapi.example/api/reset_password", mHttpParams, tag);
        }
        return observable;
    }

    /**
     * 获取用户信息
     *
     * @param eventError
     */


    public Observable getUserInfo(EasySuccess... eventError) {
        // Reads the profile with a GET that carries no parameters; the tagged overload below does
        // the same through the tagged variants.
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsGetNoParams(USER_INFO, eventError[0]);
        } else {
            observable = doRxHttpsGetNoParams(USER_INFO);
        }
        return observable;
    }


    /**
     * 获取用户信息
     *
     * @param tag
     * @param eventError
     */
    public Observable getUserInfo(String tag, EasySuccess<String>... eventError) {
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsGetNoParams(USER_INFO, eventError[0], tag);
        } else {
            observable = doRxHttpsGetNoParams(USER_INFO, tag);
        }
        return observable;
    }

    /**
     * 设置用户信息，只允许设置language
     *
     * @param tag
     * @param eventError
     */
    public Observable setLanguage(String language, String tag, EasySuccess<String>... eventError) {
        // Updates the profile with a PUT that carries only language, on the same endpoint
        // getUserInfo reads.
        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("language", language);
        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPut(USER_INFO, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPut(USER_INFO, mHttpParams, tag);
        }
        return observable;
    }

    /**
     * 设置用户信息
     *
     * @param userBean
     * @param eventError
     */
    public Observable setUserInfo(UserBean userBean, EasySuccess... eventError) {

        // With no callback, the observable of the Rx mode is returned.
        return setUser(userBean, null, eventError.length > 0 ? eventError[0] : null);
    }


    /**
     * 设置用户信息
     *
     * @param userBean
     * @param tag
     * @param eventError
     */
    public Observable setUserInfo(UserBean userBean, String tag, EasySuccess eventError) {

        // Passes the single callback on as given; a null callback selects Rx mode inside setUser.
        return setUser(userBean, tag, eventError);
    }

    /**
     * Builds a partial update: each string field is sent only when TextUtils.isEmpty is false, and
     * sex only when it is non-zero. For a bean with city "X", sex 0 and every other field empty,
     * the map is just {city=X}, so this method cannot clear a field to empty or set sex to 0.
     */
    private Observable setUser(UserBean userBean, String tag, EasySuccess eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();

        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            mHttpParams.put("avatar", userBean.getAvatar());
        }
        if (!TextUtils.isEmpty(userBean.getBirthday())) {
            mHttpParams.put("birthday", userBean.getBirthday());
        }
        if (userBean.getSex() != 0) {
            mHttpParams.put("sex", userBean.getSex());
        }
        if (!TextUtils.isEmpty(userBean.getCity())) {
            mHttpParams.put("city", userBean.getCity());
        }

        if (!TextUtils.isEmpty(userBean.getAddress())) {
            mHttpParams.put("address", userBean.getAddress());
        }

        if (!TextUtils.isEmpty(userBean.getUsername())) {
            mHttpParams.put("username", userBean.getUsername());
        }
        if (!TextUtils.isEmpty(userBean.getPhone())) {
            mHttpParams.put("phone", userBean.getPhone());
        }
        if (!TextUtils.isEmpty(userBean.getEmail())) {
            mHttpParams.put("email", userBean.getEmail());
        }

        if (!TextUtils.isEmpty(userBean.getName())) {
            mHttpParams.put("name", userBean.getName());
        }
        if (!TextUtils.isEmpty(userBean.getCompany())) {
            mHttpParams.put("company", userBean.getCompany());
        }
        if (!TextUtils.isEmpty(userBean.getJob())) {
            mHttpParams.put("job", userBean.getJob());
        }

        Observable observable = null;
        // A null or empty tag picks the untagged PUT overloads; in each branch a null callback
        // selects Rx mode, and otherwise null is returned.
        if (!TextUtils.isEmpty(tag)) {
            if (eventError != null) {
                doHttpsPut(USER_INFO, mHttpParams, eventError, tag);
            } else {
                observable = doRxHttpsPut(USER_INFO, mHttpParams, tag);
            }
        } else {
            if (eventError != null) {
                doHttpsPut(USER_INFO, mHttpParams, eventError);
            } else {
                observable = doRxHttpsPut(USER_INFO, mHttpParams);
            }
        }

        return observable;
    }





    /**
     * 意见反馈
     *
     * @param content
     * @param category
     * @param device
     * @param tag
     * @param eventError
     */
    public Observable addFeedback(String content, String category, String device,
                                  String tag, EasySuccess<String>... eventError) {
        HashMap<String, Object> mHttpParams = new HashMap<>();
        // feedback_content is always put; category and device are left out only when null, so
        // empty strings are still sent.
        mHttpParams.put("feedback_content", content);
        if (category != null) {
            mHttpParams.put("category", category);
        }
        if (device != null) {
            mHttpParams.put("device", device);
        }

        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(FEEDBACK, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(FEEDBACK, mHttpParams, tag);
        }
        return observable;
    }

    /**
     * 手机绑定
     *
     * @param clientId
     * @param clientType
     * @param tag
     * @param eventError
     */
    public Observable bindPhone(String clientId, String clientType,
                                String tag, EasySuccess<String>... eventError) {

        HashMap<String, Object> mHttpParams = new HashMap<>();
        // Both values are put as given, null included, and no appid is sent.
        mHttpParams.put("client_id", clientId);
        mHttpParams.put("client_type", clientType);

        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(BIND_PHONE, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(BIND_PHONE, mHttpParams, tag);
        }
        return observable;
    }

    /**
     * 设备绑定
     *
     * @param iot_id
     * @param product_key
     * @param is_admin
     * @param tag
     * @param eventError
     */
    public Observable bindDevice(String iot_id, String product_key, boolean is_admin,
                                 String tag, EasySuccess<String>... eventError) {

        HashMap<String, Object> mHttpParams = new HashMap<>();
        mHttpParams.put("iot_id", iot_id);
        mHttpParams.put("product_key", product_key);
        // is_admin is put as a boxed Boolean alongside the two ids.
        mHttpParams.put("is_admin", is_admin);

        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(BIND_DEVICE, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(BIND_DEVICE, mHttpParams, tag);
        }

        return observable;
    }

    /**
     * 删除用户设备绑定
     *
     * @param iot_id
     * @param role
     * @param eventError
     */
    public Observable deleteDevice(String iot_id, int role, EasySuccess<String>... eventError) {
        // role is the only parameter in the map while iot_id goes into the path: iot_id "abc"
        // targets BIND_DEVICE + "/abc" through doHttpsDelte or doRxHttpsDelte.
        HashMap mHttpParams = new HashMap();
        mHttpParams.put("role", role);

        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsDelte(BIND_DEVICE + "/" + iot_id, mHttpParams, eventError[0]);
        } else {
            observable = doRxHttpsDelte(BIND_DEVICE + "/" + iot_id, mHttpParams);
        }
        return observable;

    }

    /**
     * 地址信息（经纬度）提交
     *
     * @param longitude
     * @param latitude
     * @param country
     * @param province
     * @param city
     * @param device_id
     * @param product_key
     * @param tag
     * @param eventError
     */
    public Observable bindDeviceLocation(float longitude, float latitude, String country, String province, String city,
                                         String device_id, String product_key,
                                         String tag, EasySuccess<String>... eventError) {

        HashMap<String, Object> mHttpParams = new HashMap<>();
        // device_id is sent under the key device, and longitude and latitude are put as boxed
        // Float values.
        mHttpParams.put("device", device_id);
        mHttpParams.put("longitude", longitude);
        mHttpParams.put("latitude", latitude);
        mHttpParams.put("country", country);
        mHttpParams.put("province", province);
        mHttpParams.put("city", city);
        mHttpParams.put("product_key", product_key);

        Observable observable = null;
        if (eventError.length > 0) {
            doHttpsPost(LOCATION_OF_DEVICE, mHttpParams, eventError[0], tag);
        } else {
            observable = doRxHttpsPost(LOCATION_OF_DEVICE, mHttpParams, tag);
        }
        return observable;
    }


    /**
     * @param device_id  设备id号
     * @param tag
     * @param eventError
     */
    public Observable getDeviceLocation(String device_id, String tag, EasySuccess<String>... eventError) {

        Observable observable = null;
        if (eventError.length > 0) {
            // The device id is appended to the location path with no parameter map, so a null id
            // becomes the literal segment "null".
            doHttpsGetNoParams(LOCATION_OF_DEVICE + "/" + device_id, eventError[0], tag);
        } else {
            observable = doRxHttpsGetNoParams(LOCATION_OF_DEVICE + "/" + device_id, tag);
        }
        return observable;
    }


}
