/*
 * Serializable holder for a single scenic name string, null until set, with a getter, a setter and
 * the usual serialVersionUID accessor.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class HotRouteCatData implements Serializable{
	private static final long serialVersionUID = -5541395342215697220L;
	private String Scenic_Name;

	public String getScenic_Name() {
		return Scenic_Name;
	}

	public void setScenic_Name(String scenic_Name) {
		Scenic_Name = scenic_Name;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
