/*
 * Holds one travel order as plain String fields, grouped into order, payment, refund, SMS,
 * display-title and detail sections. Each field has a getter and a setter and there is no other
 * logic. Every value is kept as text, including money, head counts, times and status codes, so
 * callers do all parsing, validation and cross-checking between the status fields. No field has an
 * initializer, so any value never set reads as null. The class is Serializable with a fixed
 * version ID, and its accessors can be called in any order.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * 订单表
 */
public class ModelOrderInfo implements Serializable {

	/**
	 * The explicit ID keeps Java serialization from deriving one from the class shape. Streams
	 * written before fields were added or removed still deserialize, and the new fields take their
	 * defaults. Changing this number makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 794026917914222106L;

	/**
	 * The order ID is text here, while the guest and price line classes hold their order ID as a
	 * long. Joining them needs a conversion, for example Long.parseLong("1024") gives 1024, and
	 * any non-numeric text throws NumberFormatException.
	 */
	private String Order_Id;				//订单ID
	private String Branch_ID;				//直营分社ID（组团分社A）
	private String Outlets_Branch_ID;		//外卖分社ID（组团分社A，为空）
    private String Sell_Order_Number;		//分销商订单号（为空）
	private String Sell_Branch_Code;		//分销商编码（为空）
	private String Sell_Branch_ID;			//分销商ID（为空）
	private String Sell_Order_ID;			//分销商订单ID（为空）
	/**
	 * Code fields such as this one hold digits as Strings. A check must use equals("1") rather
	 * than ==, because == compares references and can be false for equal text built at runtime.
	 */
	private String Type_ID;					//类型ID:1.自由行，2.跟团游（自由行）
	private String User_Id;					//买家 用户ID
	private String Route_Time_ID;			//选择方式（若是自由行产品：1或2,跟团游：产品ID）
	private String Order_Head;				//联系人
	private String Order_Mobile;			//手机号
	private String Order_Tel;				//座机
	private String Order_Email;				//邮箱
	/**
	 * The three money totals are stored exactly as set, with no parsing, rounding or scale. A
	 * value of "199.50" comes back as "199.50", and nothing here checks that the preferential
	 * total is below the current total.
	 */
	private String Order_TotalMoney;        //总现价
	/**
	 * The head count is also text, so summing it with the per-line int counts in the price class
	 * needs parsing first.
	 */
	private String Order_TotalNum;			//总人数
	private String Order_TotalPrefMoney;	//总优惠价
	private String Order_Time;				//下单时间
	private String Order_Remarks;			//备注
	/**
	 * The class accepts any string for this field and does not tie it to Order_PStatus or
	 * Order_RStatus. Setting a refund on one field leaves the other two unchanged until the caller
	 * sets them as well.
	 */
	private String Order_Status;			//订单状态:1.预订 2.已确认 3. 已支付 4.已出行 5.取消确认 6.未出行 7.已退款
	private String Sell_Group_Number;		//分销商订单编号（为空）
	private String Route_Branch_ID;			//产品所属分社ID（组团分社A，跟团游为空）
	private String Route_Sell_Branch_Code;	//产品所属分销商编码（跟团游为空）
	private String Route_Sell_Group_ID;		//产品所属分销商团队ID（组团分社A，跟团游为空）
	private String Order_Route_ID;			//产品ID
	private String Order_Route_Name;		//产品名
	private String Order_Route_Time_Time;	//产品时间(出发时间)
	private String Sell_Time_Id;			//选择的产品价格ID

	/**支付**/
	private String Route_Class;				//产品类别：1.国内游 2.国际游 3.当地游 
	/**
	 * Whether the product allows prepayment is recorded separately from what was actually paid in
	 * Order_PStatus. No code here keeps the two consistent.
	 */
	private String Route_IsPayment;			//是否能够预付:0 不能支付 1.全款 2.定金
	private String Payment_ID;				//支付方式：1.转帐或汇款 2.发银行卡3.支付宝(网站或wap) 4.微信支付(网站或wap)
	private String Order_PTime;				//支付时间
	private String Order_PStatus;			//订单付款状态:0.未付款 1.已付定金 2.已付全款 3.已退款
	private String PayPlatform_ID;			//支付平台：1.微信 2.支付宝 3.微信 4.支付宝 5.银行支付 6.银行支付
	private String PayDetail_ID;			//支付方式详情：1.支付宝或网银网关支付 2.支付宝扫码支付 3.微信扫码支付 4.微信wap支付 5.支付宝wap支付
	/**
	 * Both paid amounts are independent text values. The class neither adds them nor compares
	 * their sum with Order_TotalMoney.
	 */
	private String Order_BPMoney;			//系统已支付金额
	private String Order_PMoney;			//现金支付金额

