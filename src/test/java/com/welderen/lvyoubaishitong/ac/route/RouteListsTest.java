/*
 * Robolectric tests of three route screens, run against a local ApiServer whose "routes" and
 * "destinations" lists the tests edit: the category list RouteAreaTabAc, the search form
 * RouteSearchAc and its result list RouteSearchresultTabAc. The helpers build the category extras,
 * read the popup a tab click just opened after letting the main looper run, reach the ListView
 * inside a PullDownListView and drag RangeBar thumbs. copy clones a route under a new id, so a
 * test can add rows and then change their fields. The tests that make a page fail stop the server
 * and start a new one. They then add the same extra routes and places again, so the next page
 * holds what the rows already shown lead up to.
 */
package com.welderen.lvyoubaishitong.ac.route;

import static com.welderen.lvyoubaishitong.ac.RouteTabTest.loadMore;
import static com.welderen.lvyoubaishitong.ac.RouteTabTest.open;
import static com.welderen.lvyoubaishitong.ac.RouteTabTest.pickCity;
import static com.welderen.lvyoubaishitong.ac.RouteTabTest.rows;
import static com.welderen.lvyoubaishitong.ac.RouteTabTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

public class RouteListsTest extends AppTest
{
	/** The extras RouteTabAc gives a category, from 重庆. */
	private static Intent category(String name, int type, int routeClass)
	{
		// The city is always 重庆 (id 10) on branch 2; only the category changes, for example 周边游 as
		// type 1, class 2 and 自由行 as type 0, class 1.
		Bundle b = new Bundle();
		b.putString("indexName", name);
		b.putInt("route_Type", type);
		b.putInt("route_Class", routeClass);
		b.putString("dCity_Name", "重庆");
		b.putInt("dCity_ID", 10);
		b.putInt("branch_ID", 2);
		return new Intent().putExtras(b);
	}

	/** The content of the popup just shown, laid out. */
	private static View popup()
	{
		// The popup must already be showing; idling 100 ms lets its layout and any posted loads
		// run before its content is read.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return p.getContentView();
	}

	private static ListView list(View root, int id)
	{
		// Rows are read from the inner mListView, whose adapter puts one header row at position 0.
		return ((PullDownListView) root.findViewById(id)).mListView;
	}

	/** Drags a RangeBar thumb from one of its 8 ticks to another. */
	private static void drag(View bar, int from, int to)
	{
		// The bar is cut into 8 equal cells and the finger goes to the middle of cell i. With a
		// width of 800 and a thumb radius of 12, tick 3 is touched at x 350, and (350 - 12) / 776
		// * 7 = 3.05 rounds to tick 3.
		float step = bar.getWidth() / 8f;
		// The press grabs whichever thumb is nearer, so a drag from 0 moves the left thumb and a
		// drag from 7 moves the right one.
		touch(bar, MotionEvent.ACTION_DOWN, step * (from + 0.5f), 10);
		touch(bar, MotionEvent.ACTION_MOVE, step * (to + 0.5f), 10);
		touch(bar, MotionEvent.ACTION_UP, step * (to + 0.5f), 10);
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity ac, int id)
	{
		return text(ac.getWindow().getDecorView(), id);
	}

	private JSONObject copy(String routeId, int id)
	{
		// fastjson's clone copies the top-level map, so fields set on the copy leave the source
		// route alone; the copy is listed before Route_ID changes, and the same object is returned
		// for further fields.
		JSONObject r = (JSONObject) server.route(routeId).clone();
		server.list("routes").add(r);
		return r.fluentPut("Route_ID", id);
	}

