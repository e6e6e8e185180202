/*
 * Holds a user profile that Gson fills from JSON. The keys rid, phone and username map to userId,
 * phone and userName, and the getters return those fields as they are.
 */
package com.obmetro.package_.account;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

/**
 * 用户信息
 */
public class UserProfile extends Message {
    /**
     * 用户标识
     */
    @SerializedName("rid")
    public String userId;
    /**
     * 手机号码
     */
    @SerializedName("phone")
    public String phone;
    /**
     * 用户名
     */
    @SerializedName("username")
    public String userName;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }
}
