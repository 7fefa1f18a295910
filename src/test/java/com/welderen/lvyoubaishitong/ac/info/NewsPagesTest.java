/*
 * Exercises the news tab InformationTab2Ac and the article details InfoContentDetailsAc against
 * the inherited server. tab() builds the tab and waits for its categories. page() finds a
 * category's fragment by the tag FragmentPagerAdapter gives it, and titles() and footer() read
 * data rows and the load-more bar from a PullDownListView's adapter. Raw MotionEvents drive banner
 * taps and pull-to-refresh. Before opening a screen, tests edit the server's article, comment and
 * member lists, override a call with server.on, or stop the server, then wait for the rows, toast
 * or view state that follows.
 */
package com.welderen.lvyoubaishitong.ac.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.InformationTab2Ac;
import com.welderen.lvyoubaishitong.ac.LoginTwoAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.ac.TelphoneregisterAc;
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.entity.ArticleEvaluationData;
import com.welderen.lvyoubaishitong.entity.ArticleListData;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.util.ChildViewPager;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/** A category page of the news tab (MyFragment) and the article details (InfoContentDetailsAc). */
public class NewsPagesTest extends AppTest
{
	/** The article list of page i of the news tab. */
	public static ListView page(InformationTab2Ac ac, int i)
	{
		// FragmentPagerAdapter tags its fragments as "android:switcher:" plus the pager's view id,
		// a colon and the page position.
		View page = ac.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
		// mListView is the plain ListView inside PullDownListView, and its adapter also carries
		// the header, banner and footer rows.
		return ((PullDownListView) page.findViewById(R.id.pulldownlv_lv_tabcontent)).mListView;
	}

