/*
 * Stand-in for the Baidu location SDK (a location device, not rebuilt). Each location request
 * reports, on the main thread, a location whose city is the one named by the system property
 * `location.city` (mvn -Dlocation.city=重庆市), or no location (null) when that property is empty or not set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient
{
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context)
	{
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The option is ignored, so GPS, coordinate type and scan span change nothing; the Baidu
	 * client applies them.
	 */
	public void setLocOption(LocationClientOption option)
	{
	}

	public void start()
	{
		started = true;
	}

	public void stop()
	{
		started = false;
	}

	public boolean isStarted()
	{
		return started;
	}

	/** 0 when the request is taken, 1 when the client is not started. */
	public int requestLocation()
	{
		if (!started)
			return 1;
		final String city = System.getProperty("location.city");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onReceiveLocation(city == null || city.isEmpty() ? null : new BDLocation(city));
			}
		});
		return 0;
	}
}
