/*
 * Stand-in for the Baidu location SDK: a location, of which the app reads the city.
 */
package com.baidu.location;

public class BDLocation
{
	private final String city;

	public BDLocation(String city)
	{
		this.city = city;
	}

	public String getCity()
	{
		return city;
	}
}
