/*
 * Holds one branch's listing data: ID, name, phone, agency code and an online-chat flag. The ID is
 * a long and the flag is an int, unlike the String versions of both in ModelOrderInfo. Plain
 * accessors only.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class OnlineBookStoreData implements Serializable {

    private static final long serialVersionUID = -5389685083455009019L;

	private long Branch_ID;				//分社ID
	private String Branch_Name;			//分社名称
	private String Branch_Tel;			//电话
	private String Region_Code;			//旅行社编号
	private int Branch_IsOnlineChat;	//是否在线聊天（1是0否）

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

	/**
	 * The flag is an int with default 0. A branch never set therefore reads as having no online
	 * chat.
	 */
	public int getBranch_IsOnlineChat() {
		return Branch_IsOnlineChat;
	}

	public void setBranch_IsOnlineChat(int branch_IsOnlineChat) {
		Branch_IsOnlineChat = branch_IsOnlineChat;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
