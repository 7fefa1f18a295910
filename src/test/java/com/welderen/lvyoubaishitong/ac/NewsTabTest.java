/*
 * Drives the news tab (InformationTab2Ac) under Robolectric against the test server. It checks
 * that each article category becomes a title view with a matching underline, and that taps and
 * pager swipes move the selection styling and load that page's articles. It also covers a missing
 * server, an HTML error reply and activity recreation. assertSelected and assertFirstPageLoads are
 * the shared checks. The static page and titles helpers read the article titles shown on one pager
 * page.
 */
package com.welderen.lvyoubaishitong.ac;

import static com.welderen.lvyoubaishitong.ac.info.NewsPagesTest.page;
import static com.welderen.lvyoubaishitong.ac.info.NewsPagesTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import server.ApiServer;

public class NewsTabTest extends AppTest
{
	@Test
	public void oneTitlePerCategoryTheFirstSelectedAndATapOrSwipeSelectsAndLoadsThePage()
	{
		InformationTab2Ac ac = Robolectric.buildActivity(InformationTab2Ac.class).setup().get();
		LinearLayout titles = ac.findViewById(R.id.ll_main), lines = ac.findViewById(R.id.ll_line);
		ViewPager pager = ac.findViewById(R.id.pager);
		waitFor(() -> titles.getChildCount() > 0);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.horizontalScrollView).getVisibility());
		// Three categories give five children: titles sit at even indexes 0, 2 and 4, with one
		// child between each pair, so the loop reads child 2*i.
		assertEquals(5, titles.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(server.list("articleCategories").getJSONObject(i).getString("Article_Cat_Name"),
					((TextView) titles.getChildAt(2 * i)).getText().toString());
		assertSelected(ac, titles, lines, 0);
		// Page 0 must fill with five article titles on its own, with no tap needed.
		waitFor(() -> titles(page(ac, 0)).size() == 5);

		// Child 4 is the third title, so the pager must move to item 4/2 = 2.
		titles.getChildAt(4).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertSelected(ac, titles, lines, 2);
		waitFor(() -> titles(page(ac, 2)).toString().equals("[三亚自由行攻略, 重庆美食地图]"));

		// Setting the pager directly stands in for a swipe: the title and underline selection must
		// follow the pager, not only clicks.
		pager.setCurrentItem(1);
		assertSelected(ac, titles, lines, 1);
		waitFor(() -> titles(page(ac, 1)).toString().equals("[泰国落地签政策说明, 出境游兑换外币小贴士]"));
	}

	@Test
	public void withoutTheServerTheTabSaysSoAndStaysHidden()
	{
		// With the server stopped before the activity starts, the category request fails from the
		// first call.
		server.stop();
		InformationTab2Ac ac = Robolectric.buildActivity(InformationTab2Ac.class).setup().get();
		waitFor(() -> "亲，网络堵车了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ac.findViewById(R.id.horizontalScrollView).getVisibility());
	}

	@Test
	public void aRecreatedTabShowsItsOwnPagesWhetherTheCategoriesCameBeforeOrAfter() throws Exception
	{
		ActivityController<InformationTab2Ac> controller = Robolectric.buildActivity(InformationTab2Ac.class).setup();
		assertFirstPageLoads(controller.get());
		// recreate() destroys the instance and builds a new one, which must fetch and build its
		// own titles and first page again.
		assertFirstPageLoads(controller.recreate().get());

		// Recreated while the categories are on the way: the old answer builds nothing on the new tab.
		CountDownLatch held = new CountDownLatch(1);
		// Every category request now blocks on the latch, so no answer can arrive until the
		// activity below has been created and recreated.
		server.on("GetArticleCategory", form -> {
			held.await();
			return ApiServer.ok(server.list("articleCategories"));
		});
		InformationTab2Ac ac = Robolectric.buildActivity(InformationTab2Ac.class).setup().recreate().get();
		// Released only after recreate, so the first instance's answer lands while the new
		// instance exists.
		held.countDown();
		assertFirstPageLoads(ac);
	}

	private static void assertFirstPageLoads(InformationTab2Ac ac)
	{
		LinearLayout titles = ac.findViewById(R.id.ll_main);
		waitFor(() -> titles.getChildCount() > 0 && titles(page(ac, 0)).size() == 5);
		// Exactly five children, not ten: a stale answer that also built titles on the new tab
		// would double the row.
		assertEquals(5, titles.getChildCount());
	}

	@Test
	public void anErrorPageInsteadOfTheCategoriesSaysTheNetworkIsBusy()
	{
		// An HTML body in place of the JSON list must end in the same toast and hidden bar as an
		// unreachable server.
		server.on("GetArticleCategory", form -> "<html><body>Server Error</body></html>");
		InformationTab2Ac ac = Robolectric.buildActivity(InformationTab2Ac.class).setup().get();
		waitFor(() -> "亲，网络堵车了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ac.findViewById(R.id.horizontalScrollView).getVisibility());
	}

	/**
	 * The selected title uses the black_333 colour and all others use Color.BLACK. The underline
	 * at the same index 2*i in ll_line has the information_yline_press background only when it is
	 * selected.
	 */
	private static void assertSelected(InformationTab2Ac ac, LinearLayout titles, LinearLayout lines, int selected)
	{
		for (int i = 0; i < 3; i++)
		{
			int color = i == selected ? ac.getResources().getColor(R.color.black_333) : Color.BLACK;
			assertEquals(color, ((TextView) titles.getChildAt(2 * i)).getCurrentTextColor());
			assertEquals(i == selected, shadowOf(lines.getChildAt(2 * i).getBackground()).getCreatedFromResId() == R.drawable.information_yline_press);
		}
	}
}
