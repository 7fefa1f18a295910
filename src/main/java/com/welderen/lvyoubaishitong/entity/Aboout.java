package com.welderen.lvyoubaishitong.entity;

/**
 * 公司简介（Data 为 HTML）
 */
public class Aboout
{
	private String Data;

	public String getData()
	{
		return Data;
	}

	public void setData(String data)
	{
		Data = data;
	}
}