	/**退款**/
	private String Order_RTime;				//退款时间
	/**
	 * The refund time and refund status are set independently, so a status of "2" may sit beside a
	 * null time unless the caller sets both.
	 */
	private String Order_RStatus;			//退款状态:0.未退款 1.已退提交退款申请 2.已退款（1提交退款申请（退款金额未知））

	/**短信**/
	private String Order_DStatus;			//短信发送状态:0.未发送 1.已发送
	/**
	 * This flag records whether an SMS should go out, while Order_DStatus records whether one went
	 * out. The caller must set each one, and Order_DSMSTime too.
	 */
	private String Order_DIsSMS;			//是否发送短信:0.不发短信 1.发短信
	private String Order_DSMSTime;			//短信发送时间

	/**标题**/
	private String Branch_Name;				//分社名称
	/**
	 * In this class the chat flag is text, while OnlineBookStoreData keeps the same flag as an
	 * int. Copying between them needs a conversion, for example Integer.parseInt("1").
	 */
	private String Branch_IsOnlineChat;		//是否有在线聊天1是0否
	private String Outlets_Name;			//外卖分社名称
    private String Route_Name;				//产品名称
	private String Route_Type;				//产品类型 1.自由行产品 2.跟团游产品
	private String Scenic_ID;				//景点ID
	private String Scenic_Name;				//景点名称

	/**详情**/
	private String Sell_Group_BranchID;		//分销商ID
	private String Sell_Group_BranchName;	//分销商名称
	private String Branch_Number;			//分销商编号
	private String Branch_Head;				//联系人
	private String Branch_HeadMobile;		//联系人电话
	private String Branch_HeadTel;			//固话（座机）
	private String Branch_Addr;				//地址
	private String DCity_ID;				//所在城市ID
	private String DCity_Name;				//所在城市名称
	/**
	 * No codes are given for the contract status. Like every other field here it accepts any text,
	 * including null.
	 */
	private String Order_Contract_Status;   //电子合同签订状态
    private String Order_BackTime;			//回签时间
	private String Order_Contract_Num;		//电子合同编号


	/**
	 * Under JavaBeans introspection the getter name Order_Id gives the property name "order_Id",
	 * because only its first letter is upper case. Any mapping by property name sees that
	 * spelling.
	 */
	public String getOrder_Id() {
		return Order_Id;
	}

	/**
	 * Every setter stores the given reference as is. Null, empty or malformed text is accepted
	 * without complaint.
	 */
	public void setOrder_Id(String order_Id) {
		Order_Id = order_Id;
	}

	public String getBranch_ID() {
		return Branch_ID;
	}

	public void setBranch_ID(String branch_ID) {
		Branch_ID = branch_ID;
	}

	public String getOutlets_Branch_ID() {
		return Outlets_Branch_ID;
	}

	public void setOutlets_Branch_ID(String outlets_Branch_ID) {
		Outlets_Branch_ID = outlets_Branch_ID;
	}

	public String getSell_Branch_Code() {
		return Sell_Branch_Code;
	}

	public void setSell_Branch_Code(String sell_Branch_Code) {
		Sell_Branch_Code = sell_Branch_Code;
	}

	public String getSell_Branch_ID() {
		return Sell_Branch_ID;
	}

	public void setSell_Branch_ID(String sell_Branch_ID) {
		Sell_Branch_ID = sell_Branch_ID;
	}

	public String getSell_Order_ID() {
		return Sell_Order_ID;
	}

	public void setSell_Order_ID(String sell_Order_ID) {
		Sell_Order_ID = sell_Order_ID;
	}

	public String getType_ID() {
		return Type_ID;
	}

	public void setType_ID(String type_ID) {
		Type_ID = type_ID;
	}

	public String getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(String user_Id) {
		User_Id = user_Id;
	}

	public String getRoute_Time_ID() {
		return Route_Time_ID;
	}