	/** What a list's rows show first (article titles, route names or review texts). */
	public static List<String> titles(ListView list)
	{
		List<String> titles = new ArrayList<String>();
		// Rows whose item is none of the three entity types, such as header, banner or footer
		// rows, add nothing. The result therefore holds only data rows, in adapter order.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Object row = list.getAdapter().getItem(i);
			if (row instanceof ArticleListData)
				titles.add(((ArticleListData) row).getArticle_Title());
			else if (row instanceof RouteData)
				titles.add(((RouteData) row).getRoute_Name());
			else if (row instanceof ArticleEvaluationData)
				titles.add(((ArticleEvaluationData) row).getComment_Content());
		}
		return titles;
	}

	/** The load-more bar under a PullDownListView's rows. */
	private static TextView footer(ListView list)
	{
		// The footer is the adapter's last row. Its first child is the load-more text, so clicks
		// and visibility checks act on that TextView.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	private static void touch(View view, int action, float y)
	{
		// Down time and event time are equal, x is fixed at 100 and no meta keys are set; only the
		// action and y vary.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	/** A finger drags the list down by 200 px and lets go. */
	private static void pull(ListView list)
	{
		// Goes down at y 300, moves to 500 and lifts at 500, a 200 px drag with no further
		// movement on release.
		touch(list, MotionEvent.ACTION_DOWN, 300);
		touch(list, MotionEvent.ACTION_MOVE, 500);
		touch(list, MotionEvent.ACTION_UP, 500);
	}

	private static int dot(View dots, int i)
	{
		// getCreatedFromResId gives the drawable resource the dot image was built from, which the
		// test compares with home_dot_press and home_dot_normal.
		return shadowOf(((ImageView) ((ViewGroup) dots).getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** The news tab, once its categories have come. */
	private static InformationTab2Ac tab()
	{
		InformationTab2Ac ac = Robolectric.buildActivity(InformationTab2Ac.class).setup().get();
		// The ll_main strip gains children only once the category list has loaded.
		waitFor(() -> ((ViewGroup) ac.findViewById(R.id.ll_main)).getChildCount() > 0);
		return ac;
	}

	@Test
	public void theBannerShowsTheRecommendedArticlesASwipeChangesThemAndATapOpensOne()
	{
		InformationTab2Ac ac = tab();
		// Adapter position 1 of the first page holds the banner view.
		View banner = page(ac, 0).getAdapter().getView(1, null, page(ac, 0));
		ChildViewPager pager = banner.findViewById(R.id.vpager);
		waitFor(() -> pager.getAdapter().getCount() > 0);
		TextView title = banner.findViewById(R.id.tv_title);
		View dots = banner.findViewById(R.id.layout_dot);
		// Two recommended articles give two pager pages and two dots, and only the current page's
		// dot uses the pressed drawable.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) dots).getChildCount());
		assertEquals("三峡游轮新航季开启", title.getText().toString());
		assertEquals(R.drawable.home_dot_press, dot(dots, 0));
		assertEquals(R.drawable.home_dot_normal, dot(dots, 1));

		pager.setCurrentItem(1);
		assertEquals("武隆景区夏季开放时间调整", title.getText().toString());
		assertEquals(R.drawable.home_dot_normal, dot(dots, 0));
		assertEquals(R.drawable.home_dot_press, dot(dots, 1));

		// A down and an up at the same point, with no move between, count as a tap. It opens the
		// current page's article, id 2, with its title as an extra.
		touch(pager, MotionEvent.ACTION_DOWN, 50);
		touch(pager, MotionEvent.ACTION_UP, 50);
		Intent opened = shadowOf(ac).getNextStartedActivity();
		assertEquals(InfoContentDetailsAc.class.getName(), opened.getComponent().getClassName());
		assertEquals(2L, opened.getLongExtra("articleId", 0));
		assertEquals("武隆景区夏季开放时间调整", opened.getStringExtra("articleTitle"));
	}

	@Test
	public void theArticleListLoadsMoreRefreshesFromPageOneAndARowOpensItsArticle()
	{
		InformationTab2Ac ac = tab();
		ListView list = page(ac, 0);
		waitFor(() -> titles(list).size() == 5);
		assertEquals("[三峡游轮新航季开启, 武隆景区夏季开放时间调整, 九寨沟恢复全域开放, 成都周边一日游人气上涨, 暑期亲子游预订火热]", titles(list).toString());
		// The loading dialog is dismissed once the first page has loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The footer loads the next page, which adds two rows to make seven. After that short page
		// the footer is hidden.
		footer(list).performClick();
		waitFor(() -> titles(list).size() == 7);
		assertEquals("长江游轮安全须知", titles(list).get(6));
		assertEquals(View.GONE, footer(list).getVisibility());

		// The clone gets a new id, title and later create time. After a refresh it comes first,
		// ahead of the original five.
		JSONObject news = (JSONObject) server.list("articles").getJSONObject(0).clone();
		news.put("Article_ID", 99);
		news.put("Article_Title", "三峡大坝夜景开放");
		news.put("Article_CreateTime", "2026-06-21 08:00:00");
		server.list("articles").add(news);
		// Pull-to-refresh reloads from page one, so the list is back to five rows and the footer
		// shows again.
		pull(list);
		waitFor(() -> titles(list).get(0).equals("三峡大坝夜景开放"));
		assertEquals(5, titles(list).size());
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		// Position 2 is the first data row, since positions 0 and 1 are taken by the rows above
		// the articles; it opens article 99.
		list.performItemClick(null, 2, 0);
		Intent opened = shadowOf(ac).getNextStartedActivity();
		assertEquals(InfoContentDetailsAc.class.getName(), opened.getComponent().getClassName());
		assertEquals(99L, opened.getLongExtra("articleId", 0));
		assertEquals("三峡大坝夜景开放", opened.getStringExtra("articleTitle"));
	}

	@Test
	public void aCategoryWithoutArticlesSaysThereIsNoData()
	{
		// Removing every article of category 1 leaves page 0 with no data. Its list container
		// stays visible, and the banner row is gone.
		server.list("articles").removeIf(a -> ((JSONObject) a).getIntValue("Article_Cat_ID") == 1);
		ListView list = page(tab(), 0);
		waitFor(() -> "亲，暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(titles(list).isEmpty());
		assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutRecommendedArticlesThePageShowsItsListWithoutTheBanner()
	{
		// With no article recommended, the banner row is hidden but the five articles still show.
		for (Object article : server.list("articles"))
			((JSONObject) article).put("Recommend", false);
		ListView list = page(tab(), 0);
		waitFor(() -> titles(list).size() == 5);
		assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).getVisibility());

		// An empty answer from GetRecArticleList gives the same result as having no recommended
		// articles.
		server.on("GetRecArticleList", form -> ApiServer.ok(new JSONArray()));
		ListView other = page(tab(), 0);
		waitFor(() -> titles(other).size() == 5);
		assertEquals(View.VISIBLE, ((View) other.getParent().getParent()).getVisibility());
		assertEquals(View.GONE, other.getAdapter().getView(1, null, other).getVisibility());
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception
	{
		ListView list = page(tab(), 0);
		waitFor(() -> titles(list).size() == 5);
		// Stopping the server makes the load-more fail with the timeout toast.
		server.stop();
		footer(list).performClick();
		waitFor(() -> "亲，网络超时了！".equals(ShadowToast.getTextOfLatestToast()));
		// A new server is started and stored in the shared field. The second click then fetches
		// the same page that failed, bringing the list to seven rows.
		server = ApiServer.start();
		footer(list).performClick();
		waitFor(() -> titles(list).size() == 7);
		assertEquals("长江游轮安全须知", titles(list).get(6));
	}

	private static InfoContentDetailsAc details(long articleId, String title)
	{
		Intent intent = new Intent().putExtra("articleId", articleId).putExtra("articleTitle", title);
		return Robolectric.buildActivity(InfoContentDetailsAc.class, intent).setup().get();
	}

	@Test
	public void theDetailsShowTheArticleItsRoutesAndTheHeadersFoldTheirParts()
	{
		InfoContentDetailsAc ac = details(1, "三峡游轮新航季开启");
		assertEquals("三峡游轮新航季开启", ((TextView) ac.findViewById(R.id.tv_top_title)).getText().toString());
		TextView title = ac.findViewById(R.id.tv_info_details_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("三峡游轮新航季开启", title.getText().toString());
		assertEquals("2026-06-20 09:30:00", ((TextView) ac.findViewById(R.id.tv_info_details_datetime)).getText().toString());
		// Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the check
		// compares the HTML handed to the WebView with the stored Article_Content.
		String html = shadowOf((WebView) ac.findViewById(R.id.wv_info_details_content)).getLastLoadDataWithBaseURL().data;
		assertEquals(server.list("articles").getJSONObject(0).getString("Article_Content"), html);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ListView routes = ac.findViewById(R.id.lv_info_details_otherroute);
		waitFor(() -> titles(routes).size() == 2);
		assertEquals("[重庆长江三峡五日游, 武隆天生三桥一日游]", titles(routes).toString());
		// The routes list has no header row, so position 1 is the second route and opens rid 2.
		routes.performItemClick(null, 1, 0);
		Intent opened = shadowOf(ac).getNextStartedActivity();
		assertEquals(RouteDetailsAc.class.getName(), opened.getComponent().getClassName());
		assertEquals(2L, opened.getLongExtra("rid", 0));

		// Each pair is a section header and the content it folds. One click hides the content and
		// a second click shows it again.
		for (int[] ids : new int[][] { { R.id.layout_info_details_otherroute, R.id.layout_info_details_otherroute_content },
				{ R.id.layout_info_details_comment, R.id.layout_info_details_comment_content } })
		{
			ac.findViewById(ids[0]).performClick();
			assertEquals(View.GONE, ac.findViewById(ids[1]).getVisibility());
			ac.findViewById(ids[0]).performClick();
			assertEquals(View.VISIBLE, ac.findViewById(ids[1]).getVisibility());
		}
	}

	@Test
	public void anArticlesReviewsComeNewestFirstFivePerPage()
	{
		for (int i = 1; i <= 8; i++)
		{
			JSONObject review = new JSONObject();
			// Seven reviews belong to article 1 and the eighth to article 2, so only seven should
			// be listed.
			review.put("Article_ID", i == 8 ? "2" : "1");
			review.put("Comment_Content", "第" + i + "条评论，三峡风光很美");
			server.articleComments.add(review);
		}
		InfoContentDetailsAc ac = details(1, "三峡游轮新航季开启");
		ListView reviews = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_ealuation)).mListView;
		waitFor(() -> titles(reviews).size() == 5);
		// Newest first: review 7 heads page one, and review 1 is the seventh row after load-more.
		// A page of two rows then hides the footer.
		assertEquals("第7条评论，三峡风光很美", titles(reviews).get(0));
		footer(reviews).performClick();
		waitFor(() -> titles(reviews).size() == 7);
		assertEquals("第1条评论，三峡风光很美", titles(reviews).get(6));
		assertEquals(View.GONE, footer(reviews).getVisibility());
	}

	@Test
	public void aReviewNeedsALoggedInMemberAndTenTo250CharactersThenIsListed()
	{
		InfoContentDetailsAc ac = details(1, "三峡游轮新航季开启");
		TextView hint = ac.findViewById(R.id.tv_info_details_comment_loginOrregister);
		Spanned spans = (Spanned) hint.getText();
		ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
		// The hint has two clickable spans, login and then register. trim is needed because each
		// span's range carries spaces around the word.
		assertEquals("登录", spans.subSequence(spans.getSpanStart(links[0]), spans.getSpanEnd(links[0])).toString().trim());
		links[0].onClick(hint);
		assertEquals(LoginTwoAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		assertEquals("注册", spans.subSequence(spans.getSpanStart(links[1]), spans.getSpanEnd(links[1])).toString().trim());
		links[1].onClick(hint);
		assertEquals(TelphoneregisterAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());

		EditText text = ac.findViewById(R.id.et_info_details_comment_feedback);
		View send = ac.findViewById(R.id.btn_info_details_comment_send);
		text.setText("三峡的游轮很舒服，推荐");
		send.performClick();
		// The first send happens before any logIn, so it is stopped with the not-logged-in toast.
		assertEquals("亲，您还没有登录！", ShadowToast.getTextOfLatestToast());

		JSONObject member = new JSONObject();
		member.put("User_Name", "tom");
		logIn(server.addMember(member).getLongValue("User_ID"));
		// Both values are rejected with the length error: nine characters is below 10, and 251 is
		// above 250. The text accepted below has eleven.
		for (String wrong : new String[] { "太短了太短了太短了", "长".repeat(251) })
		{
			text.setText(wrong);
			send.performClick();
			assertEquals("长度为10~250", text.getError().toString());
		}
		assertTrue(server.articleComments.isEmpty());

		text.setText("三峡的游轮很舒服，推荐");
		send.performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send clears the box and stores the member's User_Name with the comment.
		assertEquals("", text.getText().toString());
		assertEquals("tom", server.articleComments.get(0).getString("User_Name"));
		ListView reviews = ((PullDownListView) ac.findViewById(R.id.pulldownlv_lv_ealuation)).mListView;
		// The new review only shows after a pull reloads the list.
		pull(reviews);
		waitFor(() -> titles(reviews).equals(List.of("三峡的游轮很舒服，推荐")));

		// The id 99 has no member on the server. The send gets the please-log-in toast, and no
		// comment is stored.
		logIn(99);
		text.setText("没有这个会员的评论内容");
		send.performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.articleComments.size());
	}

	@Test
	public void withoutTheServerTheDetailsSayTimeoutAndASendSaysTheNetworkIsBusy()
	{
		// With the server stopped, the article loads fail with the timeout toast and the loading
		// dialog is dismissed. A send then shows the busy-network toast instead.
		server.stop();
		logIn(1);
		InfoContentDetailsAc ac = details(1, "三峡游轮新航季开启");
		waitFor(() -> "亲，网络超时了！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) ac.findViewById(R.id.et_info_details_comment_feedback)).setText("三峡的游轮很舒服，推荐");
		ac.findViewById(R.id.btn_info_details_comment_send).performClick();
		waitFor(() -> "亲，网络堵车了！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
