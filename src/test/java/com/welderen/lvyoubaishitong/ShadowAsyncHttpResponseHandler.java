/*
 * Adds each new AsyncHttpResponseHandler to a static list before running the real constructor, so
 * every handler stays strongly referenced. The resetter empties the list between tests.
 */
package com.welderen.lvyoubaishitong;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps each loopj response handler reachable until the test ends. loopj 1.4.4 holds it only weakly once
 * its worker thread is done, so a GC before the main looper handles the response would drop it.
 */
@Implements(AsyncHttpResponseHandler.class)
public class ShadowAsyncHttpResponseHandler
{
	/**
	 * A synchronized list, so adds from handlers built on different threads don't interfere.
	 */
	private static final List<Object> HELD = Collections.synchronizedList(new ArrayList<Object>());
	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void __constructor__()
	{
		HELD.add(real);
		// invokeConstructor runs the real constructor, which the shadowed __constructor__
		// replaces.
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
	}

	@Resetter
	public static void reset()
	{
		HELD.clear();
	}
}