	@Test
	public void categoryListSortsPicksADestinationFiltersAndOpensARoute()
	{
		RouteAreaTabAc ac = open(RouteAreaTabAc.class, category("周边游", 1, 2)).get();
		ListView lv = list(ac.getWindow().getDecorView(), R.id.pulldownlv_lv_routearea);
		assertEquals("周边游 重庆", text(ac, R.id.tv_top_title) + " " + text(ac, R.id.tv_top_city));
		// every branch's 周边游 routes, by sales
		waitFor(() -> rows(lv).equals("2,7,1"));
		// Expected orders are indexed by the position clicked in the sort popup; only positions 2,
		// 3, 6 and 7 are used, so the blanks are never compared.
		String[] orders = { "", "", "1,2,7", "7,2,1", "", "", "2,7,1", "1,7,2" };
		for (int i : new int[] { 2, 3, 6, 7 })
		{
			// Views 0, 1 and 2 are the tab buttons: 0 opens the destinations, 1 the sort list and
			// 2 the filter.
			ac.findViewById(1).performClick();
			((ListView) popup().findViewById(R.id.lvGroup_pop_center)).performItemClick(null, i, 0);
			waitFor(() -> rows(lv).equals(orders[i]));
		}

		ac.findViewById(0).performClick();
		ListView places = list(popup(), R.id.pulldownlv_lv_pop_left_routearea);
		waitFor(() -> rows(places).equals("重庆周边,武隆"));
		// 重庆周边 holds 武隆
		places.performItemClick(null, 1, 0);
		waitFor(() -> rows(lv).equals("1,2"));

		ac.findViewById(2).performClick();
		View filter = popup();
		// The left thumb goes from tick 0 to 1 and the right one from 7 back to 3, which the label
		// reads as 200-1000.
		drag(filter.findViewById(R.id.rangebar1), 0, 1);
		drag(filter.findViewById(R.id.rangebar1), 7, 3);
		assertEquals("200-1000", text(filter, R.id.tv_range_));
		// 1天 together with that price range leaves route 2 alone.
		findText(filter, "1天").performClick();
		filter.findViewById(R.id.btn_pop_right_submit).performClick();
		waitFor(() -> rows(lv).equals("2"));

		// Position 1 is the first row, route 2, hence rid 2.
		lv.performItemClick(null, 1, 0);
		Intent details = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteDetailsAc.class.getName(), details.getComponent().getClassName());
		assertEquals(2L, details.getLongExtra("rid", -1));
	}

	@Test
	public void filterLastPriceTickHasNoUpperBoundAndLastDayMeansAtLeast()
	{
		// Route 9 lasts 8 days and costs 12000, above any price tick.
		copy("1", 9).fluentPut("Route_TravelDays", 8).fluentPut("Route_StartPrice", 12000);
		RouteAreaTabAc ac = open(RouteAreaTabAc.class, category("周边游", 1, 2)).get();
		ListView lv = list(ac.getWindow().getDecorView(), R.id.pulldownlv_lv_routearea);
		waitFor(() -> rows(lv).equals("2,7,1,9"));
		ac.findViewById(2).performClick();
		View filter = popup();
		// Only the left thumb moves, to tick 3, and the right one stays on the last tick. That
		// tick has no upper bound, so route 9 at 12000 passes.
		drag(filter.findViewById(R.id.rangebar1), 0, 3);
		assertEquals("1000-不限", text(filter, R.id.tv_range_));
		filter.findViewById(R.id.btn_pop_right_submit).performClick();
		waitFor(() -> rows(lv).equals("1,9"));
		// Each day choice is added to the 1000-不限 range: 7天以上 keeps 9 (8 days), 6天 keeps none and
		// 5天 keeps route 1.
		String[] days = { "7天以上", "6天", "5天" };
		String[] expected = { "9", "", "1" };
		for (int i = 0; i < 3; i++)
		{
			ac.findViewById(2).performClick();
			findText(popup(), days[i]).performClick();
			filter.findViewById(R.id.btn_pop_right_submit).performClick();
			// A final copy of i for the lambda.
			int n = i;
			waitFor(() -> rows(lv).equals(expected[n]));
		}
		// Only the empty 6天 result toasted; the later non-empty 5天 result did not replace that
		// toast.
		assertEquals("亲，暂无数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryCityChangeReloadsTheDestinationsAndFreeTravelHasItsOwn()
	{
		RouteAreaTabAc ac = open(RouteAreaTabAc.class, category("周边游", 1, 2)).get();
		waitFor(() -> rows(list(ac.getWindow().getDecorView(), R.id.pulldownlv_lv_routearea)).equals("2,7,1"));
		ac.findViewById(R.id.tv_top_city).performClick();
		// The city picker answers with 成都 (id 11, branch 3); the destination list must then reload
		// for that city.
		pickCity(ac, 11, "成都", 3);
		assertEquals("成都", text(ac, R.id.tv_top_city));
		ac.findViewById(0).performClick();
		ListView places = list(popup(), R.id.pulldownlv_lv_pop_left_routearea);
		waitFor(() -> rows(places).equals("成都周边"));

		// 自由行 has its own routes (only 5) and its own destinations.
		RouteAreaTabAc free = open(RouteAreaTabAc.class, category("自由行", 0, 1)).get();
		waitFor(() -> rows(list(free.getWindow().getDecorView(), R.id.pulldownlv_lv_routearea)).equals("5"));
		free.findViewById(0).performClick();
		ListView freePlaces = list(popup(), R.id.pulldownlv_lv_pop_left_routearea);
		waitFor(() -> rows(freePlaces).equals("三亚自由行"));
	}

	/** Routes 9..16 (copies of 1) and destinations 地1..地4 for 重庆's 周边游: three pages of routes, two of places. */
	private void addRoutesAndPlaces()
	{
		// Routes 2, 7 and 1 plus 9..16 make 11, which at 5 a page is 5, 5 and 1. The places 重庆周边,
		// 武隆 and 地1..地4 make 6, which is 5 and 1.
		for (int id = 9; id <= 16; id++)
			copy("1", id);
		for (int i = 1; i <= 4; i++)
			server.list("destinations").add(new JSONObject().fluentPut("Route_Cat_ID", 50 + i).fluentPut("Route_Cat_Name", "地" + i).fluentPut("Route_Type", 1)
					.fluentPut("Route_Class", 2).fluentPut("Branch_ID", 2));
	}

	@Test
	public void categoryListsAskAFailedPageAgainKeepTheirRowsOnAnEmptyOneAndShowBadgesOnReusedRows() throws Exception
	{
		addRoutesAndPlaces();
		// An empty Subscript means route 9's row shows no badge.
		server.route("9").put("Subscript", "");
		RouteAreaTabAc ac = open(RouteAreaTabAc.class, category("周边游", 1, 2)).get();
		ListView lv = list(ac.getWindow().getDecorView(), R.id.pulldownlv_lv_routearea);
		waitFor(() -> rows(lv).equals("2,7,1,9,10"));
		// the row of 9 has no badge; reused for 2 (热销) it shows one again
		View row = lv.getAdapter().getView(4, null, lv);
		View badge = row.findViewById(R.id.iv_route_area_item_type);
		assertEquals(View.GONE, badge.getVisibility());
		// Reusing 9's row for 2 must turn the badge back on, not keep it hidden.
		lv.getAdapter().getView(1, row, lv);
		assertEquals(View.VISIBLE, badge.getVisibility());

		ac.findViewById(0).performClick();
		ListView places = list(popup(), R.id.pulldownlv_lv_pop_left_routearea);
		waitFor(() -> rows(places).equals("重庆周边,武隆,地1,地2,地3"));
		// With the server down, both second pages fail and each load-more label returns to 加载更多 so
		// it can be clicked again.
		server.stop();
		TextView more = loadMore(lv), placesMore = loadMore(places);
		more.performClick();
		placesMore.performClick();
		waitFor(() -> more.getText().toString().equals("加载更多") && placesMore.getText().toString().equals("加载更多"));
		// The new server lacks the additions, so they are made again; page 2 is then 11..15 and
		// 地4.
		server = ApiServer.start();
		addRoutesAndPlaces();
		loadMore(lv).performClick();
		loadMore(places).performClick();
		waitFor(() -> rows(lv).equals("2,7,1,9,10,11,12,13,14,15") && rows(places).equals("重庆周边,武隆,地1,地2,地3,地4"));
		// page 3 has gone empty meanwhile: the rows stay and the load-more ends
		server.list("routes").remove(server.route("16"));
		loadMore(lv).performClick();
		waitFor(() -> more.getText().toString().equals("加载更多"));
		assertEquals("2,7,1,9,10,11,12,13,14,15", rows(lv));
	}

	@Test
	public void searchPicksRegionCitiesAndDestinationThenResultsSortByEachTab()
	{
		// Routes 8 and 9 are clones of 3; 9 at 6999 falls outside 1000-5000, so the results show
		// only 8 and 3.
		copy("3", 8).fluentPut("Route_StartPrice", 3999).fluentPut("Route_BuyNum", 400).fluentPut("Route_TravelDays", 4).fluentPut("Route_CreateTime", "2026-12-01");
		copy("3", 9).fluentPut("Route_StartPrice", 6999);
		Bundle b = new Bundle();
		b.putString("dCity_Name", "昆明");
		b.putInt("dCity_ID", 13);
		b.putInt("branch_ID", 2);
		RouteSearchAc ac = open(RouteSearchAc.class, new Intent().putExtras(b)).get();
		Button to = ac.findViewById(R.id.btn_route_search_tocity);
		assertEquals("昆明", text(ac, R.id.btn_route_search_fromcity));
		// The to-city starts on the first destination for the region: 云南 inside the country, 泰国
		// abroad.
		waitFor(() -> to.getText().toString().equals("云南"));
		ac.findViewById(R.id.rb_route_search_jwai).performClick();
		waitFor(() -> to.getText().toString().equals("泰国"));
		ac.findViewById(R.id.rb_route_search_jnei).performClick();
		waitFor(() -> to.getText().toString().equals("云南"));
		to.performClick();
		ListView places = list(popup(), R.id.pulldownlv_lv_pop_left_routearea);
		assertEquals("云南,四川", rows(places));
		// Position 2, after the header, is 四川.
		places.performItemClick(null, 2, 0);
		assertEquals("四川", to.getText().toString());
		// 成都 has no destinations: none is chosen and 搜索 does nothing
		ac.findViewById(R.id.btn_route_search_fromcity).performClick();
		pickCity(ac, 11, "成都", 3);
		waitFor(() -> ((ColorDrawable) places.getBackground()).getColor() == Color.TRANSPARENT);
		assertEquals("", to.getText().toString());
		shadowOf(ac).clearNextStartedActivities();
		ac.findViewById(R.id.btn_route_search).performClick();
		// No destination is chosen, so 搜索 starts nothing.
		assertNull(shadowOf(ac).getNextStartedActivity());
		ac.findViewById(R.id.btn_route_search_fromcity).performClick();
		pickCity(ac, 10, "重庆", 2);
		assertEquals("重庆", text(ac, R.id.btn_route_search_fromcity));
		waitFor(() -> to.getText().toString().equals("云南"));
		((EditText) ac.findViewById(R.id.et_route_search_minprice)).setText("1000");
		((EditText) ac.findViewById(R.id.et_route_search_maxprice)).setText("5000");
		ac.findViewById(R.id.btn_route_search).performClick();
		Intent search = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteSearchresultTabAc.class.getName(), search.getComponent().getClassName());
		Bundle x = search.getExtras();
		// An empty day field goes out as travelDays 0; the prices come from the two fields.
		assertEquals("10 重庆 2 2 2 0 1000 5000 云南", x.getInt("dCity_ID") + " " + x.getString("dCity_Name") + " " + x.getInt("branch_ID") + " " + x.getInt("route_Type") + " "
				+ x.getInt("route_Class") + " " + x.getInt("travelDays") + " " + x.getInt("startPrice") + " " + x.getInt("endPrice") + " "
				+ ((DestinationByBranch_ID_Data) x.getSerializable("branch_ID_Data")).getRoute_Cat_Name());

		ActivityController<RouteSearchresultTabAc> back = open(RouteSearchresultTabAc.class, search);
		RouteSearchresultTabAc result = back.get();
		ListView lv = list(result.getWindow().getDecorView(), R.id.pulldownlv_lv_tabcontent);
		assertEquals("云南", text(result, R.id.tv_top_title));
		// 云南 from 重庆 within 1000-5000 by sales; then 价格 up and down, 天数, 热销, 上架时间 up and down
		waitFor(() -> rows(lv).equals("8,3"));
		// A second click on the same tab reverses its order: tab 1 gives 3,8 and then 8,3.
		int[] tabs = { 1, 1, 2, 0, 3, 3 };
		String[] orders = { "3,8", "8,3", "3,8", "8,3", "3,8", "8,3" };
		for (int i = 0; i < tabs.length; i++)
		{
			result.findViewById(tabs[i]).performClick();
			int n = i;
			waitFor(() -> rows(lv).equals(orders[n]));
		}

		// after 加载更多, coming back from a route lists each route once
		for (int id = 210; id <= 214; id++)
			copy("3", id);
		result.findViewById(0).performClick();
		waitFor(() -> rows(lv).split(",").length == 5);
		String firstPage = rows(lv);
		loadMore(lv).performClick();
		waitFor(() -> rows(lv).split(",").length == 7);
		lv.performItemClick(null, 1, 0);
		// Pausing and resuming after opening a route reloads page 1 alone, with no row listed
		// twice.
		back.pause().resume();
		waitFor(() -> rows(lv).equals(firstPage));
	}

	@Test
	public void searchStartsNothingOnALonePointAndResultsAskAgainForAPageThatFailed() throws Exception
	{
		Bundle b = new Bundle();
		b.putString("dCity_Name", "重庆");
		b.putInt("dCity_ID", 10);
		b.putInt("branch_ID", 2);
		RouteSearchAc ac = open(RouteSearchAc.class, new Intent().putExtras(b)).get();
		waitFor(() -> text(ac, R.id.btn_route_search_tocity).equals("云南"));
		EditText days = ac.findViewById(R.id.et_route_search_numberday);
		// A lone "." in the day field stops the search; an empty field lets it start.
		days.setText(".");
		ac.findViewById(R.id.btn_route_search).performClick();
		assertNull(shadowOf(ac).getNextStartedActivity());
		days.setText("");
		ac.findViewById(R.id.btn_route_search).performClick();
		Intent search = shadowOf(ac).getNextStartedActivity();

		// 云南 from 重庆: eleven routes, five a page; the second page fails, then comes on the next try
		for (int id = 210; id <= 219; id++)
			copy("3", id);
		ListView lv = list(open(RouteSearchresultTabAc.class, search).get().getWindow().getDecorView(), R.id.pulldownlv_lv_tabcontent);
		waitFor(() -> rows(lv).split(",").length == 5);
		server.stop();
		loadMore(lv).performClick();
		// The failed second page shows the timeout toast and leaves load-more clickable for the
		// next try.
		waitFor(() -> "亲，网络超时了！".equals(ShadowToast.getTextOfLatestToast()));
		server = ApiServer.start();
		// The restarted server needs the clones again, or page 2 would be empty.
		for (int id = 210; id <= 219; id++)
			copy("3", id);
		loadMore(lv).performClick();
		waitFor(() -> rows(lv).split(",").length == 10);
		// page 3 has gone empty meanwhile: the rows stay and the load-more ends
		server.list("routes").remove(server.route("219"));
		TextView more = loadMore(lv);
		more.performClick();
		waitFor(() -> more.getText().toString().equals("加载更多"));
		assertEquals(10, rows(lv).split(",").length);
	}
}
