package com.welderen.lvyoubaishitong.entity;

/**
 * 联系我们（Data 为 HTML）
 */
public class Contact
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
