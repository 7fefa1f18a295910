/*
 * Holds a route's descriptive data: price text, name, recommendation text, the EarlyDays and
 * TravelDays counts, DCity, transport, highlights, included and excluded items, booking notes,
 * itinerary content, tips, and integer type and class codes. Every accessor is a plain field read
 * or write; nothing checks ranges or ties fields together. Unlike most sibling entities, it has no
 * static accessor for its serialVersionUID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class Route_Info implements Serializable{

	private static final long serialVersionUID = 7476954683846237294L;
	
	/**
	 * The price is text here, while RouteData keeps its start and market prices as float, so
	 * values moving between the two types need conversion.
	 */
	private String Route_Price;
	private String Route_Name;
	private String Route_RecoWord;
	/**
	 * Both day counts are int and accept negative values; each defaults to 0 when never set.
	 */
	private int Route_EarlyDays;
	private int Route_TravelDays;
	private String DCity;
	private String Route_TraveTransport;
	private String Highlights;
	private String Route_Excluded;
	private String Route_Included;
	private String Book_Notes;
	private String Route_TraveContent;
	private String Tips;
	/**
	 * Route_Type and Route_Class are plain int codes with no enum or range check, so any integer
	 * is stored.
	 */
	private int Route_Type;
	private int Route_Class;
	
	public String getRoute_Price() {
		return Route_Price;
	}
	public void setRoute_Price(String route_Price) {
		Route_Price = route_Price;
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
	public int getRoute_EarlyDays() {
		return Route_EarlyDays;
	}
	public void setRoute_EarlyDays(int route_EarlyDays) {
		Route_EarlyDays = route_EarlyDays;
	}
	public int getRoute_TravelDays() {
		return Route_TravelDays;
	}
	public void setRoute_TravelDays(int route_TravelDays) {
		Route_TravelDays = route_TravelDays;
	}
	public String getDCity() {
		return DCity;
	}
	/**
	 * The parameter dCity differs from the field DCity only in case, and that keeps this an
	 * assignment to the field.
	 */
	public void setDCity(String dCity) {
		DCity = dCity;
	}
	public String getRoute_TraveTransport() {
		return Route_TraveTransport;
	}
	public void setRoute_TraveTransport(String route_TraveTransport) {
		Route_TraveTransport = route_TraveTransport;
	}
	public String getHighlights() {
		return Highlights;
	}
	public void setHighlights(String highlights) {
		Highlights = highlights;
	}
	public String getRoute_Excluded() {
		return Route_Excluded;
	}
	public void setRoute_Excluded(String route_Excluded) {
		Route_Excluded = route_Excluded;
	}
	public String getRoute_Included() {
		return Route_Included;
	}
	public void setRoute_Included(String route_Included) {
		Route_Included = route_Included;
	}
	public String getBook_Notes() {
		return Book_Notes;
	}
	public void setBook_Notes(String book_Notes) {
		Book_Notes = book_Notes;
	}
	public String getRoute_TraveContent() {
		return Route_TraveContent;
	}
	public void setRoute_TraveContent(String route_TraveContent) {
		Route_TraveContent = route_TraveContent;
	}
	public String getTips() {
		return Tips;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	public int getRoute_Type() {
		return Route_Type;
	}
	public void setRoute_Type(int route_Type) {
		Route_Type = route_Type;
	}
	public int getRoute_Class() {
		return Route_Class;
	}
	public void setRoute_Class(int route_Class) {
		Route_Class = route_Class;
	}
	
	
	

}
