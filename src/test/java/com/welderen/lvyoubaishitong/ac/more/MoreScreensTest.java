/*
 * Robolectric tests for the screens under "more": company profile and contact pages that show HTML
 * from the server, closing a screen with a swipe from the left edge, the title bar built from XML
 * attributes, and the feedback form. The screens load their content asynchronously, so the HTML
 * checks poll with waitFor through html(), which tolerates nothing having loaded yet.
 */
package com.welderen.lvyoubaishitong.ac.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.view.MyTopView;

import org.junit.Test;

import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MoreScreensTest extends AppTest
{
	private static String html(Activity activity, int webView)
	{
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL();
		// Gives an empty string until the WebView has loaded data, so waitFor can poll without a
		// null check.
		return loaded == null ? "" : loaded.data;
	}

	@Test
	public void companyProfileShowsTheServersHtmlAndBackCloses()
	{
		CompanyprofileAc ac = Robolectric.buildActivity(CompanyprofileAc.class).setup().get();
		waitFor(() -> html(ac, R.id.wv_companyprofile_content).contains(server.data.getString("about")));
		ac.findViewById(R.id.ibtn_top_back).performClick();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void aSwipeFromTheLeftEdgeClosesTheScreenAndOneElsewhereDoesNot()
	{
		ContactusAc ac = Robolectric.buildActivity(ContactusAc.class).setup().get();
		// Three swipes cover the cases. Starting at x=200 is away from the edge, and going from
		// x=2 to x=100 is too short, so neither closes the screen. Going from x=2 to x=460 closes
		// it.
		swipe(ac, 200, 460);
		assertFalse(ac.isFinishing());
		swipe(ac, 2, 100);
		assertFalse(ac.isFinishing());
		swipe(ac, 2, 460);
		// The main looper is run for a further second before checking, so any posted close step
		// has time to happen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(ac.isFinishing());
	}

	private static void swipe(Activity ac, float fromX, float toX)
	{
		// Down, move and up come 10 ms apart at a fixed y of 300. Idling the looper afterwards
		// runs anything the gesture posted.
		ac.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		ac.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 300, 0));
		ac.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 300, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void contactUsShowsTheContactHtml()
	{
		ContactusAc ac = Robolectric.buildActivity(ContactusAc.class).setup().get();
		waitFor(() -> html(ac, R.id.wv_contactus_content).contains(server.data.getString("contact")));
	}

	@Test
	public void aTitleBarWithoutBackgroundsShowsItsTitleAndRightButton()
	{
		// center_text becomes the title. right_text becomes the text of a visible right button.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.center_text, "邮箱注册")
				.addAttribute(R.attr.right_text, "手机注册").addAttribute(R.attr.topstyle, "five").build();
		MyTopView bar = new MyTopView(RuntimeEnvironment.getApplication(), attrs);
		assertEquals("邮箱注册", ((TextView) bar.findViewById(R.id.tv_top_title)).getText().toString());
		Button right = bar.findViewById(R.id.btn_top_other);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("手机注册", right.getText().toString());
	}

	@Test
	public void feedbackChecksLoginThenContentThenEmail()
	{
		FeedbackAc ac = Robolectric.buildActivity(FeedbackAc.class).setup().get();
		EditText content = ac.findViewById(R.id.et_feedback_content);
		EditText email = ac.findViewById(R.id.et_feedback_email);
		// Login is checked first, then the content, then the e-mail format. Nothing reaches the
		// server, as the empty feedback list shows.
		ac.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("亲，还没有登录！", ShadowToast.getTextOfLatestToast());

		logIn(7);
		ac.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("意见或建议不能为空~", content.getError().toString());

		content.setText("希望增加更多出境线路");
		ac.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("邮箱不能为空~", email.getError().toString());
		email.setText("not-an-email");
		ac.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("请输入正确的邮箱~", email.getError().toString());
		assertTrue(server.feedback.isEmpty());
	}

	@Test
	public void feedbackFromALoggedInMemberIsStoredAndTheScreenCloses()
	{
		logIn(7);
		FeedbackAc ac = Robolectric.buildActivity(FeedbackAc.class).setup().get();
		((EditText) ac.findViewById(R.id.et_feedback_content)).setText("希望增加更多出境线路");
		((EditText) ac.findViewById(R.id.et_feedback_email)).setText("tom@example.com");
		ac.findViewById(R.id.btn_feedback_submit).performClick();
		// The screen finishes only after a successful submit. The stored entry carries the
		// logged-in id 7 and the typed e-mail.
		waitFor(ac::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("7", server.feedback.get(0).getString("userid"));
		assertEquals("tom@example.com", server.feedback.get(0).getString("email"));
		assertNull(((EditText) ac.findViewById(R.id.et_feedback_email)).getError());
	}
}
