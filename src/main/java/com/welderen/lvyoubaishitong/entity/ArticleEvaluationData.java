/*
 * Serializable holder for one comment on an article: its text, date-time, Comment_RName, user name
 * and IP, all kept as strings with no parsing or checks.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class ArticleEvaluationData implements Serializable{
	
	private static final long serialVersionUID = -5454355623190925836L;
	
	private String Comment_Content;
	/**
	 * Stored as the raw string; no date parsing happens here, so its format is whatever the caller
	 * sets.
	 */
	private String Comment_DateTime;
	private String Comment_RName;
	/** 用户名*/
	private String User_Name;
	/**
	 * Null until set, like every field in this class.
	 */
	private String Comment_IP;
	
	public String getComment_IP() {
		return Comment_IP;
	}
	public void setComment_IP(String comment_IP) {
		Comment_IP = comment_IP;
	}
	public String getUser_Name() {
		return User_Name;
	}
	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}
	public String getComment_RName() {
		return Comment_RName;
	}
	public void setComment_RName(String comment_RName) {
		Comment_RName = comment_RName;
	}
	public String getComment_DateTime() {
		return Comment_DateTime;
	}
	public void setComment_DateTime(String comment_DateTime) {
		Comment_DateTime = comment_DateTime;
	}
	public String getComment_Content() {
		return Comment_Content;
	}
	public void setComment_Content(String comment_Content) {
		Comment_Content = comment_Content;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

	
}
