/*
 * Stand-in for the Umeng update service (not rebuilt): there is never a newer version, so update()
 * reports status 1 ("no update") to the listener on the main thread, and showUpdateDialog shows nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent
{
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener)
	{
		listener = updateListener;
	}

	public static void update(Context context)
	{
		// The context is ignored and no server is asked, unlike Umeng's agent.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onUpdateReturned(1, null);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response)
	{
	}
}