	public void setRoute_Time_ID(String route_Time_ID) {
		Route_Time_ID = route_Time_ID;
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

	public String getOrder_TotalMoney() {
		return Order_TotalMoney;
	}

	public void setOrder_TotalMoney(String order_TotalMoney) {
		Order_TotalMoney = order_TotalMoney;
	}

	public String getOrder_TotalNum() {
		return Order_TotalNum;
	}

	public void setOrder_TotalNum(String order_TotalNum) {
		Order_TotalNum = order_TotalNum;
	}

	public String getOrder_TotalPrefMoney() {
		return Order_TotalPrefMoney;
	}

	public void setOrder_TotalPrefMoney(String order_TotalPrefMoney) {
		Order_TotalPrefMoney = order_TotalPrefMoney;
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

	public String getOrder_Status() {
		return Order_Status;
	}

	public void setOrder_Status(String order_Status) {
		Order_Status = order_Status;
	}

	public String getSell_Group_Number() {
		return Sell_Group_Number;
	}

	public void setSell_Group_Number(String sell_Group_Number) {
		Sell_Group_Number = sell_Group_Number;
	}

	public String getOrder_Route_ID() {
		return Order_Route_ID;
	}

	public void setOrder_Route_ID(String order_Route_ID) {
		Order_Route_ID = order_Route_ID;
	}

	public String getOrder_Route_Name() {
		return Order_Route_Name;
	}

	public void setOrder_Route_Name(String order_Route_Name) {
		Order_Route_Name = order_Route_Name;
	}

	public String getOrder_Route_Time_Time() {
		return Order_Route_Time_Time;
	}

	public void setOrder_Route_Time_Time(String order_Route_Time_Time) {
		Order_Route_Time_Time = order_Route_Time_Time;
	}

	public String getSell_Time_Id() {
		return Sell_Time_Id;
	}

	public void setSell_Time_Id(String sell_Time_Id) {
		Sell_Time_Id = sell_Time_Id;
	}

	public String getRoute_Class() {
		return Route_Class;
	}

	public void setRoute_Class(String route_Class) {
		Route_Class = route_Class;
	}

	public String getRoute_IsPayment() {
		return Route_IsPayment;
	}

	public void setRoute_IsPayment(String route_IsPayment) {
		Route_IsPayment = route_IsPayment;
	}

	public String getPayment_ID() {
		return Payment_ID;
	}

	public void setPayment_ID(String payment_ID) {
		Payment_ID = payment_ID;
	}

	public String getOrder_PTime() {
		return Order_PTime;
	}

	public void setOrder_PTime(String order_PTime) {
		Order_PTime = order_PTime;
	}

	public String getOrder_PStatus() {
		return Order_PStatus;
	}

	public void setOrder_PStatus(String order_PStatus) {
		Order_PStatus = order_PStatus;
	}

	public String getPayPlatform_ID() {
		return PayPlatform_ID;
	}

	public void setPayPlatform_ID(String payPlatform_ID) {
		PayPlatform_ID = payPlatform_ID;
	}

	public String getPayDetail_ID() {
		return PayDetail_ID;
	}

	public void setPayDetail_ID(String payDetail_ID) {
		PayDetail_ID = payDetail_ID;
	}

	public String getOrder_BPMoney() {
		return Order_BPMoney;
	}

	public void setOrder_BPMoney(String order_BPMoney) {
		Order_BPMoney = order_BPMoney;
	}

	public String getOrder_PMoney() {
		return Order_PMoney;
	}

	public void setOrder_PMoney(String order_PMoney) {
		Order_PMoney = order_PMoney;
	}

	public String getOrder_RTime() {
		return Order_RTime;
	}

	public void setOrder_RTime(String order_RTime) {
		Order_RTime = order_RTime;
	}

	public String getOrder_RStatus() {
		return Order_RStatus;
	}

	public void setOrder_RStatus(String order_RStatus) {
		Order_RStatus = order_RStatus;
	}

	public String getOrder_DStatus() {
		return Order_DStatus;
	}

	public void setOrder_DStatus(String order_DStatus) {
		Order_DStatus = order_DStatus;
	}

	public String getOrder_DIsSMS() {
		return Order_DIsSMS;
	}

	public void setOrder_DIsSMS(String order_DIsSMS) {
		Order_DIsSMS = order_DIsSMS;
	}

	public String getOrder_DSMSTime() {
		return Order_DSMSTime;
	}

	public void setOrder_DSMSTime(String order_DSMSTime) {
		Order_DSMSTime = order_DSMSTime;
	}

	public String getRoute_Branch_ID() {
		return Route_Branch_ID;
	}

	public void setRoute_Branch_ID(String route_Branch_ID) {
		Route_Branch_ID = route_Branch_ID;
	}

	public String getRoute_Sell_Branch_Code() {
		return Route_Sell_Branch_Code;
	}

	public void setRoute_Sell_Branch_Code(String route_Sell_Branch_Code) {
		Route_Sell_Branch_Code = route_Sell_Branch_Code;
	}

	public String getRoute_Sell_Group_ID() {
		return Route_Sell_Group_ID;
	}

	public void setRoute_Sell_Group_ID(String route_Sell_Group_ID) {
		Route_Sell_Group_ID = route_Sell_Group_ID;
	}

	/**
	 * Accessor position has no effect on behaviour. This pair belongs to the field declared near
	 * the top, next to Outlets_Branch_ID.
	 */
	public String getSell_Order_Number() {
		return Sell_Order_Number;
	}

	public void setSell_Order_Number(String sell_Order_Number) {
		Sell_Order_Number = sell_Order_Number;
	}

	public String getRoute_Name() {
		return Route_Name;
	}

	public void setRoute_Name(String route_Name) {
		Route_Name = route_Name;
	}

	public String getRoute_Type() {
		return Route_Type;
	}

	public void setRoute_Type(String route_Type) {
		Route_Type = route_Type;
	}

	public String getBranch_Name() {
		return Branch_Name;
	}

	public void setBranch_Name(String branch_Name) {
		Branch_Name = branch_Name;
	}

	public String getBranch_IsOnlineChat() {
		return Branch_IsOnlineChat;
	}

	public void setBranch_IsOnlineChat(String branch_IsOnlineChat) {
		Branch_IsOnlineChat = branch_IsOnlineChat;
	}

	public String getOutlets_Name() {
		return Outlets_Name;
	}

	public void setOutlets_Name(String outlets_Name) {
		Outlets_Name = outlets_Name;
	}

	public String getScenic_ID() {
		return Scenic_ID;
	}

	public void setScenic_ID(String scenic_ID) {
		Scenic_ID = scenic_ID;
	}

	public String getScenic_Name() {
		return Scenic_Name;
	}

	public void setScenic_Name(String scenic_Name) {
		Scenic_Name = scenic_Name;
	}

	public String getSell_Group_BranchID() {
		return Sell_Group_BranchID;
	}

	public void setSell_Group_BranchID(String sell_Group_BranchID) {
		Sell_Group_BranchID = sell_Group_BranchID;
	}

	public String getSell_Group_BranchName() {
		return Sell_Group_BranchName;
	}

	public void setSell_Group_BranchName(String sell_Group_BranchName) {
		Sell_Group_BranchName = sell_Group_BranchName;
	}

	public String getBranch_Number() {
		return Branch_Number;
	}

	public void setBranch_Number(String branch_Number) {
		Branch_Number = branch_Number;
	}

	public String getBranch_Head() {
		return Branch_Head;
	}

	public void setBranch_Head(String branch_Head) {
		Branch_Head = branch_Head;
	}

	public String getBranch_HeadMobile() {
		return Branch_HeadMobile;
	}

	public void setBranch_HeadMobile(String branch_HeadMobile) {
		Branch_HeadMobile = branch_HeadMobile;
	}

	public String getBranch_HeadTel() {
		return Branch_HeadTel;
	}

	public void setBranch_HeadTel(String branch_HeadTel) {
		Branch_HeadTel = branch_HeadTel;
	}

	public String getBranch_Addr() {
		return Branch_Addr;
	}

	public void setBranch_Addr(String branch_Addr) {
		Branch_Addr = branch_Addr;
	}

	/**
	 * Here the first two letters are both upper case, so JavaBeans keeps the property name as
	 * "DCity_ID" rather than lower-casing it to "dCity_ID".
	 */
	public String getDCity_ID() {
		return DCity_ID;
	}

	public void setDCity_ID(String dCity_ID) {
		DCity_ID = dCity_ID;
	}

	public String getDCity_Name() {
		return DCity_Name;
	}

	public void setDCity_Name(String dCity_Name) {
		DCity_Name = dCity_Name;
	}

	public String getOrder_Contract_Status() {
		return Order_Contract_Status;
	}

	public void setOrder_Contract_Status(String order_Contract_Status) {
		Order_Contract_Status = order_Contract_Status;
	}

	public String getOrder_BackTime() {
		return Order_BackTime;
	}

	public void setOrder_BackTime(String order_BackTime) {
		Order_BackTime = order_BackTime;
	}

	public String getOrder_Contract_Num() {
		return Order_Contract_Num;
	}

	public void setOrder_Contract_Num(String order_Contract_Num) {
		Order_Contract_Num = order_Contract_Num;
	}

	/**
	 * This method is static, so JavaBeans introspection does not treat it as a property of an
	 * order instance. It only exposes the version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
