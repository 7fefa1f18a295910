package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RouteDetailsData implements Serializable{

	private static final long serialVersionUID = 7284784383529067715L;
	
	/**
	 * The fields share their types' names, so the types are written fully qualified. A bare name
	 * in an expression resolves to the field.
	 */
	private com.welderen.lvyoubaishitong.entity.Route_Info Route_Info;
	private com.welderen.lvyoubaishitong.entity.Route_Image Route_Image;
	private java.util.List<com.welderen.lvyoubaishitong.entity.Route_Time_List> Route_Time_List;
	
	public com.welderen.lvyoubaishitong.entity.Route_Info getRoute_Info() {
		return Route_Info;
	}
	public void setRoute_Info(com.welderen.lvyoubaishitong.entity.Route_Info route_Info) {
		Route_Info = route_Info;
	}
	public com.welderen.lvyoubaishitong.entity.Route_Image getRoute_Image() {
		return Route_Image;
	}
	public void setRoute_Image(com.welderen.lvyoubaishitong.entity.Route_Image route_Image) {
		Route_Image = route_Image;
	}
	/**
	 * Returns the stored list itself, not a copy. It is null until set.
	 */
	public java.util.List<com.welderen.lvyoubaishitong.entity.Route_Time_List> getRoute_Time_List() {
		return Route_Time_List;
	}
	public void setRoute_Time_List(java.util.List<com.welderen.lvyoubaishitong.entity.Route_Time_List> route_Time_List) {
		Route_Time_List = route_Time_List;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
