/*
 * Maps the rebate init response fields with Gson into public strings, some also readable through
 * getters. The money, time and sign fields have no getters and are read directly.
 */
package com.obmetro.package_.rebateinit;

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
    @SerializedName("time")
    public String time;
    @SerializedName("sign")
    public String sign;
    /**
     * Sent by the server as "download"; it has a getter but toString leaves it out.
     */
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
     * Prints every mapped field except download, which helps when logging a parsed response.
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
