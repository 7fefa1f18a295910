/*
 * Bundles order info, price lines and guest data as three plain Strings, not as the typed model
 * classes. The class neither parses nor checks their content.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class OrderDetailsData implements Serializable {

	private static final long serialVersionUID = 2015775568755427539L;

	private String OrderInfo;
	private String OrderPrice;
	private String Order_Guest;

	public String getOrderInfo() {
		return OrderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		OrderInfo = orderInfo;
	}

	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}

	/**
	 * This accessor pair exposes the property "order_Guest", with an underscore, unlike its two
	 * siblings.
	 */
	public String getOrder_Guest() {
		return Order_Guest;
	}

	public void setOrder_Guest(String order_Guest) {
		Order_Guest = order_Guest;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
