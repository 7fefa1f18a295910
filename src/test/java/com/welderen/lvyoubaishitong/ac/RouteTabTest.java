/*
 * Exercises the routes tab (RouteTabAc) and its city picker (CityContactAc) against the test
 * server's routes and cities lists. The two screens hand the chosen city over through the
 * "cityData" shared preferences. rows flattens an adapter into a comparable string, pickCity plays
 * the picker's side of a pick, loadMore brings the paging footer on screen, and touch sends raw
 * motion events. The tests cover paging, pull-to-refresh, a retried failed page, the extras passed
 * to the screens the tab starts, letter-bar jumps, name and pinyin search, and the picker's
 * background thread stopping on destroy.
 */
package com.welderen.lvyoubaishitong.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.route.RouteAreaTabAc;
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.ac.route.RouteSearchAc;
import com.welderen.lvyoubaishitong.db.DBOperator;
import com.welderen.lvyoubaishitong.entity.CityData;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import server.ApiServer;

public class RouteTabTest extends AppTest
{
	/** A list's rows, comma-separated: Route_IDs of routes, names of cities and destinations. */
	public static String rows(ListView lv)
	{
		// Only route, city and destination items count; any other adapter item adds nothing. A
		// comma goes before every kept item but the first, so routes 2 then 1 give "2,1".
		StringBuilder s = new StringBuilder();
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
		{
			Object o = a.getItem(i);
			if (o instanceof RouteData || o instanceof CityData || o instanceof DestinationByBranch_ID_Data)
				s.append(s.length() > 0 ? "," : "").append(o instanceof RouteData ? String.valueOf(((RouteData) o).getRoute_ID())
						: o instanceof CityData ? ((CityData) o).getDCity_Name() : ((DestinationByBranch_ID_Data) o).getRoute_Cat_Name());
		}
		return s.toString();
	}

	static SharedPreferences cityData()
	{
		// The same preferences file the screens use for the stored city (dCity_ID, dCity_Name,
		// branch_ID) and the picked one (selection_*).
		return RuntimeEnvironment.getApplication().getSharedPreferences("cityData", Context.MODE_PRIVATE);
	}

