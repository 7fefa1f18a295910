package com.welderen.lvyoubaishitong;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * loopj 1.4.4 posts its answers through a Handler that holds the response handler only weakly, and the app
 * keeps no other reference: a GC between the post and the main looper's turn drops the answer. With this
 * shadow (@Config(shadows = KeepLoopjCallbacks.class)) every response handler that posts stays reachable
 * until the test ends.
 */
@Implements(AsyncHttpResponseHandler.class)
public class KeepLoopjCallbacks
{
	private static final List<AsyncHttpResponseHandler> posting = new ArrayList<AsyncHttpResponseHandler>();
	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void sendMessage(Message msg)
	{
		synchronized (posting)
		{
			posting.add(real);
		}
		reflector(Original.class, real).sendMessage(msg);
	}

	@Resetter
	public static void reset()
	{
		synchronized (posting)
		{
			posting.clear();
		}
	}

	@ForType(AsyncHttpResponseHandler.class)
	interface Original
	{
		@Direct
		void sendMessage(Message msg);
	}
}
