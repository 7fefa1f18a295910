/*
 * Serializable holder for one city, whose four fields mirror the column names in Table's city
 * table.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/* 数据分站*/
public class CityData implements Serializable{
	private static final long serialVersionUID = 7109964772512044379L;
	/** 城市Id*/
	private int DCity_ID;
	/** 城市名*/
	private String DCity_Name;
	/** 分支Id*/
	private int Branch_ID;
	/** 拼音*/
	private String pY;
	
	public int getDCity_ID() {
		return DCity_ID;
	}
	public void setDCity_ID(int dCity_ID) {
		DCity_ID = dCity_ID;
	}
	public String getDCity_Name() {
		return DCity_Name;
	}
	public void setDCity_Name(String dCity_Name) {
		DCity_Name = dCity_Name;
	}
	public int getBranch_ID() {
		return Branch_ID;
	}
	public void setBranch_ID(int branch_ID) {
		Branch_ID = branch_ID;
	}
	/**
	 * Named getpY, not getPY, matching the field as written.
	 */
	public String getpY() {
		return pY;
	}
	public void setpY(String pY) {
		this.pY = pY;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
