/*
 * Maps numeric error codes to localized message strings read from app resources. The map is filled
 * by a static initializer on the first use of the class, so LivingLinkAppHelper.mContext must be
 * set before any code touches ErrorCode. Lookups of codes never put, such as CODE_UNKOWN_ERROR
 * (-100), get null from the HashMap.
 */
package com.belderix.ap25.openanetwork.bean;

import android.util.Log;

import com.belderix.ap25.openanetwork.R;
import com.belderix.ap25.openanetwork.living_link.LivingLinkAppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One int space mixes HTTP-style statuses, server codes and client-side validation codes.
 */
public final class ErrorCode {
    /**
     * -100 未知错误
     */
    public static final int CODE_UNKOWN_ERROR = -100;

    /**
     * -1 未知服务端错误
     */
    public static final int CODE_LIVING_LINK_SERVER_ERROR_UNKOWN = -1;

    /**
     * 404 请求404
     */
    public static final int CODE_NETWORK_CONNECT_ERROR = 404;
    /**
     * 408 请求超时
     */
    public static final int CODE_NETWORK_TIMEOUT = 408;
    /**
     * 499 无网络连接
     */
    public static final int CODE_NETWORK_ERROR = 499;
    /**
     * 500 服务器异常
     */
    public static final int CODE_SERVER_ERROR = 500;

    /**
     * 10001 手机号已使用
     */
    public static final int CODE_REGISTER_PHONE_USED = 10001;
    /**
     * 10002 手机号未使用
     */
    public static final int CODE_REGISTER_PHONE_UNUSED = 10002;
    /**
     * 10003 操作验证码频繁
     */
    public static final int CODE_REGISTER_CODE_FREQUENTLY = 10003;
    /**
     * 10004 token过期
     */
    public static final int CODE_TOKEN_EXPIRED = 10004;
    /**
     * 10005 验证码错误
     */
    public static final int CODE_VERIFY_CODE_INVALID = 10005;
    /**
     * 10006 用户名或密码错误
     */
    public static final int CODE_ACCOUNT_OR_PWD_ERROR = 10006;
    /**
     * 10007 token过期
     */
    public static final int CODE_TOKEN_EXPIRED_ = 10007;
    /**
     * 10008 定位失败
     */
    public static final int CODE_LOCATION_ERROR = 10008;
    /**
     * 10009 验证码过期
     */
    public static final int CODE_VERIFY_CODE_EXPIRED = 10009;
    /**
     * 10010 第三方账户已绑定
     */
    public static final int CODE_THIRD_PART_BOUND = 10010;
    /**
     * 10011 请求过于频繁
     */
    public static final int CODE_REQUEST_TOO_FREQUENTLY = 10011;

    /**
     * 2067 二维码不存在
     */
    public static final int CODE_LIVING_LINK_QRCODE_INEXIST = 2067;

    /**
     * 10019 服务端错误
     */
    public static final int CODE_LIVING_LINK_SERVER_ERROR = 10019;


    /**
     * 20001 请输入手机号
     */
    public static final int LOGIN_PHONENUM_NOTNULL = 20001;

    /**
     * 20002 请输入密码
     */
    public static final int LOGIN_PWD_NOTNULL = 20002;
    /**
     * 20003 密码长度错误
     */
    public static final int LOGIN_PWD_LENGTH_ERR = 20003;

    /**
     * 20004 验证码不能为空
     */
    public static final int CODE_NOTNULL = 20004;

    /**
     * 20005 手机号格式错误
     */
    public static final int LOGIN_PHONENUM_INCORRECT = 20005;

    /**
     * 20006 网络不可用
     */
    public static final int NETWORK_USELESS = 20006;

    /**
     * 20007 密码首字符不能为空格
     */
    public static final int PASSWORD_FIRST_NOT_SPACE = 20007;

    /**
     * 4101 移动渠道错误
     */
    public static final int CODE_LIVING_LINK_MOBILE_CHANNEL_ERROR = 4101;

    /**
     * 设备状态离线
     */
    public static final int DEVICE_OFFLINE = 9201;
    /**
     * 错误码 -> 错误信息
     */
    public static Map<Integer, String> ErrorMap = new HashMap<>();

    static {
        // If loading throws here, Java wraps the exception in ExceptionInInitializerError, and
        // every later use of the class fails with NoClassDefFoundError.
        loadErrorCode();
    }

