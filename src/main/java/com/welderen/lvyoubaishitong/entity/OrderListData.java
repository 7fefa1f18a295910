/*
 * Holds one order as a flat, mutable record of ids, contact text, money amounts, times and status
 * codes. Callers fill it and read it one field at a time through the paired getters and setters.
 * No method computes, checks or converts anything: each getter returns its field as stored, and
 * each setter overwrites only that field. The object therefore carries exactly what its callers
 * wrote. Because it implements Serializable, an instance can be written and restored by Java
 * object serialization, with serialVersionUID fixing the class version that those streams are
 * checked against.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit public no-argument constructor yields an instance
 * with every int and long field at 0 and every String field at null, and callers then set fields
 * one by one.
 */
public class OrderListData implements Serializable{
	
	/**
	 * Default serialization compares this value with the one recorded in the stream, and a
	 * mismatch makes deserialization fail with InvalidClassException. Keep it unchanged across
	 * compatible edits such as adding a field; an added field then reads as 0 or null from older
	 * streams.
	 */
	private static final long serialVersionUID = -527872494778254379L;

	/**
	 * Default serialization matches fields by their exact names. Renaming one, even only its case,
	 * loses its stored value when reading older streams. Changing a field's declared type makes
	 * those streams fail to load.
	 */
	private int Type_ID;

	/**
	 * Order_Id and User_Id are long, while Sell_Order_ID further down is int. A caller copying a
	 * long id into an int field must narrow it first, and values above 2147483647 do not fit.
	 */
	private long Order_Id;

	private long User_Id;

	/**
	 * The contact fields are free text with no format or length check here, and null means the
	 * setter was never called.
	 */
	private String Order_Head;

	private String Order_Mobile;

	private String Order_Tel;

	private String Order_Email;

	/**
	 * Order_TotalMoney and Order_TotalPrefMoney are kept as text, so this class does no arithmetic
	 * or rounding on them, and callers must parse them before comparing or adding. By contrast,
	 * Order_BPMoney and Order_PMoney below are int and default to 0 rather than null.
	 */
	private String Order_TotalMoney;

	private String Order_TotalPrefMoney;

	/**
	 * The count is an int with no lower bound enforced, so 0 can mean either an unset field or a
	 * real zero.
	 */
	private int Order_TotalNum;

	/**
	 * Every time in this class is a String, so its format is whatever the writer supplied.
	 * Ordering two of them with compareTo compares characters, not instants.
	 */
	private String Order_Time;

	private String Order_Remarks;

	/**
	 * Status fields are plain ints with no set of allowed values defined here. The class accepts
	 * any int, and an unset status reads as 0.
	 */
	private int Order_Status;

	private int Route_Branch_ID;

	private long Order_Route_ID;

	private String Order_Route_Name;

	private long Route_Time_ID;

	private String Order_Route_Time_Time;

	private String Route_Sell_Branch_Code;

	private long Route_Sell_Group_ID;

	private long Sell_Time_Id;

	private String Sell_Group_Number;

	/**
	 * This price is text, unlike the int amounts further down, so callers mixing the two must
	 * convert one side.
	 */
	private String ModelOrder_Price;

	private int Branch_ID;

	private long Outlets_Branch_ID;

	private String Sell_Branch_Code;

	private long Sell_Branch_ID;

	private int Route_Class;

	/**
	 * Flag-like fields such as this one are int, not boolean, and nothing here restricts them to 0
	 * and 1.
	 */
	private int Route_IsPayment;

	private int Payment_ID;

	private String Order_PTime;

	private int Order_PStatus;

	private int PayPlatform_ID;

	private int PayDetail_ID;

	/**
	 * These two amounts are int, so they hold whole numbers only, and any fractional part must be
	 * dropped or scaled by the caller before setting.
	 */
	private int Order_BPMoney;

	private int Order_PMoney;

	private String Order_RTime;

	private int Order_RStatus;

