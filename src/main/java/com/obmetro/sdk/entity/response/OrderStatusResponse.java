/*
 * Reads an order's status and its price, turning the price text into a whole number.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

/**
 * 查询订单状态的响应对象
 */
public class OrderStatusResponse extends ResponseData {

	private int status;
	private int price;

	public OrderStatusResponse(String responseString) {
		super(responseString);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrice() {
		return price;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		status = dataJSON.optInt("status");
		// The price is parsed as a double and truncated toward zero, so "12.9" gives 12. If the
		// price is missing or not numeric, parseDouble throws and ResponseData catches it; status
		// keeps its value and price stays 0.
		Double p = Double.parseDouble(dataJSON.optString("price"));
		price = (int) (p.doubleValue());

	}

}
