/*
 * Holds one guest's record: a numeric guest ID and a user ID, integer sex and credential-type
 * codes, and the name, mobile, number, telephone and birthday as strings. Accessors only read and
 * overwrite fields, with no format or range checks.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class TouristData implements Serializable{
	
	/**
	 * 游客信息
	 */
	private static final long serialVersionUID = 1027734776403735439L;
	
	private long Guest_ID;
	/**
	 * Sex and credential type are raw int codes that nothing here limits to known values, and both
	 * read 0 when unset.
	 */
	private int Guest_Sex;
	private int Guest_CredType;
	private String Guest_Name;
	private String Guest_Mobile;
	private String Guest_Number;
	private String Guest_Tel;
	/**
	 * The birthday is kept as text, so no date parsing or validation happens when it is set.
	 */
	private String Guest_Birthday;
	/**
	 * This is a plain long that nothing checks against any user record; it reads 0 when never set.
	 */
	private long User_Id;
	
	public long getGuest_ID() {
		return Guest_ID;
	}
	public void setGuest_ID(long guest_ID) {
		Guest_ID = guest_ID;
	}
	public long getUser_Id() {
		return User_Id;
	}
	public void setUser_Id(long user_Id) {
		User_Id = user_Id;
	}
	

	
	public String getGuest_Name() {
		return Guest_Name;
	}
	public void setGuest_Name(String guest_Name) {
		Guest_Name = guest_Name;
	}
	public int getGuest_Sex() {
		return Guest_Sex;
	}
	public void setGuest_Sex(int guest_Sex) {
		Guest_Sex = guest_Sex;
	}
	public String getGuest_Birthday() {
		return Guest_Birthday;
	}
	public void setGuest_Birthday(String guest_Birthday) {
		Guest_Birthday = guest_Birthday;
	}
	public int getGuest_CredType() {
		return Guest_CredType;
	}
	public void setGuest_CredType(int guest_CredType) {
		Guest_CredType = guest_CredType;
	}
	public String getGuest_Number() {
		return Guest_Number;
	}
	public void setGuest_Number(String guest_Number) {
		Guest_Number = guest_Number;
	}
	public String getGuest_Tel() {
		return Guest_Tel;
	}
	public void setGuest_Tel(String guest_Tel) {
		Guest_Tel = guest_Tel;
	}
	public String getGuest_Mobile() {
		return Guest_Mobile;
	}
	public void setGuest_Mobile(String guest_Mobile) {
		Guest_Mobile = guest_Mobile;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
