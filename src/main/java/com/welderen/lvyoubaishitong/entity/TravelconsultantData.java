/*
 * Holds one branch record: a numeric ID, name, telephone, region code, full name, number, address
 * and an int online-chat flag, with plain accessors and no validation.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class TravelconsultantData implements Serializable{
	
	
	/**
	 *   旅游顾问数据Model 
	 */
	private static final long serialVersionUID = 2996661835225916632L;
	
	private long Branch_ID;
	private String Branch_Name;
	private String Branch_Tel;
	/**
	 * Region_Code is a String, so any leading zeros in a code are kept, as a numeric type would
	 * not keep them.
	 */
	private String Region_Code;
	private String Branch_FullName;
	private String Branch_Number;
	private String Branch_Addr;
	/**
	 * The flag is an int rather than a boolean, so any integer can be stored; this class doesn't
	 * fix which values mean enabled, and the flag reads 0 when unset.
	 */
	private int Branch_IsOnlineChat;
	
	
	public long getBranch_ID() {
		return Branch_ID;
	}
	public void setBranch_ID(long branch_ID) {
		Branch_ID = branch_ID;
	}
	public String getBranch_Name() {
		return Branch_Name;
	}
	public void setBranch_Name(String branch_Name) {
		Branch_Name = branch_Name;
	}
	public String getBranch_Tel() {
		return Branch_Tel;
	}
	public void setBranch_Tel(String branch_Tel) {
		Branch_Tel = branch_Tel;
	}
	public String getRegion_Code() {
		return Region_Code;
	}
	public void setRegion_Code(String region_Code) {
		Region_Code = region_Code;
	}
	public String getBranch_FullName() {
		return Branch_FullName;
	}
	public void setBranch_FullName(String branch_FullName) {
		Branch_FullName = branch_FullName;
	}
	public String getBranch_Number() {
		return Branch_Number;
	}
	public void setBranch_Number(String branch_Number) {
		Branch_Number = branch_Number;
	}
	public String getBranch_Addr() {
		return Branch_Addr;
	}
	public void setBranch_Addr(String branch_Addr) {
		Branch_Addr = branch_Addr;
	}
	public int getBranch_IsOnlineChat() {
		return Branch_IsOnlineChat;
	}
	public void setBranch_IsOnlineChat(int branch_IsOnlineChat) {
		Branch_IsOnlineChat = branch_IsOnlineChat;
	}
	/**
	 * The static accessor returns the fixed serialization ID and doesn't depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
