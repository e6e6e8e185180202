/*
 * Joins any number of product ids into one comma-separated string at construction, then sends it
 * under two keys to a fixed product endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 获得商品列表
 */
public class ProductListRequest extends RequestData {
    private String productIds = "";

    public ProductListRequest(Context context, String... ids) {
        super(context);
        // Each id gets a trailing comma, so ("a", "b") gives "a,b," before trimming.
        for (String pid : ids) {
            productIds += pid + ",";
        }
        // Drops the last comma, so "a,b," becomes "a,b". With no ids the string stays empty and
        // nothing is cut.
        if (productIds != null && productIds.length() > 0)
            productIds = productIds.substring(0, productIds.length() - 1);
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("productids", productIds);
        params.putParameter("productid", productIds);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-dept1.example/common/?ct=pay&ac=product";
    }

}