	private int Order_DStatus;

	/**
	 * Another int flag with no range check, paired with the time String that follows it. The class
	 * does not keep the two consistent.
	 */
	private int Order_DIsSMS;

	private String Order_DSMSTime;

	private int Sell_Order_ID;

	private String Sell_Order_Number;

	private int Order_Sell_OStatus;

	/**
	 * This time and the expiry time below are independent Strings. Nothing here checks that one
	 * comes before the other or that either is set.
	 */
	private String Order_CTime;
	
	private String Order_PayExpireTime;
	
	private int Order_CancelType;
	
	/**
	 * Guest data is a single String, so any structure inside it is up to its writer and reader.
	 */
	private String ModelOrder_Guest;
	
	private int Sell_Supplier_BranchID;
	
	private String Sell_Supplier_BranchName;
	
	private int Order_Route_TravelDays;
	
	private int Order_IsGiftPoints;
	
	/**
	 * Order_RetailPrice is an int, while Order_TotalMoney is a String, so these two price fields
	 * cannot be compared without conversion.
	 */
	private int Order_RetailPrice;
	
	private int Order_IsComment;
	
	private int Route_Partner_ID;
	
	private String Route_Number;
	
	private String Route_PNumber;
	
	private String Route_PName;
	
	private int Order_Route_Edit_ID;

	private int Order_Route_EditTime_ID;
	
	private int Route_BGetType;
	
	private int Route_BGetPrice;

	/**
	 * Order_BackTime is another free-form time String, null until set.
	 */
	private String Order_BackTime;
	
	private int Order_Contract_Status;
	
	private String Order_Contract_Num;
	
	/**
	 * Order_IsRetai is the last field. Like the other flags it is an int and defaults to 0.
	 */
	private int Order_IsRetai;
	
	/**
	 * Each accessor pair below only reads or writes its own field. No getter derives a value, and
	 * no setter checks range or null or touches another field. Keeping related fields in step,
	 * such as a status and its time, is left to the caller.
	 */
	public int getType_ID() {
		return Type_ID;
	}

	public void setType_ID(int type_ID) {
		Type_ID = type_ID;
	}

	public long getOrder_Id() {
		return Order_Id;
	}

	public void setOrder_Id(long order_Id) {
		Order_Id = order_Id;
	}

	public long getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(long user_Id) {
		User_Id = user_Id;
	}

	public String getOrder_Head() {
		return Order_Head;
	}

	public void setOrder_Head(String order_Head) {
		Order_Head = order_Head;
	}

	public String getOrder_Mobile() {
		return Order_Mobile;
	}

	public void setOrder_Mobile(String order_Mobile) {
		Order_Mobile = order_Mobile;
	}

	public String getOrder_Tel() {
		return Order_Tel;
	}

	public void setOrder_Tel(String order_Tel) {
		Order_Tel = order_Tel;
	}

	public String getOrder_Email() {
		return Order_Email;
	}

	public void setOrder_Email(String order_Email) {
		Order_Email = order_Email;
	}

	/**
	 * Returns the stored text as is, which may be null or any string the setter received.
	 */
	public String getOrder_TotalMoney() {
		return Order_TotalMoney;
	}

	public void setOrder_TotalMoney(String order_TotalMoney) {
		Order_TotalMoney = order_TotalMoney;
	}

	public String getOrder_TotalPrefMoney() {
		return Order_TotalPrefMoney;
	}

	public void setOrder_TotalPrefMoney(String order_TotalPrefMoney) {
		Order_TotalPrefMoney = order_TotalPrefMoney;
	}

	public int getOrder_TotalNum() {
		return Order_TotalNum;
	}

	public void setOrder_TotalNum(int order_TotalNum) {
		Order_TotalNum = order_TotalNum;
	}

	public String getOrder_Time() {
		return Order_Time;
	}

	public void setOrder_Time(String order_Time) {
		Order_Time = order_Time;
	}