	/** As the city picker leaves it after a pick; then the caller gets result 200. */
	public static void pickCity(Activity caller, int id, String name, int branch)
	{
		// commit() writes synchronously, so the picked city is stored before the result below
		// reaches the caller.
		cityData().edit().putInt("selection_dCity_ID", id).putString("selection_dCity_Name", name).putInt("selection_branch_ID", branch).commit();
		// The caller must already have started the picker for a result; this takes that recorded
		// request and fails if it targeted anything else.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(CityContactAc.class.getName(), request.getComponent().getClassName());
		// Reusing the recorded request keeps its request code. The result is 200 with no data
		// intent, so the caller can only learn the city from the preferences.
		shadowOf(caller).receiveResult(request, 200, null);
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent)
	{
		// setup() takes the activity through create, start and resume, so its first requests have
		// been sent when this returns.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	public static void touch(View v, int action, float x, float y)
	{
		// A zero-length event stamped now, with meta state 0, sent straight to the view's touch
		// handling.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** The list's 加载更多 footer, scrolled into view. */
	public static TextView loadMore(ListView lv)
	{
		// Selecting the second-to-last position scrolls the list so the footer, its last child, is
		// laid out. Running the looper for 100 ms lets that posted layout finish before the
		// search.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return findText(lv, "加载更多");
	}

	/** Touches the picker's letter bar at this letter; gives the city the list then selects. */
	private static String jump(CityContactAc ac, char letter)
	{
		ListView lv = ac.findViewById(R.id.acbuwa_list);
		View bar = ac.findViewById(R.id.fast_scroller);
		// Treats the bar as the screen height less 105 dp, cut into 26 equal cells for A to Z. The
		// touch lands mid-cell, for example 'X' at cell * 23.5.
		float cell = (ac.getResources().getDisplayMetrics().heightPixels - 105 * ac.getResources().getDisplayMetrics().density) / 26;
		touch(bar, MotionEvent.ACTION_DOWN, 5, cell * (letter - 'A' + 0.5f));
		// Reads the selection while the finger is still down; ACTION_UP then ends the touch at y
		// 0.
		String city = ((CityData) lv.getAdapter().getItem(lv.getSelectedItemPosition())).getDCity_Name();
		touch(bar, MotionEvent.ACTION_UP, 5, 0);
		return city;
	}

	@Test
	public void routesTabListsTheBranchRoutesPagesRefreshesAndOpensOne()
	{
		RouteTabAc ac = open(RouteTabAc.class, null).get();
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_route)).mListView;
		// With no stored city the tab starts on 重庆.
		assertEquals("重庆", ((TextView) ac.findViewById(R.id.tv_top_city)).getText().toString());
		// branch 2 by sales, five a page
		waitFor(() -> rows(lv).equals("2,1,6,3,4"));
		// A copy of route 2 under a new ID 8 with a higher buy count should sort first after a
		// refresh. That pushes route 4 off the first page.
		JSONObject hit = (JSONObject) server.route("2").clone();
		server.list("routes").add(hit.fluentPut("Route_ID", 8).fluentPut("Route_BuyNum", 999));
		// Down near the top, a move 295 px lower, then up: a pull-down drag that reloads page one.
		touch(lv, MotionEvent.ACTION_DOWN, 10, 5);
		touch(lv, MotionEvent.ACTION_MOVE, 10, 300);
		touch(lv, MotionEvent.ACTION_UP, 10, 300);
		waitFor(() -> rows(lv).equals("8,2,1,6,3"));
		TextView more = loadMore(lv);
		more.performClick();
		// The second page adds routes 4 and 5. After it the footer is hidden (checked next).
		waitFor(() -> rows(lv).equals("8,2,1,6,3,4,5"));
		assertEquals(View.GONE, more.getVisibility());

		// Position 2 must open route 2, the second row, so the list counts one view ahead of the
		// data rows.
		lv.performItemClick(null, 2, 0);
		Intent details = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteDetailsAc.class.getName(), details.getComponent().getClassName());
		assertEquals(2L, details.getLongExtra("rid", -1));
	}

	@Test
	public void routesTabKeepsItsRowsOnAnEmptyLaterPageAndAsksAFailedPageAgain() throws Exception
	{
		RouteTabAc ac = open(RouteTabAc.class, null).get();
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_route)).mListView;
		waitFor(() -> rows(lv).equals("2,1,6,3,4"));
		// page 2 has gone empty meanwhile: the rows stay and the load-more ends
		JSONObject five = server.route("5");
		// With only routes 2, 1, 6, 3 and 4 left, all five fit page one and page two comes back
		// empty.
		server.list("routes").remove(five);
		TextView more = loadMore(lv);
		more.performClick();
		// The footer's label returning to 加载更多 marks the end of the load; the five rows must be
		// untouched.
		waitFor(() -> more.getText().toString().equals("加载更多"));
		assertEquals("2,1,6,3,4", rows(lv));

		server.list("routes").add(five);
		RouteTabAc again = open(RouteTabAc.class, null).get();
		ListView lv2 = ((PullDownListView) again.findViewById(R.id.pulldownlv_lv_route)).mListView;
		waitFor(() -> rows(lv2).equals("2,1,6,3,4"));
		// Stopping the server after page one makes the next load-more fail with the timeout toast.
		server.stop();
		loadMore(lv2).performClick();
		waitFor(() -> "亲，网络超时了！".equals(ShadowToast.getTextOfLatestToast()));
		// The restarted server replaces the inherited field. The retry must ask for page two
		// again, not skip it, so route 5 follows.
		server = ApiServer.start();
		loadMore(lv2).performClick();
		waitFor(() -> rows(lv2).equals("2,1,6,3,4,5"));
	}

	@Test
	public void searchBarAndCategoryBlocksOpenTheirScreensWithTheCity()
	{
		// A stored city of 成都 (ID 11, branch 3), whose only route is 7.
		cityData().edit().putInt("dCity_ID", 11).putString("dCity_Name", "成都").putInt("branch_ID", 3).commit();
		ActivityController<RouteTabAc> c = open(RouteTabAc.class, null);
		RouteTabAc ac = c.get();
		waitFor(() -> rows(((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_route)).mListView).equals("7"));
		ac.findViewById(R.id.layout_top_search_city).performClick();
		Intent search = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteSearchAc.class.getName(), search.getComponent().getClassName());
		// The search screen gets the stored city's name, ID and branch.
		assertEquals("成都 11 3", search.getStringExtra("dCity_Name") + " " + search.getIntExtra("dCity_ID", 0) + " " + search.getIntExtra("branch_ID", 0));
		// a click locks every entry until the tab resumes
		assertFalse(ac.findViewById(R.id.layout_route_tab_zhoubianyou).isEnabled());
		int[] blocks = { R.id.layout_route_tab_zhoubianyou, R.id.layout_route_tab_guoneiyou, R.id.layout_route_tab_chujingyou, R.id.layout_route_tab_dangdiyou };
		// Each entry reads index, indexName, route_Type and route_Class; the last block sends type
		// 0 and class 1.
		String[] expected = { "1 周边游 1 2", "2 国内游 2 2", "3 出境游 3 2", "4 自由行 0 1" };
		for (int i = 0; i < 4; i++)
		{
			// The pause/resume pair unlocks the entries before each click, since the previous
			// click locked them.
			c.pause().resume();
			ac.findViewById(blocks[i]).performClick();
			Intent area = shadowOf(ac).getNextStartedActivity();
			assertEquals(RouteAreaTabAc.class.getName(), area.getComponent().getClassName());
			assertEquals(expected[i] + " 成都 11 3", area.getIntExtra("index", 0) + " " + area.getStringExtra("indexName") + " " + area.getIntExtra("route_Type", -1) + " "
					+ area.getIntExtra("route_Class", -1) + " " + area.getStringExtra("dCity_Name") + " " + area.getIntExtra("dCity_ID", 0) + " " + area.getIntExtra("branch_ID", 0));
		}
	}

	@Test
	public void cityBlockOpensThePickerAndAPickedCityReloadsTheList()
	{
		// a name-less stored city falls back to 重庆 and its branch as a whole
		cityData().edit().putInt("dCity_ID", 11).putString("dCity_Name", "").putInt("branch_ID", 3).commit();
		RouteTabAc ac = open(RouteTabAc.class, null).get();
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_route)).mListView;
		// The fallback lists the same branch routes as a tab with no stored city.
		waitFor(() -> rows(lv).equals("2,1,6,3,4"));
		ac.findViewById(R.id.layout_top_city).performClick();
		// The click above must have started the picker for a result, which pickCity asserts.
		pickCity(ac, 11, "成都", 3);
		assertEquals("成都", ((TextView) ac.findViewById(R.id.tv_top_city)).getText().toString());
		// The picked city's routes replace the list.
		waitFor(() -> rows(lv).equals("7"));
	}

	@Test
	public void pickerFetchesTheCitiesGroupsThemByLetterAndReturnsATap() throws Exception
	{
		// An empty city table forces the picker to the server. With the server stopped, that first
		// opening can only toast.
		DBOperator.getInstance(RuntimeEnvironment.getApplication()).deleteAllData("city");
		server.stop();
		open(CityContactAc.class, null);
		waitFor(() -> "亲，网络堵车了！".equals(ShadowToast.getTextOfLatestToast()));
		server = ApiServer.start();
		CityContactAc ac = open(CityContactAc.class, null).get();
		ListView lv = ac.findViewById(R.id.acbuwa_list);
		// Cities come back ordered by pinyin: BEIJING, CHENGDU, CHONGQING, KUNMING.
		waitFor(() -> rows(lv).equals("北京,成都,重庆,昆明"));
		StringBuilder headers = new StringBuilder();
		for (int i = 0; i < 4; i++)
		{
			TextView alpha = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_alpha);
			headers.append(alpha.getVisibility() == View.VISIBLE ? alpha.getText() : "-");
		}
		// A letter header shows only on the first city of its letter; 重庆 follows 成都 under C, so it
		// has none.
		assertEquals("BC-K", headers.toString());
		assertEquals("CHENGDU", ((CityData) lv.getAdapter().getItem(1)).getpY());

		// In the picker position 1 is the second city, 成都, with no view ahead of the rows.
		lv.performItemClick(null, 1, 0);
		assertEquals(200, shadowOf(ac).getResultCode());
		assertTrue(ac.isFinishing());
		SharedPreferences sp = cityData();
		// The pick is stored under the selection_ keys, not over the tab's own stored city.
		assertEquals("11 成都 3", sp.getInt("selection_dCity_ID", 0) + " " + sp.getString("selection_dCity_Name", "") + " " + sp.getInt("selection_branch_ID", 0));
	}

	@Test
	public void pickerReadsTheTableAgainJumpsByLetterAndSearchesByNameOrPinyin()
	{
		String[] more = { "鞍山", "包头", "长沙", "大连", "福州", "广州", "贵阳", "杭州", "济南", "兰州", "南京", "青岛", "上海", "天津", "武汉", "厦门", "西安", "郑州" };
		for (int i = 0; i < more.length; i++)
			server.list("cities").add(new JSONObject().fluentPut("DCity_ID", 20 + i).fluentPut("DCity_Name", more[i]).fluentPut("Branch_ID", 2));
		DBOperator.getInstance(RuntimeEnvironment.getApplication()).deleteAllData("city");
		CityContactAc first = open(CityContactAc.class, null).get();
		waitFor(() -> ((ListView) first.findViewById(R.id.acbuwa_list)).getAdapter().getCount() == 22);
		// the letter bar jumps on the first opening too
		assertEquals("厦门", jump(first, 'X'));
		// the second opening reads the table, not the server
		server.list("cities").clear();
		CityContactAc ac = open(CityContactAc.class, null).get();
		ListView lv = ac.findViewById(R.id.acbuwa_list);
		assertEquals(22, lv.getAdapter().getCount());
		assertEquals("天津", jump(ac, 'T'));
		// While the bar is touched, fast_position shows the touched letter.
		assertEquals("T", ((TextView) ac.findViewById(R.id.fast_position)).getText().toString());

		ac.findViewById(R.id.btn_city_contact_city).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		EditText key = popup.getContentView().findViewById(R.id.et_city_contact_city);
		ListView found = popup.getContentView().findViewById(R.id.lvGroup_pop_city);
		// A single letter matches name initials: 广州 and 贵阳 both start with G.
		key.setText("g");
		assertEquals("广州,贵阳", rows(found));
		key.setText("成");
		assertEquals("成都", rows(found));
		// place names take their own readings
		String[][] readings = { { "chongqing", "重庆" }, { "changsha", "长沙" }, { "xiamen", "厦门" }, { "chengdu", "成都" } };
		// Each full pinyin spelling must match exactly one city.
		for (String[] reading : readings)
		{
			key.setText(reading[0]);
			assertEquals(reading[1], rows(found));
		}
		key.setText("x");
		// The search button runs the same filter, so "x" gives 厦门 and 西安; position 1 is 西安.
		popup.getContentView().findViewById(R.id.iv_city_contact_search).performClick();
		assertEquals("厦门,西安", rows(found));
		found.performItemClick(null, 1, 0);
		assertEquals(200, shadowOf(ac).getResultCode());
		assertEquals("西安", cityData().getString("selection_dCity_Name", ""));
		// The screen finishes only after a delay, so the looper runs for a second before the
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ac.isFinishing());
	}

	@Test
	public void pickerListsACityWithoutPinyinAndStopsPollingOnceClosed() throws Exception
	{
		DBOperator db = DBOperator.getInstance(RuntimeEnvironment.getApplication());
		db.deleteAllData("city");
		// 涪陵 is stored with no pY value, to see where a city without pinyin lands.
		ContentValues beijing = new ContentValues(), fuling = new ContentValues();
		beijing.put("dCity_Name", "北京");
		beijing.put("pY", "BEIJING");
		fuling.put("dCity_Name", "涪陵");
		db.insertData("city", beijing);
		db.insertData("city", fuling);
		// Threads alive before the picker opens, so the one it starts can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<CityContactAc> c = open(CityContactAc.class, null);
		ListView lv = c.get().findViewById(R.id.acbuwa_list);
		// The city without pinyin is listed first, under the 定位城市 header.
		assertEquals("涪陵,北京", rows(lv));
		String headers = "";
		for (int i = 0; i < 2; i++)
			headers += ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_alpha)).getText() + " ";
		assertEquals("定位城市 B ", headers);

		Thread poll = null;
		// The new thread whose stack mentions CityContactAc is taken to be the picker's polling
		// thread.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains(CityContactAc.class.getName()))
				poll = t.getKey();
		assertTrue(poll.isAlive());
		c.pause().stop().destroy();
		// After destroy the thread must end within a second.
		poll.join(1000);
		assertFalse(poll.isAlive());
	}
}
