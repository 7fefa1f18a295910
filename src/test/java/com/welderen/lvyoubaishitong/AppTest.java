/*
 * Base for the Robolectric screen tests. Each test gets a newly started ApiServer that is stopped
 * afterwards. Helpers pump the main looper until asynchronous answers have landed, write the login
 * flags into the MemberInfo preferences, and search a view tree by its text.
 */
package com.welderen.lvyoubaishitong;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Every screen test runs against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Started before and stopped after every test; subclasses seed it and read its state.
	 */
	protected ApiServer server;

	@Before
	public void startServer() throws Exception
	{
		server = ApiServer.start();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/** Runs the main looper until the condition holds (the app's answers arrive on it). */
	protected static void waitFor(BooleanSupplier condition)
	{
		// The wait is limited to ten seconds, and the loop idles the main looper and then sleeps
		// 10 ms on each pass.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		// One last idle runs any work posted during the final pass. A condition that still fails
		// then fails with "timed out" instead of hanging.
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** MemberInfo as login leaves it. */
	protected static SharedPreferences logIn(long userId)
	{
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("MemberInfo", Context.MODE_PRIVATE);
		// commit() writes synchronously, so screens started right after this see the login at
		// once.
		sp.edit().putBoolean("login_State", true).putLong("login_User_ID", userId).commit();
		return sp;
	}

	/** The first view under root showing this text, or null. */
	protected static TextView findText(View root, String text)
	{
		// The search is depth-first in child order and needs an exact text match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