	public String getOrder_Remarks() {
		return Order_Remarks;
	}

	public void setOrder_Remarks(String order_Remarks) {
		Order_Remarks = order_Remarks;
	}

	public int getOrder_Status() {
		return Order_Status;
	}

	public void setOrder_Status(int order_Status) {
		Order_Status = order_Status;
	}

	public int getRoute_Branch_ID() {
		return Route_Branch_ID;
	}

	public void setRoute_Branch_ID(int route_Branch_ID) {
		Route_Branch_ID = route_Branch_ID;
	}

	public long getOrder_Route_ID() {
		return Order_Route_ID;
	}

	public void setOrder_Route_ID(long order_Route_ID) {
		Order_Route_ID = order_Route_ID;
	}

	public String getOrder_Route_Name() {
		return Order_Route_Name;
	}

	public void setOrder_Route_Name(String order_Route_Name) {
		Order_Route_Name = order_Route_Name;
	}

	public long getRoute_Time_ID() {
		return Route_Time_ID;
	}

	public void setRoute_Time_ID(long route_Time_ID) {
		Route_Time_ID = route_Time_ID;
	}

	public String getOrder_Route_Time_Time() {
		return Order_Route_Time_Time;
	}

	public void setOrder_Route_Time_Time(String order_Route_Time_Time) {
		Order_Route_Time_Time = order_Route_Time_Time;
	}

	public String getRoute_Sell_Branch_Code() {
		return Route_Sell_Branch_Code;
	}

	public void setRoute_Sell_Branch_Code(String route_Sell_Branch_Code) {
		Route_Sell_Branch_Code = route_Sell_Branch_Code;
	}

	public long getRoute_Sell_Group_ID() {
		return Route_Sell_Group_ID;
	}

	public void setRoute_Sell_Group_ID(long route_Sell_Group_ID) {
		Route_Sell_Group_ID = route_Sell_Group_ID;
	}

	public long getSell_Time_Id() {
		return Sell_Time_Id;
	}

	public void setSell_Time_Id(long sell_Time_Id) {
		Sell_Time_Id = sell_Time_Id;
	}

	public String getSell_Group_Number() {
		return Sell_Group_Number;
	}

	public void setSell_Group_Number(String sell_Group_Number) {
		Sell_Group_Number = sell_Group_Number;
	}

	public String getModelOrder_Price() {
		return ModelOrder_Price;
	}

	public void setModelOrder_Price(String modelOrder_Price) {
		ModelOrder_Price = modelOrder_Price;
	}

	public int getBranch_ID() {
		return Branch_ID;
	}

	public void setBranch_ID(int branch_ID) {
		Branch_ID = branch_ID;
	}

	public long getOutlets_Branch_ID() {
		return Outlets_Branch_ID;
	}

	public void setOutlets_Branch_ID(long outlets_Branch_ID) {
		Outlets_Branch_ID = outlets_Branch_ID;
	}

	public String getSell_Branch_Code() {
		return Sell_Branch_Code;
	}

	public void setSell_Branch_Code(String sell_Branch_Code) {
		Sell_Branch_Code = sell_Branch_Code;
	}

	public long getSell_Branch_ID() {
		return Sell_Branch_ID;
	}

	public void setSell_Branch_ID(long sell_Branch_ID) {
		Sell_Branch_ID = sell_Branch_ID;
	}

	public int getRoute_Class() {
		return Route_Class;
	}

	public void setRoute_Class(int route_Class) {
		Route_Class = route_Class;
	}

	public int getRoute_IsPayment() {
		return Route_IsPayment;
	}

	public void setRoute_IsPayment(int route_IsPayment) {
		Route_IsPayment = route_IsPayment;
	}

	public int getPayment_ID() {
		return Payment_ID;
	}

	public void setPayment_ID(int payment_ID) {
		Payment_ID = payment_ID;
	}

