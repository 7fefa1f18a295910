/*
 * Checks MyfavoriteAc, a member's favourite routes, against the inherited server.
 * memberWithFavourites seeds favourites and logs in, then the activity is built and its rows are
 * read through the HeaderViewListAdapter around the PullDownListView's list. Adapter position 0 is
 * a header, so data row n sits at position n + 1. The tests cover paging with the latest-stored
 * first, opening a route, deleting after a long press and confirm, the empty toast, a failed
 * delete and a pull-to-refresh.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class MyfavoriteTest extends AppTest
{
	private static HeaderViewListAdapter rows(MyfavoriteAc ac)
	{
		return (HeaderViewListAdapter) ((PullDownListView) ac.findViewById(R.id.pulldownlv_myfavorite)).mListView.getAdapter();
	}

	private static long routeOfRow(MyfavoriteAc ac, int row)
	{
		// Row 0 is read from adapter position 1, skipping the header.
		return ((RouteData) rows(ac).getItem(row + 1)).getRoute_ID();
	}

	/** A member with favourites (UserCollection_ID 10 + route) of these routes, stored in this order. */
	private long memberWithFavourites(int... routes)
	{
		long id = server.addMember(new JSONObject().fluentPut("User_Name", "tom")).getLongValue("User_ID");
		for (int route : routes)
			server.favourites.add(new JSONObject().fluentPut("UserCollection_ID", 10 + route).fluentPut("User_ID", id).fluentPut("Route_ID", route));
		logIn(id);
		return id;
	}

	@Test
	public void myFavouritesArePagedOpenTheirRouteAndOneIsDeleted()
	{
		memberWithFavourites(1, 2, 3, 4, 5, 6);
		server.route("5").put("Subscript", "");
		// This favourite belongs to another user and must not appear in the list. It is why the
		// server still holds six favourites after one delete.
		server.favourites.add(new JSONObject().fluentPut("UserCollection_ID", 99).fluentPut("User_ID", 42).fluentPut("Route_ID", 7));
		MyfavoriteAc ac = Robolectric.buildActivity(MyfavoriteAc.class).setup().get();
		// Only five of the six favourites come on the first page, with the last-stored route 6
		// first; load-more adds route 1 as row 5.
		waitFor(() -> rows(ac).getWrappedAdapter().getCount() == 5);
		assertEquals(6, routeOfRow(ac, 0));
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_myfavorite)).mListView;
		// route 5 has no badge; its row, reused for route 6, shows route 6's badge again
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.iv_route_searchresult_type).getVisibility());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(1, row, lv).findViewById(R.id.iv_route_searchresult_type).getVisibility());
		assertEquals("九寨沟黄龙四日游", findText(lv.getAdapter().getView(1, null, lv), "九寨沟黄龙四日游").getText().toString());
		findText(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), "加载更多").performClick();
		waitFor(() -> rows(ac).getWrappedAdapter().getCount() == 6);
		assertEquals(1, routeOfRow(ac, 5));

		// Position 1 is data row 0, route 6, which opens its details with rid 6.
		lv.performItemClick(null, 1, 0);
		Intent details = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteDetailsAc.class.getName(), details.getComponent().getClassName());
		assertEquals(6L, details.getLongExtra("rid", -1));

		// Position 2 is route 5. Once it is deleted, the list drops to five rows, and route 4
		// moves up to row 1.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delect).performClick();
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, rows(ac).getWrappedAdapter().getCount());
		assertEquals(4, routeOfRow(ac, 1));
		assertTrue(server.favourites.stream().noneMatch(f -> f.getLongValue("Route_ID") == 5));
		assertEquals(6, server.favourites.size());
	}

	@Test
	public void noFavouritesAndAFavouriteGoneFromTheServer()
	{
		memberWithFavourites();
		Robolectric.buildActivity(MyfavoriteAc.class).setup();
		waitFor(() -> "亲，还没有收藏线路！".equals(ShadowToast.getTextOfLatestToast()));

		memberWithFavourites(3);
		MyfavoriteAc ac = Robolectric.buildActivity(MyfavoriteAc.class).setup().get();
		waitFor(() -> rows(ac).getWrappedAdapter().getCount() == 1);
		// Removing the favourite from the server makes the delete request fail, so its row stays
		// in the list.
		server.favourites.clear();
		ListView lv = ((PullDownListView) ac.findViewById(R.id.pulldownlv_myfavorite)).mListView;
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delect).performClick();
		waitFor(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(ac).getWrappedAdapter().getCount());

		// pulling to refresh with none left empties the list and ends the refresh
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 400, 0));
		assertNotNull(findText(lv, "正在刷新..."));
		waitFor(() -> rows(ac).getWrappedAdapter().getCount() == 0);
		assertNull(findText(lv, "正在刷新..."));
	}
}
