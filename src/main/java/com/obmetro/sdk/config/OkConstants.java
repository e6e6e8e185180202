/*
 * Shared constants: three ready-made OkError values with codes -3000 to -3002 for no reply, user
 * cancel and a failed signature check; key names for message fields; and WeChat QR-code settings.
 * Each error is a single shared instance and OkError has setters, so changing one alters it for
 * every later user.
 */
package com.obmetro.sdk.config;

import com.obmetro.sdk.entity.OkError;

/**
 * 常量
 */
public class OkConstants {

    /** 网络请求无返回数据 */
    public static final OkError NULL_ERROR = new OkError(-3000, "网络异常，请稍后再试");
    /** 用户取消 */
    public static final OkError CANCEL_ERROR = new OkError(-3001, "用户取消");
    /** 返回数据签名校验失败 */
    public static final OkError ILLEGAL_ERROR = new OkError(-3002, "非法数据，请稍后再试");

    public static final String AUTO_GUEST_LOGIN_FLAG = "auto_guest_login_flag";

    // 消息
    public static final String _MESSAGEID = "messageid";
    /**
     * Key names for a message list and for each entry's fields.
     */
    public static final String _MESSAGE_LIST = "list";
    public static final String _MESSAGE_ID = "id";
    public static final String _MESSAGE_TYPE = "type";
    public static final String _MESSAGE_TITLE = "title";
    public static final String _MESSAGE_CONTENT = "content";
    public static final String _MESSAGE_DIGEST = "digest";
    public static final String _MESSAGE_ISREAD = "isread";
    public static final String _MESSAGE_CREATETIME = "createtime";
    public static final String _HAS_NEW_MESSAGE = "hasnew";

    // 微信
    public static final String WX_URL = "https://api.example/sdk/?ct=wx&ac=qrcode";
    public static final String WX_APPID_VAULE = "";
    public static final String _WX_APPID = "appid";
    public static final String _WX_SCENE = "scene";
    public static final String _WX_CODE = "code";
}
