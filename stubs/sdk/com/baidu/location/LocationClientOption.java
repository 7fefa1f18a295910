/*
 * Stand-in for the Baidu location SDK: the options the app sets (the stand-in needs none of them).
 */
package com.baidu.location;

/**
 * Every setter drops its value, while the Baidu SDK stores it.
 */
public class LocationClientOption
{
	public void setOpenGps(boolean openGps)
	{
	}

	public void setAddrType(String addrType)
	{
	}

	public void setCoorType(String coorType)
	{
	}

	public void setScanSpan(int scanSpan)
	{
	}

	public void disableCache(boolean disable)
	{
	}
}
