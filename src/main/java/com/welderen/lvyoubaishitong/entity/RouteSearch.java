/*
 * Serializable type with no fields beyond its fixed stream ID.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RouteSearch implements Serializable{

	private static final long serialVersionUID = 7979042671430117258L;

}
