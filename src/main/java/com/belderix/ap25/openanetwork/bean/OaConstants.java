/*
 * Holds the server address and the endpoint paths built from it. Every URL is a compile-time
 * string constant, so it is inlined into the classes that use it, and those classes need
 * recompiling after a change here.
 */
package com.belderix.ap25.openanetwork.bean;

public class OaConstants {

    /**
     * HOST ends with a slash, so the paths appended to it need no separator.
     */
    public static final String HOST = "https://cloud.example/";//正式网络
    /**
     * Most endpoints below are built from BASE_URL.
     */
    public static final String BASE_URL = HOST + "api/";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Built from HOST directly, yet equal to BASE_URL plus "product".
     */
    public static final String API_PRODUCT = HOST + "api/product";
    //检查手机号是否注册
    public static final String MD_CHECK_PHONE = BASE_URL + "account_check";
    //发送验证码
    public static final String MD_SEND_CODE = BASE_URL + "send_code";
    //登录
    public static final String MD_LOGIN = BASE_URL + "access_token";
    //重置密码
    public static final String MD_RESET_PASSWORD = BASE_URL + "reset_password";
    //刷新token
    public static final String MD_REFRESH_TOKEN = BASE_URL + "refresh_token";
    //销毁token
    public static final String MD_DESTROY_TOKEN = BASE_URL + "destroy_token";
    //获取个人信息
    public static final String MD_USER_INFO = BASE_URL + "user/info";
    //意见反馈
    public static final String MD_ADD_FEEDBACK = BASE_URL + "feedback";
    //第三方登录
    public static final String MD_THIRD_LOGIN = BASE_URL + "third/login";
    //第三方账户绑定
    public static final String MD_THIRD_BIND = BASE_URL + "third/bind";
    //绑定设备
    public static final String PUSH_BIND_DEVICE = BASE_URL + "device/bind";
    //解绑定设备
    public static final String PUSH_DELETE_DEVICE = BASE_URL + "device/bind/";
    //绑定设备所在小区
    public static final String PUSH_BIND_DEVICE_LOCATION = BASE_URL + "location";
    //查询设备所在小区
    public static final String PUSH_GET_DEVICE_LOCATION = BASE_URL + "location/";
    //上报注册id
    public static final String PUSH_BIND_PHONE = BASE_URL + "client/bind";
    //打开或关闭Co2防护功能
    public static final String MD_SET_CO2_NOTE_STATUS = BASE_URL + "notification/switch/1";
    //打开或关闭新风阈值提醒
    public static final String MD_SET_AIR_NOTE_STATUS = BASE_URL + "notification/switch/2";
    //打开或关闭滤芯更换提醒
    public static final String MD_SET_FILTER_NOTE_STATUS = BASE_URL + "notification/switch/3";
    //打开或关闭通知总开关
    public static final String MD_NOTIFICATION_STATUS = BASE_URL + "notification/switch";
    //获取小区PM2.5历史数据
    public static final String GET_CAIYUN_PM25_HISTORY = BASE_URL + "caiyun";
    //获取室内PM2.5历史数据
    public static final String GET_INDOOR_PM25_HISTORY = BASE_URL + "device/pm25";
    //获取说明书URL
    public static final String GET_USERMANUAL = HOST + "web/usermanual/url";
}
