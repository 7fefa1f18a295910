/*
 * Holds one bookable region as a numeric code and a name, in plain fields with getters and
 * setters. AreaData reuses it unchanged.
 */
package com.welderen.lvyoubaishitong.entity;

/**
 * 预订城市
 */
public class BookCityData
{
	private long Region_Code;
	private String Region_Name;

	public long getRegion_Code()
	{
		return Region_Code;
	}

	public void setRegion_Code(long region_Code)
	{
		Region_Code = region_Code;
	}

	public String getRegion_Name()
	{
		return Region_Name;
	}

	public void setRegion_Name(String region_Name)
	{
		Region_Name = region_Name;
	}
}
