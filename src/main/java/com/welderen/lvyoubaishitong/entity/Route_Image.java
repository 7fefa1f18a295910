/*
 * Pairs an image's name with its URL. It is Serializable, so instances can be put into Intent
 * extras or Bundles, and the fixed serialVersionUID keeps the stored form stable while the fields
 * stay the same.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

/**
 * 线路图片
 */
public class Route_Image implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String Image_Name;
	private String Image_Url;

	public String getImage_Name()
	{
		return Image_Name;
	}

	public void setImage_Name(String image_Name)
	{
		Image_Name = image_Name;
	}

	public String getImage_Url()
	{
		return Image_Url;
	}

	public void setImage_Url(String image_Url)
	{
		Image_Url = image_Url;
	}
}
