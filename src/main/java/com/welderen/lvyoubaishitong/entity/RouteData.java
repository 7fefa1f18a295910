/*
 * Summarises one route: two identifiers, a name and recommendation text, an image reference, a
 * start price and a market price as floats, a buy count, a class name, a subscript string and a
 * user collection ID. Each pair of accessors only reads or replaces one field, and nothing checks
 * how fields relate, such as start price against market price.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RouteData implements Serializable{

	private static final long serialVersionUID = -5495220255702166977L;
	
	private String Route_Number;
	private String Route_Name;
	
	private String Route_RecoWord;
	/**
	 * Prices are float, so a value like 0.1 is stored only approximately; exact money arithmetic
	 * needs conversion first.
	 */
	private float Route_StartPrice;
	private String Route_Image;
	private long Route_ID;
	
	private long Route_BuyNum;
	private String Subscript;
	private float Route_MarketPrice;
	private String Route_Class_Name;
	/**
	 * As a primitive long this reads 0 when never set, which can't be told apart from an explicit
	 * 0.
	 */
	private long UserCollection_ID;
	
	
	public long getUserCollection_ID() {
		return UserCollection_ID;
	}
	public void setUserCollection_ID(long userCollection_ID) {
		UserCollection_ID = userCollection_ID;
	}
	public String getRoute_Class_Name() {
		return Route_Class_Name;
	}
	public void setRoute_Class_Name(String route_Class_Name) {
		Route_Class_Name = route_Class_Name;
	}
	public float getRoute_MarketPrice() {
		return Route_MarketPrice;
	}
	public void setRoute_MarketPrice(float route_MarketPrice) {
		Route_MarketPrice = route_MarketPrice;
	}
	public String getSubscript() {
		return Subscript;
	}
	public void setSubscript(String subscript) {
		Subscript = subscript;
	}
	
	public String getRoute_Name() {
		return Route_Name;
	}
	public void setRoute_Name(String route_Name) {
		Route_Name = route_Name;
	}
	public String getRoute_RecoWord() {
		return Route_RecoWord;
	}
	public void setRoute_RecoWord(String route_RecoWord) {
		Route_RecoWord = route_RecoWord;
	}
	public float getRoute_StartPrice() {
		return Route_StartPrice;
	}
	public void setRoute_StartPrice(float route_StartPrice) {
		Route_StartPrice = route_StartPrice;
	}
	public String getRoute_Image() {
		return Route_Image;
	}
	public void setRoute_Image(String route_Image) {
		Route_Image = route_Image;
	}
	public long getRoute_ID() {
		return Route_ID;
	}
	public void setRoute_ID(long route_ID) {
		Route_ID = route_ID;
	}
	public long getRoute_BuyNum() {
		return Route_BuyNum;
	}
	public void setRoute_BuyNum(long route_BuyNum) {
		Route_BuyNum = route_BuyNum;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Route_Number is a String while Route_ID is a long; the two identifiers are set separately
	 * and neither is derived from the other.
	 */
	public String getRoute_Number() {
		return Route_Number;
	}
	public void setRoute_Number(String route_Number) {
		Route_Number = route_Number;
	}
	
}
