/*
 * Serializable class that holds only its serialVersionUID and no data fields.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * 常用联系人列表
 *
 */
public class ContactData implements Serializable{

	private static final long serialVersionUID = 4128807546537784541L;
	
}
