package com.welderen.lvyoubaishitong.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调），其它字符原样保留
 */
public class ChineseToPinYin
{
	public String getStringPinYin(String str)
	{
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder pinyin = new StringBuilder();
		for (char c : str.toCharArray())
		{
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
