/*
 * Serializable holder for a route category: its int ID, its name and Par_Route_Cat_ID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class DestinationByBranch_ID_Data implements Serializable{
	private static final long serialVersionUID = -697784799637922970L;
	
	/**
	 * Defaults to 0 until set.
	 */
	private int Route_Cat_ID;
	private String Route_Cat_Name;
	/**
	 * Unlike Route_Cat_ID this one is a String, so matching it against a category ID needs a
	 * conversion.
	 */
	private String Par_Route_Cat_ID;
	public int getRoute_Cat_ID() {
		return Route_Cat_ID;
	}
	public void setRoute_Cat_ID(int route_Cat_ID) {
		Route_Cat_ID = route_Cat_ID;
	}
	public String getRoute_Cat_Name() {
		return Route_Cat_Name;
	}
	public void setRoute_Cat_Name(String route_Cat_Name) {
		Route_Cat_Name = route_Cat_Name;
	}
	public String getPar_Route_Cat_ID() {
		return Par_Route_Cat_ID;
	}
	public void setPar_Route_Cat_ID(String par_Route_Cat_ID) {
		Par_Route_Cat_ID = par_Route_Cat_ID;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
