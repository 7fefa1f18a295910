package com.welderen.lvyoubaishitong.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ContractUtil
{
	/**
	 * 下载网址的内容；失败时为空数组
	 */
	public static byte[] httpRequestByteArray(String url)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			InputStream in = new URL(url).openStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			out.reset();
		}
		return out.toByteArray();
	}
}
