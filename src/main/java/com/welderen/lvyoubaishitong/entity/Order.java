/*
 * Serializable marker with only a fixed version ID; no fields or methods.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * 订单表
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1345458593729484516L;
}
