/*
 * Stand-in for the Umeng analytics SDK. Analytics is not rebuilt:
 * the session calls the app makes are accepted and do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}
}
