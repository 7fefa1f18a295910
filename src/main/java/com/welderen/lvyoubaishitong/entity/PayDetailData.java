/*
 * Carries payment details as nine String fields, each set and read through plain accessors with no
 * checks or conversion. Being Serializable, an instance can be written and restored by Java
 * serialization under the fixed serialVersionUID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class PayDetailData implements Serializable{
	private static final long serialVersionUID = 5128179121898877198L;

	/**
	 * The amount is text, so no arithmetic happens here. PayDetail_ID is also a String here, while
	 * OrderListData holds a field of the same name as an int, so copying between them needs
	 * conversion.
	 */
	private String NeedTotalPayMoney;
	
	private String PayDetail_ID;
	
	private String Partner;
	
	/**
	 * The key fields are plain Strings, and since no field is transient they are included whenever
	 * default serialization writes the object.
	 */
	private String Private_key;
	
	private String Public_key;
	
	private String Seller_ID;
	
	/**
	 * subject, body and notify_url start in lowercase, unlike the other fields, but their
	 * accessors still follow the getX and setX pattern.
	 */
	private String subject;
	
	private String body;
	
	private String notify_url;

	public String getNeedTotalPayMoney() {
		return NeedTotalPayMoney;
	}

	public void setNeedTotalPayMoney(String needTotalPayMoney) {
		NeedTotalPayMoney = needTotalPayMoney;
	}

	public String getPayDetail_ID() {
		return PayDetail_ID;
	}

	public void setPayDetail_ID(String payDetail_ID) {
		PayDetail_ID = payDetail_ID;
	}

	public String getPartner() {
		return Partner;
	}

	public void setPartner(String partner) {
		Partner = partner;
	}

	public String getPrivate_key() {
		return Private_key;
	}

	public void setPrivate_key(String private_key) {
		Private_key = private_key;
	}

	public String getPublic_key() {
		return Public_key;
	}

	public void setPublic_key(String public_key) {
		Public_key = public_key;
	}

	public String getSeller_ID() {
		return Seller_ID;
	}

	public void setSeller_ID(String seller_ID) {
		Seller_ID = seller_ID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
