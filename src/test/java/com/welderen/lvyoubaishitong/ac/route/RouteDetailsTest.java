/*
 * Robolectric tests for the route details screen against the test server. They cover the route
 * fields, the HTML sections and the departure calendar, the paged review and question lists,
 * asking a question, adding a favourite, and booking. open() builds the screen for a route and
 * waits until its price is filled, which the tests treat as the route having loaded. The list
 * helpers reach through PullDownListView to its inner ListView and its header-wrapped adapter.
 * drawnCalendar() reads the calendar by drawing it and collecting the text it draws.
 */
package com.welderen.lvyoubaishitong.ac.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.LoginTwoAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.ac.TelphoneregisterAc;
import com.welderen.lvyoubaishitong.ac.WriteorderAc;
import com.welderen.lvyoubaishitong.entity.RotueAskWorksListData;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;

public class RouteDetailsTest extends AppTest
{
	private RouteDetailsAc open(long rid)
	{
		RouteDetailsAc ac = Robolectric.buildActivity(RouteDetailsAc.class, new Intent().putExtra("rid", rid)).setup().get();
		// The price label is filled from the loaded route, so a non-empty price marks the end of
		// loading.
		waitFor(() -> text(ac, R.id.tv_route_details_Price).length() > 0);
		return ac;
	}

