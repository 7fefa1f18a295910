/*
 * Serializable type with no fields beyond its fixed stream ID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class Zixun implements Serializable{
	
	

	/**
	 * 线路咨询实体类
	 */
	private static final long serialVersionUID = 4859214478010993672L;

}
