/*
 * Holds a payment-detail response with Ret, Msg and Data all as strings. Because Ret is text here,
 * unlike the int in ResultState, it is compared as "1" rather than 1.
 */
package com.welderen.lvyoubaishitong.entity;

/**
 * 支付信息：Ret 为 "1" 时 Data 为 PayDetailData
 */
public class PayDetail
{
	private String Ret;
	private String Msg;
	private String Data;

	public String getRet()
	{
		return Ret;
	}

	public void setRet(String ret)
	{
		Ret = ret;
	}

	public String getMsg()
	{
		return Msg;
	}

	public void setMsg(String msg)
	{
		Msg = msg;
	}

	public String getData()
	{
		return Data;
	}

	public void setData(String data)
	{
		Data = data;
	}
}
