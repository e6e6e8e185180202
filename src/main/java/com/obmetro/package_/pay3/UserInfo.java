/*
 * Gson target for the login reply. Each SerializedName maps a server key to a field, so fields can
 * be renamed, but the key strings must stay exactly as the server sends them.
 */
package com.obmetro.package_.pay3;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户信息，由登录、注册、免密登录的返回数据解析而来
 */
public class UserInfo {
    /**
     * 用户标识
     */
    @SerializedName("rid")
    public String userId;
    /**
     * 用户名
     */
    @SerializedName("username")
    public String userName;
    /**
     * 登录令牌
     */
    @SerializedName("token")
    public String token;
    /**
     * 新用户为"1"
     */
    @SerializedName("isnew")
    public String isNew;
    /**
     * 登录时间与其签名，交给游戏校验
     */
    @SerializedName("time")
    public String time;
    /**
     * Read from the vsign key and kept together with time.
     */
    @SerializedName("vsign")
    public String vsign;
    /**
     * 实名年龄，未实名为0
     */
    @SerializedName("age")
    public int age;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }

    /**
     * A missing age key leaves the int at its default of 0.
     */
    public int getAge() {
        return age;
    }
}
