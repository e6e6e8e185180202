/*
 * Request for a product's payment info. It adds productid to the base parameters and targets the
 * common URL with the pay/product action.
 */
package com.obmetro.package_.pay2;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

/**
 * 产品支付信息
 *
 */

public class ProductPayRequest extends BaseRequest {
    public final String productId;
    public ProductPayRequest(Activity activity, String productId) {
        super(activity);
        this.productId = productId;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        params.putIfNotEmpty("productid", productId);
        return params;
    }

    @Override
    public String getUrl() {
        // The action query is added with a plain concat, so getCommonUrl's result must already end
        // where another query parameter can follow.
        return getCommonUrl().concat("ct=pay&ac=product");
    }
}
