/*
 * Serves as an element of the time list in RouteDetailsData: a time string, its numeric ID and a
 * price string, with plain accessors.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class Route_Time_List implements Serializable{
	
	/**
	 * 线路时间实体类
	 */
	private static final long serialVersionUID = 7472030480851868474L;
	
	private String Route_Time_Time;
	private long Route_Time_ID;
	/**
	 * The price is text, so numeric comparison or sums need parsing, and it is null until set.
	 */
	private String Price;
	
	
	public String getRoute_Time_Time() {
		return Route_Time_Time;
	}
	public void setRoute_Time_Time(String route_Time_Time) {
		Route_Time_Time = route_Time_Time;
	}
	public long getRoute_Time_ID() {
		return Route_Time_ID;
	}
	public void setRoute_Time_ID(long route_Time_ID) {
		Route_Time_ID = route_Time_ID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
