/*
 * Serializable holder for an article category's numeric ID and name, with plain getters and
 * setters and no validation.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class ArticleCategoryData implements Serializable{
	/**
	 * Fixed so serialized instances stay readable after compatible class changes;
	 * getSerialversionuid just returns it.
	 */
	private static final long serialVersionUID = 1843893752276451062L;
	
	private long Article_Cat_ID;
	private String Article_Cat_Name;
	public long getArticle_Cat_ID() {
		return Article_Cat_ID;
	}
	public void setArticle_Cat_ID(long article_Cat_ID) {
		Article_Cat_ID = article_Cat_ID;
	}
	public String getArticle_Cat_Name() {
		return Article_Cat_Name;
	}
	public void setArticle_Cat_Name(String article_Cat_Name) {
		Article_Cat_Name = article_Cat_Name;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
