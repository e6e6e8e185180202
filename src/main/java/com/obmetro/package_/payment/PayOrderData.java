/*
 * Order response read by Gson from the keys paytype, cno, price and url. The price is kept as a
 * String and is not parsed here. The cno value is the order id that PayStatusRequest later sends
 * back.
 */
package com.obmetro.package_.payment;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class PayOrderData extends Message {

    @SerializedName("paytype")
    public String payType;

    @SerializedName("cno")
    public String cno;

    @SerializedName("price")
    public String price;

    public String getPayType() {
        return payType;
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    @SerializedName("url")
    public String url;
    public String getUrl() {
        return url;
    }
}