    public static void loadErrorCode() {
        // Logs the context before the null check, so a missing context shows up in the log just
        // before the exception.
        Log.d("ErrorCode", "" + LivingLinkAppHelper.mContext);
        if (LivingLinkAppHelper.mContext == null) {
            // Thrown before any put, so the map stays empty in that case.
            throw new RuntimeException("context can't be null");
        }
        // This entry for -1 is replaced further down, so -1 ends up with the
        // code_living_link_server_error_unkown text.
        ErrorMap.put(CODE_LIVING_LINK_SERVER_ERROR_UNKOWN, LivingLinkAppHelper.mContext.getString(R.string.unkown_error));

        // 404 maps to server_connect_failed, while 499 maps to network_connect_error.
        ErrorMap.put(CODE_NETWORK_TIMEOUT, LivingLinkAppHelper.mContext.getString(R.string.network_timeout));
        ErrorMap.put(CODE_NETWORK_ERROR, LivingLinkAppHelper.mContext.getString(R.string.network_connect_error));
        ErrorMap.put(CODE_NETWORK_CONNECT_ERROR, LivingLinkAppHelper.mContext.getString(R.string.server_connect_failed));
        ErrorMap.put(CODE_SERVER_ERROR, LivingLinkAppHelper.mContext.getString(R.string.server_error));

        ErrorMap.put(CODE_REGISTER_PHONE_USED, LivingLinkAppHelper.mContext.getString(R.string.register_phone_used));
        ErrorMap.put(CODE_REGISTER_PHONE_UNUSED, LivingLinkAppHelper.mContext.getString(R.string.register_phone_unUsed));
        ErrorMap.put(CODE_REGISTER_CODE_FREQUENTLY, LivingLinkAppHelper.mContext.getString(R.string.register_code_frequently));
        // 10004 and 10007 both map to the same token_expired text.
        ErrorMap.put(CODE_TOKEN_EXPIRED, LivingLinkAppHelper.mContext.getString(R.string.token_expired));
        ErrorMap.put(CODE_VERIFY_CODE_INVALID, LivingLinkAppHelper.mContext.getString(R.string.verify_code_invalid));

        ErrorMap.put(CODE_ACCOUNT_OR_PWD_ERROR, LivingLinkAppHelper.mContext.getString(R.string.account_or_pwd_error));
        ErrorMap.put(CODE_TOKEN_EXPIRED_, LivingLinkAppHelper.mContext.getString(R.string.token_expired));
        ErrorMap.put(CODE_LOCATION_ERROR, LivingLinkAppHelper.mContext.getString(R.string.get_location_failed));
        ErrorMap.put(CODE_VERIFY_CODE_EXPIRED, LivingLinkAppHelper.mContext.getString(R.string.verify_code_expired));
        ErrorMap.put(CODE_THIRD_PART_BOUND, LivingLinkAppHelper.mContext.getString(R.string.code_third_part_bound));

        ErrorMap.put(CODE_REQUEST_TOO_FREQUENTLY, LivingLinkAppHelper.mContext.getString(R.string.request_too_frequently));

        ErrorMap.put(CODE_LIVING_LINK_QRCODE_INEXIST, LivingLinkAppHelper.mContext.getString(R.string.qrcode_not_exist));

        ErrorMap.put(CODE_LIVING_LINK_SERVER_ERROR, LivingLinkAppHelper.mContext.getString(R.string.living_link_server_error));

        // A second put on an existing HashMap key overwrites the earlier value.
        ErrorMap.put(CODE_LIVING_LINK_SERVER_ERROR_UNKOWN, LivingLinkAppHelper.mContext.getString(R.string.code_living_link_server_error_unkown));
        // 4101 shares the same text as -1.
        ErrorMap.put(CODE_LIVING_LINK_MOBILE_CHANNEL_ERROR, LivingLinkAppHelper.mContext.getString(R.string.code_living_link_server_error_unkown));

        ErrorMap.put(DEVICE_OFFLINE, LivingLinkAppHelper.mContext.getString(R.string.device_offline));
        ErrorMap.put(LOGIN_PHONENUM_NOTNULL, LivingLinkAppHelper.mContext.getString(R.string.login_phoneNum_notNull));
        ErrorMap.put(LOGIN_PWD_NOTNULL, LivingLinkAppHelper.mContext.getString(R.string.login_pwd_notNull));
        ErrorMap.put(LOGIN_PWD_LENGTH_ERR, LivingLinkAppHelper.mContext.getString(R.string.login_pwd_length_err));
        ErrorMap.put(CODE_NOTNULL, LivingLinkAppHelper.mContext.getString(R.string.code_notNull));
        ErrorMap.put(LOGIN_PHONENUM_INCORRECT, LivingLinkAppHelper.mContext.getString(R.string.login_phoneNum_incorrect));
        ErrorMap.put(NETWORK_USELESS, LivingLinkAppHelper.mContext.getString(R.string.network_useless));
        // Calling loadErrorCode again re-reads every string and overwrites the same keys.
        ErrorMap.put(PASSWORD_FIRST_NOT_SPACE, LivingLinkAppHelper.mContext.getString(R.string.password_first_not_space));
    }
}
