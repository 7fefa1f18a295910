/*
 * Pairs a route time ID with its time as a string, using plain accessors and no validation.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RouteTimeData implements Serializable{

	/**
	 * 线路时间汇总
	 */
	private static final long serialVersionUID = 371834720496820381L;
	
	private long Route_Time_ID;
	/**
	 * The time is kept as text, so no date parsing or format check happens here.
	 */
	private String Time_Str;
	
	
	public long getRoute_Time_ID() {
		return Route_Time_ID;
	}
	public void setRoute_Time_ID(long route_Time_ID) {
		Route_Time_ID = route_Time_ID;
	}
	public String getTime_Str() {
		return Time_Str;
	}
	public void setTime_Str(String time_Str) {
		Time_Str = time_Str;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