	public String getOrder_PTime() {
		return Order_PTime;
	}

	public void setOrder_PTime(String order_PTime) {
		Order_PTime = order_PTime;
	}

	public int getOrder_PStatus() {
		return Order_PStatus;
	}

	public void setOrder_PStatus(int order_PStatus) {
		Order_PStatus = order_PStatus;
	}

	public int getPayPlatform_ID() {
		return PayPlatform_ID;
	}

	public void setPayPlatform_ID(int payPlatform_ID) {
		PayPlatform_ID = payPlatform_ID;
	}

	public int getPayDetail_ID() {
		return PayDetail_ID;
	}

	public void setPayDetail_ID(int payDetail_ID) {
		PayDetail_ID = payDetail_ID;
	}

	public int getOrder_BPMoney() {
		return Order_BPMoney;
	}

	/**
	 * Takes an int, so a caller holding a decimal amount must convert it before calling.
	 */
	public void setOrder_BPMoney(int order_BPMoney) {
		Order_BPMoney = order_BPMoney;
	}

	public int getOrder_PMoney() {
		return Order_PMoney;
	}

	public void setOrder_PMoney(int order_PMoney) {
		Order_PMoney = order_PMoney;
	}

	public String getOrder_RTime() {
		return Order_RTime;
	}

	public void setOrder_RTime(String order_RTime) {
		Order_RTime = order_RTime;
	}

	public int getOrder_RStatus() {
		return Order_RStatus;
	}

	public void setOrder_RStatus(int order_RStatus) {
		Order_RStatus = order_RStatus;
	}

	public int getOrder_DStatus() {
		return Order_DStatus;
	}

	public void setOrder_DStatus(int order_DStatus) {
		Order_DStatus = order_DStatus;
	}

	public int getOrder_DIsSMS() {
		return Order_DIsSMS;
	}

	public void setOrder_DIsSMS(int order_DIsSMS) {
		Order_DIsSMS = order_DIsSMS;
	}

	/**
	 * Returns null until setOrder_DSMSTime is called, regardless of the value of Order_DIsSMS.
	 */
	public String getOrder_DSMSTime() {
		return Order_DSMSTime;
	}

	public void setOrder_DSMSTime(String order_DSMSTime) {
		Order_DSMSTime = order_DSMSTime;
	}

	public int getSell_Order_ID() {
		return Sell_Order_ID;
	}

	public void setSell_Order_ID(int sell_Order_ID) {
		Sell_Order_ID = sell_Order_ID;
	}

	public String getSell_Order_Number() {
		return Sell_Order_Number;
	}

	public void setSell_Order_Number(String sell_Order_Number) {
		Sell_Order_Number = sell_Order_Number;
	}

	public int getOrder_Sell_OStatus() {
		return Order_Sell_OStatus;
	}

	public void setOrder_Sell_OStatus(int order_Sell_OStatus) {
		Order_Sell_OStatus = order_Sell_OStatus;
	}

	public String getOrder_CTime() {
		return Order_CTime;
	}

	public void setOrder_CTime(String order_CTime) {
		Order_CTime = order_CTime;
	}

	public String getOrder_PayExpireTime() {
		return Order_PayExpireTime;
	}

	public void setOrder_PayExpireTime(String order_PayExpireTime) {
		Order_PayExpireTime = order_PayExpireTime;
	}

	public int getOrder_CancelType() {
		return Order_CancelType;
	}

	public void setOrder_CancelType(int order_CancelType) {
		Order_CancelType = order_CancelType;
	}

	public String getModelOrder_Guest() {
		return ModelOrder_Guest;
	}

	public void setModelOrder_Guest(String modelOrder_Guest) {
		ModelOrder_Guest = modelOrder_Guest;
	}

	public int getSell_Supplier_BranchID() {
		return Sell_Supplier_BranchID;
	}

