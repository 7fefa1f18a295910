package com.welderen.lvyoubaishitong.ac.info;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * loopj 1.4.4 holds the response handler weakly, so a GC between the request thread's end and the
 * main looper's turn drops the answer (loopj issue #453, mended in 1.4.5); this holds it strongly.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler
{
	private AsyncHttpResponseHandler service;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler service)
	{
		this.service = service;
	}

	@Implementation
	public void handleMessage(Message msg)
	{
		ReflectionHelpers.callInstanceMethod(AsyncHttpResponseHandler.class, service, "handleMessage", ClassParameter.from(Message.class, msg));
	}
}
