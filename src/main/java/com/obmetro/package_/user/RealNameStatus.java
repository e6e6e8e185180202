/*
 * Gson-mapped real-name verification result read from the keys state, age, adult, idcard and
 * cname, with a getter for each field.
 */
package com.obmetro.package_.user;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

/**
 * 实名结果
 *
 *
 */
public class RealNameStatus extends Message {
    /**
     * An int field keeps its default of 0 when its key is missing, so a state of 0 looks the same
     * as an absent one.
     */
    @SerializedName("state")
    public int state;       //实名认证状态

    @SerializedName("age")
    public int age;         //年龄

    @SerializedName("adult")
    public int adult;       //是否成年

    @SerializedName("idcard")
    public String idCard;   //身份证号

    @SerializedName("cname")
    public String realName; //真实姓名

    public int getState() {
        return state;
    }

    public int getAge() {
        return age;
    }

    public int getAdult() {
        return adult;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
