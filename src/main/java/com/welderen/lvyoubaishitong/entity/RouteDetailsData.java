/*
 * Groups a route's detail data: one Route_Info, one Route_Image and a list of Route_Time_List
 * entries, with plain accessors.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;
import java.util.List;

public class RouteDetailsData implements Serializable{

	private static final long serialVersionUID = 7284784383529067715L;
	
	private Route_Info Route_Info;
	private Route_Image Route_Image;
	private List<Route_Time_List> Route_Time_List;
	
	public Route_Info getRoute_Info() {
		return Route_Info;
	}
	public void setRoute_Info(Route_Info route_Info) {
		Route_Info = route_Info;
	}
	public Route_Image getRoute_Image() {
		return Route_Image;
	}
	public void setRoute_Image(Route_Image route_Image) {
		Route_Image = route_Image;
	}
	public List<Route_Time_List> getRoute_Time_List() {
		return Route_Time_List;
	}
	/**
	 * The list reference is stored without copying, so later changes to the caller's list show
	 * here. Serialization also needs the list and each of its elements to be serializable.
	 */
	public void setRoute_Time_List(List<Route_Time_List> route_Time_List) {
		Route_Time_List = route_Time_List;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
