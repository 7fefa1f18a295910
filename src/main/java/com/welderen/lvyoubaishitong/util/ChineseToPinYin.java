package com.welderen.lvyoubaishitong.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调，按地名读音），其它字符原样保留
 */
public class ChineseToPinYin
{
	// 地名读音：这些字在拼音表里的第一读音不是地名所用的读音（重庆、长沙、厦门、成都、蚌埠、喀什）
	private static final String PLACE_CHARS = "重长厦都蚌什";
	private static final String[] PLACE_READINGS = { "chong", "chang", "xia", "du", "beng", "shi" };

	public String getStringPinYin(String str)
	{
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder pinyin = new StringBuilder();
		for (char c : str.toCharArray())
		{
			int place = PLACE_CHARS.indexOf(c);
			if (place >= 0)
			{
				pinyin.append(PLACE_READINGS[place]);
				continue;
			}
			try
			{
				String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
				pinyin.append(all != null && all.length > 0 ? all[0] : String.valueOf(c));
			}
			catch (BadHanyuPinyinOutputFormatCombination e)
			{
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
