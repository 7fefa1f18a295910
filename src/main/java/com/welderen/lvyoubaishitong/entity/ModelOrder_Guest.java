/*
 * Holds one traveller on an order: name, sex, birthday, ID document type and number, and phones,
 * linked by numeric order and user IDs. It has plain getters and setters, no checks, and a fixed
 * serialization version.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class ModelOrder_Guest implements Serializable {
	private static final long serialVersionUID = 5323032912392732615L;
	// 游客ID
	private long Order_Guest_ID;
	// 用户ID
	private long User_Id;
	// 姓名
	private String Guest_Name;
	// 性别：0女 1男
	private int Guest_Sex;
	// 生日
	private String Guest_Birthday;
	// 证型：1身份证 2台胞证 3护照 4香港回乡证 5外国人居留许可证
	private int Guest_CredType;
	// 证型号码
	private String Guest_Number;
	// 固话
	private String Guest_Tel;
	// 手机
	private String Guest_Mobile;
	// 订单ID
	private long Order_Id;

	public long getOrder_Guest_ID() {
		return Order_Guest_ID;
	}

	public void setOrder_Guest_ID(long order_Guest_ID) {
		Order_Guest_ID = order_Guest_ID;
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

	/**
	 * The int field defaults to 0, which is the code for female. A guest whose sex was never set
	 * is therefore indistinguishable from a female guest.
	 */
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

	/**
	 * An unset document type reads as 0, which is not one of the listed codes 1 to 5.
	 */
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

	/**
	 * The order ID is a long here but a String in ModelOrderInfo, and an unset value reads as 0
	 * rather than null.
	 */
	public long getOrder_Id() {
		return Order_Id;
	}

	public void setOrder_Id(long order_Id) {
		Order_Id = order_Id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
