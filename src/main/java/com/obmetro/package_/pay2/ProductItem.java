/*
 * Gson-mapped product entry read from the keys price, param, productid and productname. All four
 * are kept as strings and can be read through the public fields or the getters.
 */
package com.obmetro.package_.pay2;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class ProductItem extends Message {
    /**
     * price stays as text, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("price")
    public String price;

    @SerializedName("param")
    public String param;

    @SerializedName("productid")
    public String productId;

    @SerializedName("productname")
    public String productName;

    public String getPrice() {
        return price;
    }

    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
