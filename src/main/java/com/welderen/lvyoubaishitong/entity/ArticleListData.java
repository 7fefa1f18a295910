/*
 * Serializable holder for an article list entry: numeric ID, title, content, click count, creation
 * time and picture, with plain accessors and no validation.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class ArticleListData implements Serializable{
	private static final long serialVersionUID = 7888455077755532370L;
	private long Article_ID;
	private String Article_Title;
	private String Article_Content;
	/**
	 * The only int field; it defaults to 0 until set, while the string fields default to null.
	 */
	private int Article_Click_Count;
	/**
	 * Kept as text, so any date handling or formatting falls to the caller.
	 */
	private String Article_CreateTime;
	/**
	 * Stored as a plain string; nothing here checks or loads it.
	 */
	private String Picture;
	public long getArticle_ID() {
		return Article_ID;
	}
	public void setArticle_ID(long article_ID) {
		Article_ID = article_ID;
	}
	public String getArticle_Title() {
		return Article_Title;
	}
	public void setArticle_Title(String article_Title) {
		Article_Title = article_Title;
	}
	public String getArticle_Content() {
		return Article_Content;
	}
	public void setArticle_Content(String article_Content) {
		Article_Content = article_Content;
	}
	public int getArticle_Click_Count() {
		return Article_Click_Count;
	}
	public void setArticle_Click_Count(int article_Click_Count) {
		Article_Click_Count = article_Click_Count;
	}
	public String getArticle_CreateTime() {
		return Article_CreateTime;
	}
	public void setArticle_CreateTime(String article_CreateTime) {
		Article_CreateTime = article_CreateTime;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
