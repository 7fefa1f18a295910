package com.welderen.lvyoubaishitong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringInterconversionDate
{
	/**
	 * 按格式把日期字符串转成 Calendar
	 */
	public static Calendar StringToDate(String date, String pattern)
	{
		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return calendar;
	}
}
