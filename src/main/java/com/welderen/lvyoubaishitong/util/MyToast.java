package com.welderen.lvyoubaishitong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class MyToast
{
	public static void showTxt(Context context, String txt)
	{
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 没有数据
	 */
	public static void showNull(Context context)
	{
		showTxt(context, "亲，暂无数据！");
	}

	/**
	 * 网络超时
	 */
	public static void showChaoshi(Context context)
	{
		showTxt(context, "亲，网络超时了！");
	}
}
