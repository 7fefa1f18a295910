package com.welderen.lvyoubaishitong.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StringConversionFile
{
	/**
	 * 把文字写进 dir 下的 fileName 文件（UTF-8）
	 */
	public static boolean string2File(String content, File dir, String fileName)
	{
		dir.mkdirs();
		try
		{
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(content.getBytes("utf-8"));
			out.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
