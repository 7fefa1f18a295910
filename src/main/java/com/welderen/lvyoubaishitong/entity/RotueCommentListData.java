/*
 * Holds one comment record: nine string fields, including a score, a date-time and a money amount,
 * plus a float star value. Accessors copy values in and out with no parsing or validation, so
 * callers must convert strings such as the score themselves; unset strings stay null and the star
 * value defaults to 0.0.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RotueCommentListData implements Serializable{


	/**
	 * 点评数据实体类
	 */
	private static final long serialVersionUID = 2174778305699947267L;
	

	/**
	 * The score is stored as text, unlike CommentStar, so numeric use needs parsing, and that
	 * fails if the text is null or not a number.
	 */
	private String CommentScore_Score;
	private String Comment_IP;
	private String User_Name;
	private String Comment_RName;
	private String Comment_DateTime;
	private String Comment_Content;
	private String Comment_NextDest;
	private String Comment_NextTime;
	private String Comment_NextMoney;
	/**
	 * This is the only non-string field; as a primitive float it can't be null and reads 0.0 until
	 * it is set.
	 */
	private float CommentStar;
	
	
	public String getCommentScore_Score() {
		return CommentScore_Score;
	}
	public void setCommentScore_Score(String commentScore_Score) {
		CommentScore_Score = commentScore_Score;
	}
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
	public String getComment_NextDest() {
		return Comment_NextDest;
	}
	public void setComment_NextDest(String comment_NextDest) {
		Comment_NextDest = comment_NextDest;
	}
	public String getComment_NextTime() {
		return Comment_NextTime;
	}
	public void setComment_NextTime(String comment_NextTime) {
		Comment_NextTime = comment_NextTime;
	}
	public String getComment_NextMoney() {
		return Comment_NextMoney;
	}
	public void setComment_NextMoney(String comment_NextMoney) {
		Comment_NextMoney = comment_NextMoney;
	}
	public float getCommentStar() {
		return CommentStar;
	}
	public void setCommentStar(float commentStar) {
		CommentStar = commentStar;
	}
	/**
	 * The static accessor returns the serialization constant and reflects no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
