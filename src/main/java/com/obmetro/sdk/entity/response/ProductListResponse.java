/*
 * Builds a product list from the data object. The object holds a single flat product, so the list
 * has at most one entry.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.entity.OkProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品列表的响应对象
 */
public class ProductListResponse extends ResponseData {
    private List<OkProduct> products;

    public ProductListResponse(String responseString) {
        super(responseString);
    }

    public List<OkProduct> getProducts() {
        return products;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        products = new ArrayList<OkProduct>();
        dataJSON.optString("product");
        try {
            // All four values default to an empty string when absent. The product name is passed
            // to OkProduct twice, as its second and third arguments.
            String p = dataJSON.optString("param");
            String pr = dataJSON.optString("price");
            String pn = dataJSON.optString("productname");
            String pd = dataJSON.optString("productid");
            products.add(new OkProduct(pd, pn, pn, pr, p));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
