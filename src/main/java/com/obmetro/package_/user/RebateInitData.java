/*
 * Rebate setup data built on Message, with eight string fields that Gson fills from the keys in
 * their annotations. content, rebateType, download, rebateExchange and rebateExchangeLogin have
 * getters. money, time and sign are read only through their public fields.
 */
package com.obmetro.package_.user;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class RebateInitData extends Message {
    @SerializedName("content")
    public String content;

    @SerializedName("money")
    public String money;

    @SerializedName("rebateType")
    public String rebateType;

    @SerializedName("rebateExchange")
    public String rebateExchange;

    @SerializedName("rebateExchangeLogin")
    public String rebateExchangeLogin;

    /**
     * time and sign are kept exactly as received; nothing here parses or verifies them.
     */
    @SerializedName("time")
    public String time;

    @SerializedName("sign")
    public String sign;

    @SerializedName("download")
    public String download;

    public String getRebateType() {
        return rebateType;
    }

    public String getDownload() {
        return download;
    }

    public String getContent() {
        return content;
    }

    public String getRebateExchange() {
        return rebateExchange;
    }

    /**
     * Lists every field but download, under the label RebateInitReturnData2 rather than this
     * class's name.
     */
    @Override
    public String toString() {
        return "RebateInitReturnData2{" +
                "content='" + content + '\'' +
                ", money='" + money + '\'' +
                ", rebateType='" + rebateType + '\'' +
                ", rebateExchange='" + rebateExchange + '\'' +
                ", rebateExchangeLogin='" + rebateExchangeLogin + '\'' +
                ", time='" + time + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    public String getRebateExchangeLogin() {
        return rebateExchangeLogin;
    }
}
