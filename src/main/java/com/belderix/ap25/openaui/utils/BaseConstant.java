/*
 * Holds shared string constants: page route paths, keys for stored preferences, and two keys for
 * subscription data.
 */
package com.belderix.ap25.openaui.utils;

/**
 * UiActionUtils passes PAGE_LOGIN to ARouter, and it passes SP_TOKEN, SP_REFRESH_TOKEN and
 * SP_HAS_READ_UPDATE_INFO to SPUtils.
 */
public class BaseConstant {
    /**
     * 欢迎页
     */
    public static final String PAGE_WELCOME = "/page/welcome";
    /**
     * 登录页
     */
    public static final String PAGE_LOGIN = "/page/login";
    /**
     * 主页面
     */
    public static final String PAGE_MAIN="/page/main";
    /**
     * SP地址-token
     */
    public static final String SP_TOKEN="sp_token";
    /**
     * SP地址-refresh token
     */
    public static final String SP_REFRESH_TOKEN="sp_refresh_token";
    /**
     * SP地址-title
     */
    public static final String SP_TITLE="sp_titlebar_title";
    /**
     * SP地址-用户名
     */
    public static final String SP_USER_NAME="sp_user_name";
    /**
     * SP地址-是否已经阅读版本更新的信息
     */
    public static final String SP_HAS_READ_UPDATE_INFO = "sp_has_read_update_info";

    //订阅设备的ID
    public static final String KEY_THRID_PART_ID = "key_thrid_part_id";

    //订阅的消息类型
    public static final String KEY_THRID_PART_TYPE = "key_thrid_part_type";

}
