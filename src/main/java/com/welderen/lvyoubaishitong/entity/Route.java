/*
 * Adds a raw Data string and an int Total to the Ret and Msg inherited from ResultState. The empty
 * subclasses add no fields of their own.
 */
package com.welderen.lvyoubaishitong.entity;

/**
 * 接口返回：Data 为数据的 JSON 文本，Total 为总页数
 */
public class Route extends ResultState
{
	private String Data;
	private int Total;

	public String getData()
	{
		return Data;
	}

	public void setData(String data)
	{
		Data = data;
	}

	public int getTotal()
	{
		return Total;
	}

	public void setTotal(int total)
	{
		Total = total;
	}
}
