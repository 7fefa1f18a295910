/*
 * Serializable holder for one saved collection entry linking a user ID and a route ID to a
 * collection name, description, price, IP and its own ID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class Best_UserCollectionListData implements Serializable{
	private static final long serialVersionUID = 8733518157964602795L;
	
	
	/**
	 * Long fields default to 0 when not set, which callers cannot tell apart from a real ID of 0.
	 */
	private long User_ID;
	private String UserCollection_Name;
	private String UserCollection_Desc;
	/**
	 * The price is a string, so any arithmetic or formatting needs parsing by the caller.
	 */
	private String UserCollection_Price;
	private String UserCollection_IP;
	/**
	 * Unlike User_ID and Route_ID, this ID is a String, not a long, so compare it with equals
	 * rather than ==.
	 */
	private String UserCollection_ID;
	private long Route_ID;
	public long getUser_ID() {
		return User_ID;
	}
	public void setUser_ID(long user_ID) {
		User_ID = user_ID;
	}
	public String getUserCollection_Name() {
		return UserCollection_Name;
	}
	public void setUserCollection_Name(String userCollection_Name) {
		UserCollection_Name = userCollection_Name;
	}
	public String getUserCollection_Desc() {
		return UserCollection_Desc;
	}
	public void setUserCollection_Desc(String userCollection_Desc) {
		UserCollection_Desc = userCollection_Desc;
	}
	public String getUserCollection_Price() {
		return UserCollection_Price;
	}
	public void setUserCollection_Price(String userCollection_Price) {
		UserCollection_Price = userCollection_Price;
	}
	public String getUserCollection_IP() {
		return UserCollection_IP;
	}
	public void setUserCollection_IP(String userCollection_IP) {
		UserCollection_IP = userCollection_IP;
	}
	public String getUserCollection_ID() {
		return UserCollection_ID;
	}
	public void setUserCollection_ID(String userCollection_ID) {
		UserCollection_ID = userCollection_ID;
	}
	
	public long getRoute_ID() {
		return Route_ID;
	}
	public void setRoute_ID(long route_ID) {
		Route_ID = route_ID;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
