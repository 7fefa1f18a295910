/*
 * Holds one price record tied to a route and a time id, as ids, money values, date strings, counts
 * and status codes. Each field is read and written only through its own getter and setter, and
 * none of them validates or derives anything. Because the class is Serializable, instances can
 * move through Java serialization, checked against the fixed serialVersionUID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * With no constructor declared, the implicit no-argument one leaves every numeric field at 0 and
 * every String at null until its setter runs.
 */
public class RPriceByTimeIDData implements Serializable{
	

	/**
	 * Keep this value fixed across compatible changes. Otherwise, reading older serialized
	 * instances fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -8917506509329894223L;

	/**
	 * The three ids here are long, while Route_Upgrade_ID and R_T_Price_EID further down are int,
	 * so they accept different ranges.
	 */
	private long R_T_Price_ID;

	private long Route_ID;

	private long Route_Time_ID;

	/**
	 * The money and cost are Strings, so no sums or comparisons happen in this class.
	 * R_T_Price_PrefMoney and R_T_Price_BGetMoney below are ints that default to 0.
	 */
	private String R_T_Price_Money;

	private String R_T_Price_CostMoney;

	private String R_T_Price_Name;

	private String R_T_Price_CreateTime;

	/**
	 * This flag is an int, not a boolean, and nothing limits it to 0 or 1.
	 */
	private int R_T_Price_IsPref;

	private int R_T_Price_PrefMoney;

	/**
	 * The start and end are separate Strings. Nothing checks that the start precedes the end or
	 * that both are set together.
	 */
	private String R_T_Price_PrefStartTime;

	private String R_T_Price_PrefEndTime;

	private int R_T_Price_Status;

	private long Sell_Time_ID;

	private long Sell_Price_ID;

	/**
	 * These two counts are independent ints. The class does not require either to stay within the
	 * other or to be non-negative.
	 */
	private int R_T_Price_PrefPlanNum;

	private int R_T_Price_PrefTrueNum;

	private int Route_Upgrade_ID;

	private int R_T_Price_BGetMoney;

	private int R_T_Price_EID;

	/**
	 * A type code stored as a plain int with no allowed values defined here.
	 */
	private int R_T_Price_Type;

	/**
	 * Every accessor below copies one value in or out of its field. None converts the Strings to
	 * numbers, and none checks null or range.
	 */
	public long getR_T_Price_ID() {
		return R_T_Price_ID;
	}

	public void setR_T_Price_ID(long r_T_Price_ID) {
		R_T_Price_ID = r_T_Price_ID;
	}

	public long getRoute_ID() {
		return Route_ID;
	}

	public void setRoute_ID(long route_ID) {
		Route_ID = route_ID;
	}

	public long getRoute_Time_ID() {
		return Route_Time_ID;
	}

	public void setRoute_Time_ID(long route_Time_ID) {
		Route_Time_ID = route_Time_ID;
	}

	public String getR_T_Price_Money() {
		return R_T_Price_Money;
	}

	public void setR_T_Price_Money(String r_T_Price_Money) {
		R_T_Price_Money = r_T_Price_Money;
	}

	public String getR_T_Price_CostMoney() {
		return R_T_Price_CostMoney;
	}

	public void setR_T_Price_CostMoney(String r_T_Price_CostMoney) {
		R_T_Price_CostMoney = r_T_Price_CostMoney;
	}

	public String getR_T_Price_Name() {
		return R_T_Price_Name;
	}

	public void setR_T_Price_Name(String r_T_Price_Name) {
		R_T_Price_Name = r_T_Price_Name;
	}

	public String getR_T_Price_CreateTime() {
		return R_T_Price_CreateTime;
	}

	public void setR_T_Price_CreateTime(String r_T_Price_CreateTime) {
		R_T_Price_CreateTime = r_T_Price_CreateTime;
	}

	public int getR_T_Price_IsPref() {
		return R_T_Price_IsPref;
	}

	public void setR_T_Price_IsPref(int r_T_Price_IsPref) {
		R_T_Price_IsPref = r_T_Price_IsPref;
	}

	public int getR_T_Price_PrefMoney() {
		return R_T_Price_PrefMoney;
	}

	public void setR_T_Price_PrefMoney(int r_T_Price_PrefMoney) {
		R_T_Price_PrefMoney = r_T_Price_PrefMoney;
	}

	public String getR_T_Price_PrefStartTime() {
		return R_T_Price_PrefStartTime;
	}

	public void setR_T_Price_PrefStartTime(String r_T_Price_PrefStartTime) {
		R_T_Price_PrefStartTime = r_T_Price_PrefStartTime;
	}

	public String getR_T_Price_PrefEndTime() {
		return R_T_Price_PrefEndTime;
	}

	public void setR_T_Price_PrefEndTime(String r_T_Price_PrefEndTime) {
		R_T_Price_PrefEndTime = r_T_Price_PrefEndTime;
	}

	public int getR_T_Price_Status() {
		return R_T_Price_Status;
	}

	public void setR_T_Price_Status(int r_T_Price_Status) {
		R_T_Price_Status = r_T_Price_Status;
	}

	public long getSell_Time_ID() {
		return Sell_Time_ID;
	}

	public void setSell_Time_ID(long sell_Time_ID) {
		Sell_Time_ID = sell_Time_ID;
	}

	public long getSell_Price_ID() {
		return Sell_Price_ID;
	}

	public void setSell_Price_ID(long sell_Price_ID) {
		Sell_Price_ID = sell_Price_ID;
	}

	public int getR_T_Price_PrefPlanNum() {
		return R_T_Price_PrefPlanNum;
	}

	public void setR_T_Price_PrefPlanNum(int r_T_Price_PrefPlanNum) {
		R_T_Price_PrefPlanNum = r_T_Price_PrefPlanNum;
	}

	public int getR_T_Price_PrefTrueNum() {
		return R_T_Price_PrefTrueNum;
	}

	public void setR_T_Price_PrefTrueNum(int r_T_Price_PrefTrueNum) {
		R_T_Price_PrefTrueNum = r_T_Price_PrefTrueNum;
	}

	public int getRoute_Upgrade_ID() {
		return Route_Upgrade_ID;
	}

	public void setRoute_Upgrade_ID(int route_Upgrade_ID) {
		Route_Upgrade_ID = route_Upgrade_ID;
	}

	public int getR_T_Price_BGetMoney() {
		return R_T_Price_BGetMoney;
	}

	public void setR_T_Price_BGetMoney(int r_T_Price_BGetMoney) {
		R_T_Price_BGetMoney = r_T_Price_BGetMoney;
	}

	public int getR_T_Price_EID() {
		return R_T_Price_EID;
	}

	public void setR_T_Price_EID(int r_T_Price_EID) {
		R_T_Price_EID = r_T_Price_EID;
	}

	public int getR_T_Price_Type() {
		return R_T_Price_Type;
	}

	public void setR_T_Price_Type(int r_T_Price_Type) {
		R_T_Price_Type = r_T_Price_Type;
	}

	/**
	 * Static, so it belongs to no instance. It returns the constant only and does not affect
	 * serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