	private static String text(RouteDetailsAc ac, int id)
	{
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	private static String html(RouteDetailsAc ac, int id)
	{
		// Expects the WebView to have loaded data already, which open() and the waits before it
		// ensure.
		return shadowOf((WebView) ac.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** Rows of a PullDownListView (without its header and footer). */
	private static int rows(RouteDetailsAc ac, int id)
	{
		ListView lv = ((PullDownListView) ac.findViewById(id)).mListView;
		// Counts the wrapped rows, leaving out the pull-down header and the load-more footer.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list's 加载更多 footer. */
	private static void loadMore(RouteDetailsAc ac, int id)
	{
		ListView lv = ((PullDownListView) ac.findViewById(id)).mListView;
		findText(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), "加载更多").performClick();
	}

	private static String question(RouteDetailsAc ac, int row)
	{
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_gukezhixun)).mListView;
		// The header-wrapped adapter counts the pull-down header as position 0, so data row n is
		// item n + 1.
		return ((RotueAskWorksListData) ((HeaderViewListAdapter) lv.getAdapter()).getItem(row + 1)).getAskWorks_Content();
	}

	private static String drawnCalendar(RouteDetailsAc ac)
	{
		// Draws the calendar into a canvas and joins every drawn text with spaces. A day and its
		// price can then be matched as one piece, such as " 12 ¥1999 ".
		Canvas canvas = new Canvas();
		ac.findViewById(R.id.calendarview).draw(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
		return texts.toString();
	}

	private long member()
	{
		return server.addMember(new JSONObject().fluentPut("User_Name", "tom").fluentPut("Nick_Name", "汤姆")).getLongValue("User_ID");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void openingARouteShowsItsDetailsBannerSectionsAndDepartureCalendar()
	{
		RouteDetailsAc ac = open(1);
		JSONObject info = server.route("1").getJSONObject("Route_Info");
		assertEquals("1999", text(ac, R.id.tv_route_details_Price));
		assertEquals("重庆长江三峡五日游 游三峡，看大坝", text(ac, R.id.tv_route_details_name).trim());
		assertEquals("3", text(ac, R.id.tv_route_details_EarlyDays));
		assertEquals("5", text(ac, R.id.tv_route_details_TravelDays));
		assertEquals("重庆", text(ac, R.id.tv_route_details_DCity).trim());
		assertEquals("游轮", text(ac, R.id.tv_route_details_TraveTransport));
		// Each section's HTML ends with the server's field, so the screen may wrap the field with
		// its own markup in front.
		assertTrue(html(ac, R.id.wv_routedetails_cptese_content).endsWith(info.getString("Highlights")));
		assertTrue(html(ac, R.id.wv_routedetails_xcxiangqing_content).endsWith(info.getString("Route_TraveContent")));
		assertTrue(html(ac, R.id.wv_routedetails_fyshuoming_content_one).endsWith(info.getString("Route_Included")));
		assertTrue(html(ac, R.id.wv_routedetails_fyshuoming_content_two).endsWith(info.getString("Route_Excluded")));
		assertTrue(html(ac, R.id.wv_routedetails_ydxuzhi_content).endsWith(info.getString("Book_Notes")));
		assertTrue(html(ac, R.id.wv_routedetails_zyshixiang_content).endsWith(info.getString("Tips")));
		assertEquals("重庆长江三峡五日游", text(ac, R.id.tv_title));
		assertEquals(1, ((LinearLayout) ac.findViewById(R.id.layout_dot)).getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		// 行程详情 starts closed; its header opens and closes it
		View body = ac.findViewById(R.id.layout_routedetails_xcxiangqing_content);
		assertEquals(View.GONE, body.getVisibility());
		ac.findViewById(R.id.layout_routedetails_xcxiangqing).performClick();
		assertEquals(View.VISIBLE, body.getVisibility());
		ac.findViewById(R.id.layout_routedetails_xcxiangqing).performClick();
		assertEquals(View.GONE, body.getVisibility());

		// the arrows move the month and its header; the first departure (in 7 days) shows its price
		LocalDate today = LocalDate.now(), first = today.plusDays(7);
		assertEquals(month(today), text(ac, R.id.tv_calendar_date));
		ac.findViewById(R.id.iv_calendar_right).performClick();
		assertEquals(month(today.plusMonths(1)), text(ac, R.id.tv_calendar_date));
		ac.findViewById(R.id.iv_calendar_left).performClick();
		ac.findViewById(R.id.iv_calendar_left).performClick();
		assertEquals(month(today.minusMonths(1)), text(ac, R.id.tv_calendar_date));
		assertFalse(drawnCalendar(ac).contains("¥"));
		ac.findViewById(R.id.iv_calendar_right).performClick();
		if (first.getMonth() != today.getMonth())
			ac.findViewById(R.id.iv_calendar_right).performClick();
		assertTrue(drawnCalendar(ac).contains(" " + first.getDayOfMonth() + " ¥1999 "));
	}

	private static String month(LocalDate date)
	{
		// The header text is year年month月 without zero padding, so month 3 gives 3月.
		return date.getYear() + "年" + date.getMonthValue() + "月";
	}

	@Test
	public void aRouteWithoutAPriceShowsNoQuote()
	{
		// A price of "0" is shown as 暂无报价 instead of a number.
		server.route("2").getJSONObject("Route_Info").put("Route_Price", "0");
		assertEquals("暂无报价", text(open(2), R.id.tv_route_details_Price));
	}

	@Test
	public void reviewsAndQuestionsAreListedAndPagedAndAQuestionIsStored()
	{
		// The five added questions join the server's two, so questions show five rows and then
		// seven after loading more.
		for (int i = 0; i < 5; i++)
			server.questions.add(new JSONObject().fluentPut("Route_ID", 1).fluentPut("AskWorks_Content", "问题" + i));
		RouteDetailsAc ac = open(1);
		waitFor(() -> rows(ac, R.id.pulldownlv_lv_luxianpingjia) == 5 && rows(ac, R.id.pulldownlv_lv_gukezhixun) == 5);

		// the review section opened by hand stays open while its next page arrives
		ac.findViewById(R.id.layout_routedetails_lxpinjia).performClick();
		// A section opened by hand must stay open when its next page is added.
		loadMore(ac, R.id.pulldownlv_lv_luxianpingjia);
		waitFor(() -> rows(ac, R.id.pulldownlv_lv_luxianpingjia) == 6);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_routedetails_lxpinjia_content).getVisibility());
		// the next page of questions is added below the first
		loadMore(ac, R.id.pulldownlv_lv_gukezhixun);
		waitFor(() -> rows(ac, R.id.pulldownlv_lv_gukezhixun) == 7);
		// The questions are listed newest first: the last one added, 问题4, comes first, and one of
		// the server's own questions comes last.
		assertEquals("问题4", question(ac, 0));
		assertEquals("老人可以参加吗？", question(ac, 6));

		EditText feedback = ac.findViewById(R.id.et_gukezixun_feedback);
		EditText email = ac.findViewById(R.id.et_gukezixun_email);
		feedback.setText("可以带宠物吗？");
		email.setText("tom@example.com");
		// A successful send clears both fields and stores the question with AskType 1.
		ac.findViewById(R.id.btn_gukezixun_send).performClick();
		waitFor(() -> "发表成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", feedback.getText().toString());
		assertEquals("", email.getText().toString());
		JSONObject asked = server.questions.get(server.questions.size() - 1);
		assertEquals("可以带宠物吗？", asked.getString("AskWorks_Content"));
		assertEquals("tom@example.com", asked.getString("AskWorks_Email"));
		assertEquals(1, asked.getIntValue("AskWorks_AskType"));
	}

	@Test
	public void aReviewWithoutScoresShowsNoneInARowThatHeldScoresAndAFailedPageComesOnTheNextTry() throws Exception
	{
		// An empty score string gives tom's review no scores. As the newest review it becomes row
		// 0.
		JSONObject tom = new JSONObject().fluentPut("Route_ID", 1).fluentPut("User_Name", "tom").fluentPut("CommentScore_Score", "");
		server.routeComments.add(tom);
		RouteDetailsAc ac = open(1);
		waitFor(() -> rows(ac, R.id.pulldownlv_lv_luxianpingjia) == 5);
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_luxianpingjia)).mListView;
		ListAdapter reviews = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// row 0 is tom's review, row 1 one with three scores
		View row = reviews.getView(1, null, lv);
		GridView scores = row.findViewById(R.id.gview_routedetails_luxianpingjia_budget);
		assertEquals(3, scores.getAdapter().getCount());
		reviews.getView(0, row, lv);
		assertTrue(scores.getAdapter() == null || scores.getAdapter().isEmpty());

		// seven reviews: the second page fails, then comes on the next 加载更多
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// With the server stopped the next page fails and the footer offers 加载更多 again.
		server.stop();
		loadMore(ac, R.id.pulldownlv_lv_luxianpingjia);
		waitFor(() -> findText(footer, "加载更多") != null);
		// The restarted server begins from its own data, so tom's review is added again. The retry
		// then brings the total to seven rows.
		server = ApiServer.start();
		server.routeComments.add(tom);
		loadMore(ac, R.id.pulldownlv_lv_luxianpingjia);
		waitFor(() -> rows(ac, R.id.pulldownlv_lv_luxianpingjia) == 7);
	}

