/*
 * Serializable holder for one route in a favorites list: Route_Name, Route_Class_Name,
 * Route_RecoWord, Subscript, two prices, Route_Image, Route_ID and Route_BuyNum, with plain
 * accessors and no checks.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class FavoriteData implements Serializable{
	
	private static final long serialVersionUID = -5286036439015123862L;
	
	private String Route_Name;
	private String Route_Class_Name;
	private String Route_RecoWord;
	private String Subscript;
	/**
	 * Both prices are strings, so comparing or summing them needs parsing first; a plain string
	 * compare puts "90" after "100".
	 */
	private String Route_StartPrice;
	private String Route_MarketPrice;
	/**
	 * Kept as a plain string; nothing here loads or checks it.
	 */
	private String Route_Image;
	/**
	 * A long, like the Route_ID in Best_UserCollectionListData, so the two can be matched
	 * directly.
	 */
	private long Route_ID;
	/**
	 * Defaults to 0 until set.
	 */
	private int Route_BuyNum;
	public String getRoute_Name() {
		return Route_Name;
	}
	public void setRoute_Name(String route_Name) {
		Route_Name = route_Name;
	}
	public String getRoute_Class_Name() {
		return Route_Class_Name;
	}
	public void setRoute_Class_Name(String route_Class_Name) {
		Route_Class_Name = route_Class_Name;
	}
	public String getRoute_RecoWord() {
		return Route_RecoWord;
	}
	public void setRoute_RecoWord(String route_RecoWord) {
		Route_RecoWord = route_RecoWord;
	}
	public String getSubscript() {
		return Subscript;
	}
	public void setSubscript(String subscript) {
		Subscript = subscript;
	}
	public String getRoute_StartPrice() {
		return Route_StartPrice;
	}
	public void setRoute_StartPrice(String route_StartPrice) {
		Route_StartPrice = route_StartPrice;
	}
	public String getRoute_MarketPrice() {
		return Route_MarketPrice;
	}
	public void setRoute_MarketPrice(String route_MarketPrice) {
		Route_MarketPrice = route_MarketPrice;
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
	public int getRoute_BuyNum() {
		return Route_BuyNum;
	}
	public void setRoute_BuyNum(int route_BuyNum) {
		Route_BuyNum = route_BuyNum;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
