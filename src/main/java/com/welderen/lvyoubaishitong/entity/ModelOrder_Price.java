/*
 * Holds one priced line of an order: the selected price IDs, name, current and preferential price,
 * count, package flag, route class, supply price, commission and price type. Prices are text,
 * while counts, flags and commission are ints, so callers convert between them. Accessors only
 * store and return the values.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class ModelOrder_Price implements Serializable {
	private static final long serialVersionUID = 7101935042376889909L;

	// 订单明细ID
    private long Order_Price_ID;
	// 订单ID
    private long Order_ID;
	// 相关_时间_价格ID
	private String R_T_Price_ID;
	// 名称
	private String Order_Price_Name;
	// 现价
	private String Order_Price_Money;
	// 优惠价
	private String Order_Price_PrefMoney;
	// 名额
	private int Order_Price_Num;
	// 创建时间
	private String Order_Price_CreateTime;
	// 是否是套票（1是0否）
	private int Order_Price_IsPref;
	// 产品类别：1.国内游 2.国际游 3.当地游 
	private int Order_Route_Class;
	// 供应价
	private String Order_Price_RetailPrice;
	// 自定义价格ID（或系统标准价格ID）
	private int Order_Price_FKID;
	// 选择的产品价格ID
    private long Sell_Price_ID;
	// 佣金(单位：分)
	private int Order_Price_BGetMoney;
	// 价格类型 1，价格名称 2，旅游方式 3，交通方式 4，游玩人数等
	private int Order_Price_Type;

	public long getOrder_Price_ID() {
		return Order_Price_ID;
	}

	public void setOrder_Price_ID(long order_Price_ID) {
		Order_Price_ID = order_Price_ID;
	}

	/**
	 * This property is spelled "order_ID" under JavaBeans, while the guest class exposes
	 * "order_Id". Name-based mapping treats them as different properties.
	 */
	public long getOrder_ID() {
		return Order_ID;
	}

	public void setOrder_ID(long order_ID) {
		Order_ID = order_ID;
	}

	public String getR_T_Price_ID() {
		return R_T_Price_ID;
	}

	public void setR_T_Price_ID(String r_T_Price_ID) {
		R_T_Price_ID = r_T_Price_ID;
	}

	public String getOrder_Price_Name() {
		return Order_Price_Name;
	}

	public void setOrder_Price_Name(String order_Price_Name) {
		Order_Price_Name = order_Price_Name;
	}

	/**
	 * Price amounts are kept as text exactly as set. Multiplying by Order_Price_Num needs parsing
	 * first, for example "80.00" × 3 gives 240.00.
	 */
	public String getOrder_Price_Money() {
		return Order_Price_Money;
	}

	public void setOrder_Price_Money(String order_Price_Money) {
		Order_Price_Money = order_Price_Money;
	}

	public String getOrder_Price_PrefMoney() {
		return Order_Price_PrefMoney;
	}

	public void setOrder_Price_PrefMoney(String order_Price_PrefMoney) {
		Order_Price_PrefMoney = order_Price_PrefMoney;
	}

	public int getOrder_Price_Num() {
		return Order_Price_Num;
	}

	public void setOrder_Price_Num(int order_Price_Num) {
		Order_Price_Num = order_Price_Num;
	}

	public String getOrder_Price_CreateTime() {
		return Order_Price_CreateTime;
	}

	public void setOrder_Price_CreateTime(String order_Price_CreateTime) {
		Order_Price_CreateTime = order_Price_CreateTime;
	}

	public int getOrder_Price_IsPref() {
		return Order_Price_IsPref;
	}

	public void setOrder_Price_IsPref(int order_Price_IsPref) {
		Order_Price_IsPref = order_Price_IsPref;
	}

	/**
	 * Here the route class is an int with default 0, while ModelOrderInfo stores it as a String.
	 */
	public int getOrder_Route_Class() {
		return Order_Route_Class;
	}

	public void setOrder_Route_Class(int order_Route_Class) {
		Order_Route_Class = order_Route_Class;
	}

	public String getOrder_Price_RetailPrice() {
		return Order_Price_RetailPrice;
	}

	public void setOrder_Price_RetailPrice(String order_Price_RetailPrice) {
		Order_Price_RetailPrice = order_Price_RetailPrice;
	}

	/**
	 * This ID is an int, while Sell_Price_ID is a long. IDs above 2147483647 fit only in the
	 * latter.
	 */
	public int getOrder_Price_FKID() {
		return Order_Price_FKID;
	}

	public void setOrder_Price_FKID(int order_Price_FKID) {
		Order_Price_FKID = order_Price_FKID;
	}

	public long getSell_Price_ID() {
		return Sell_Price_ID;
	}

	public void setSell_Price_ID(long sell_Price_ID) {
		Sell_Price_ID = sell_Price_ID;
	}

	/**
	 * The commission is stored in fen, so 1250 means 12.50 in the main unit. The int range caps it
	 * at 2147483647 fen, about 21.47 million in the main unit.
	 */
	public int getOrder_Price_BGetMoney() {
		return Order_Price_BGetMoney;
	}

	public void setOrder_Price_BGetMoney(int order_Price_BGetMoney) {
		Order_Price_BGetMoney = order_Price_BGetMoney;
	}

	public int getOrder_Price_Type() {
		return Order_Price_Type;
	}

	public void setOrder_Price_Type(int order_Price_Type) {
		Order_Price_Type = order_Price_Type;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