	public void setSell_Supplier_BranchID(int sell_Supplier_BranchID) {
		Sell_Supplier_BranchID = sell_Supplier_BranchID;
	}

	public String getSell_Supplier_BranchName() {
		return Sell_Supplier_BranchName;
	}

	public void setSell_Supplier_BranchName(String sell_Supplier_BranchName) {
		Sell_Supplier_BranchName = sell_Supplier_BranchName;
	}

	public int getOrder_Route_TravelDays() {
		return Order_Route_TravelDays;
	}

	public void setOrder_Route_TravelDays(int order_Route_TravelDays) {
		Order_Route_TravelDays = order_Route_TravelDays;
	}

	public int getOrder_IsGiftPoints() {
		return Order_IsGiftPoints;
	}

	public void setOrder_IsGiftPoints(int order_IsGiftPoints) {
		Order_IsGiftPoints = order_IsGiftPoints;
	}

	public int getOrder_RetailPrice() {
		return Order_RetailPrice;
	}

	/**
	 * Stores the int without checking sign or range.
	 */
	public void setOrder_RetailPrice(int order_RetailPrice) {
		Order_RetailPrice = order_RetailPrice;
	}

	public int getOrder_IsComment() {
		return Order_IsComment;
	}

	public void setOrder_IsComment(int order_IsComment) {
		Order_IsComment = order_IsComment;
	}

	public int getRoute_Partner_ID() {
		return Route_Partner_ID;
	}

	public void setRoute_Partner_ID(int route_Partner_ID) {
		Route_Partner_ID = route_Partner_ID;
	}

	public String getRoute_Number() {
		return Route_Number;
	}

	public void setRoute_Number(String route_Number) {
		Route_Number = route_Number;
	}

	public String getRoute_PNumber() {
		return Route_PNumber;
	}

	public void setRoute_PNumber(String route_PNumber) {
		Route_PNumber = route_PNumber;
	}

	public String getRoute_PName() {
		return Route_PName;
	}

	public void setRoute_PName(String route_PName) {
		Route_PName = route_PName;
	}

	public int getOrder_Route_Edit_ID() {
		return Order_Route_Edit_ID;
	}

	public void setOrder_Route_Edit_ID(int order_Route_Edit_ID) {
		Order_Route_Edit_ID = order_Route_Edit_ID;
	}

	public int getOrder_Route_EditTime_ID() {
		return Order_Route_EditTime_ID;
	}

	public void setOrder_Route_EditTime_ID(int order_Route_EditTime_ID) {
		Order_Route_EditTime_ID = order_Route_EditTime_ID;
	}

	public int getRoute_BGetType() {
		return Route_BGetType;
	}

	public void setRoute_BGetType(int route_BGetType) {
		Route_BGetType = route_BGetType;
	}

	public int getRoute_BGetPrice() {
		return Route_BGetPrice;
	}

	public void setRoute_BGetPrice(int route_BGetPrice) {
		Route_BGetPrice = route_BGetPrice;
	}

	public String getOrder_BackTime() {
		return Order_BackTime;
	}

	public void setOrder_BackTime(String order_BackTime) {
		Order_BackTime = order_BackTime;
	}

	public int getOrder_Contract_Status() {
		return Order_Contract_Status;
	}

	public void setOrder_Contract_Status(int order_Contract_Status) {
		Order_Contract_Status = order_Contract_Status;
	}

	public String getOrder_Contract_Num() {
		return Order_Contract_Num;
	}

	public void setOrder_Contract_Num(String order_Contract_Num) {
		Order_Contract_Num = order_Contract_Num;
	}

	public int getOrder_IsRetai() {
		return Order_IsRetai;
	}

	/**
	 * Overwrites the flag with any int passed in.
	 */
	public void setOrder_IsRetai(int order_IsRetai) {
		Order_IsRetai = order_IsRetai;
	}

	/**
	 * This method is static and only returns the constant above. Calling it has no effect on how
	 * serialization checks versions.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