	@Test
	public void aQuestionNeedsBothFields()
	{
		RouteDetailsAc ac = open(1);
		EditText feedback = ac.findViewById(R.id.et_gukezixun_feedback);
		EditText email = ac.findViewById(R.id.et_gukezixun_email);
		email.setText("tom@example.com");
		ac.findViewById(R.id.btn_gukezixun_send).performClick();
		assertEquals("不能为空~", feedback.getError().toString());
		feedback.setText("可以带宠物吗？");
		email.setText("");
		ac.findViewById(R.id.btn_gukezixun_send).performClick();
		assertEquals("不能为空~", email.getError().toString());
		// Nothing was sent, so the server still holds only its two questions.
		assertEquals(2, server.questions.size());
	}

	@Test
	public void favouriteIsStoredOnceForALoggedInMemberAndAsksOthersToLogIn()
	{
		RouteDetailsAc ac = open(1);
		// Without a login the favourite button opens the login screen and stores nothing.
		ac.findViewById(R.id.btn_route_details_collection).performClick();
		assertEquals(LoginTwoAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.favourites.isEmpty());

		long id = member();
		logIn(id);
		ac.findViewById(R.id.btn_route_details_collection).performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.favourites.size());
		assertEquals(id, server.favourites.get(0).getLongValue("User_ID"));
		assertEquals(1, server.favourites.get(0).getLongValue("Route_ID"));

		// A second tap is refused by the server with its own message, so only one favourite stays
		// stored.
		ac.findViewById(R.id.btn_route_details_collection).performClick();
		waitFor(() -> ShadowToast.showedToast("您已经收藏过这条线路了"));
		assertEquals(1, server.favourites.size());
	}

	@Test
	public void bookingOpensTheOrderFormForAMemberAndLoginOrRegistrationOtherwise()
	{
		RouteDetailsAc ac = open(3);
		// Without a login, booking opens the login screen. The hint below it holds two clickable
		// spans, the first for login and the second for registration by phone.
		ac.findViewById(R.id.btn_route_details_pay).performClick();
		assertEquals(LoginTwoAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		Spanned hint = (Spanned) ((TextView) ac.findViewById(R.id.tv_routedetails_loginOrregister)).getText();
		ClickableSpan[] links = hint.getSpans(0, hint.length(), ClickableSpan.class);
		assertEquals("登录", hint.subSequence(hint.getSpanStart(links[0]), hint.getSpanEnd(links[0])).toString().trim());
		links[0].onClick(null);
		assertEquals(LoginTwoAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		links[1].onClick(null);
		assertEquals(TelphoneregisterAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

		logIn(member());
		// Once logged in, booking opens the order form with the route id and the route's type and
		// class from its info.
		ac.findViewById(R.id.iv_routedetails_pay).performClick();
		Intent order = shadowOf(ac).getNextStartedActivity();
		assertEquals(WriteorderAc.class.getName(), order.getComponent().getClassName());
		assertEquals(3L, order.getLongExtra("rid", -1));
		JSONObject info = server.route("3").getJSONObject("Route_Info");
		assertEquals(info.getIntValue("Route_Type"), order.getIntExtra("route_Type", -1));
		assertEquals(info.getIntValue("Route_Class"), order.getIntExtra("route_Class", -1));
	}
}
