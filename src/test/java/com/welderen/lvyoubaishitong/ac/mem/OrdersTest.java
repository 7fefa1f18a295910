/*
 * Robolectric tests that drive the member's order screens against the in-process API server
 * inherited from AppTest: the order list, order details, online signing, paying through the AliPay
 * stub, reviewing a returned order, and downloading the contract and itinerary. The helpers build
 * the state first. member() registers and logs in a member with two tourists, order() submits an
 * order by posting to the same HTTP endpoints the app uses, and sign() posts a signing. Screens
 * load asynchronously, so each check on loaded content first waits with waitFor. The AliPay result
 * status is a static setting shared by all tests, so the @After method resets it.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.sdk.AliPay;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.OrderListData;
import com.welderen.lvyoubaishitong.view.PullDownListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class OrdersTest extends AppTest
{
	/**
	 * Contract-item answers posted to OrderOnlineSign: ht, jk and ct1 are 同意 and ct2 and ct3 are
	 * 不同意. Signing through the screen later stores the same values for ct1 and ct2.
	 */
	private static final String AGREE = "{\"ht\":\"同意\",\"jk\":\"同意\",\"ct1\":\"同意\",\"ct2\":\"不同意\",\"ct3\":\"不同意\"}";

	@After
	public void unpaid()
	{
		// With this status the pay-state screen gets isPay false. Tests that switch to "9000" get
		// isPay true, and without this reset that answer would carry over into later tests.
		AliPay.setResultStatus("6001");
	}

	/** A logged-in member with two tourists; gives its User_ID. */
	private long member()
	{
		long id = server.addMember(new JSONObject()).getLongValue("User_ID");
		// Guest ids are numbered from the list size. If each member adds its two tourists in turn
		// and the list starts empty, member n gets guests 2n−1 and 2n, which order(user) relies
		// on. For example, member 1 gets guests 1 and 2, and member 2 gets guests 3 and 4.
		for (String name : new String[] { "张三", "李四" })
			server.guests.add(JSON.parseObject("{\"Guest_ID\":" + (server.guests.size() + 1) + ",\"User_Id\":" + id
					+ ",\"Guest_Name\":\"" + name + "\",\"Guest_Number\":\"500101199001011234\",\"Guest_Mobile\":\"13800000001\"}"));
		logIn(id);
		return id;
	}

	private static JSONObject post(String name, String form) throws Exception
	{
		// setDoOutput makes the connection send the form as a POST body. Values are not encoded
		// here, so callers must encode anything that is not plain form text, as sign() does.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/Interface/" + name + ".ashx").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Route 1, first date, one adult and one child with the member's two tourists, at 解放碑营业部. */
	private JSONObject order(long user) throws Exception
	{
		// The guest ids are derived from the member id the same way member() numbers them. For
		// user 1 this gives guest_ids=1,2, and for user 2 it gives 3,4.
		return order(user, "route_id=1&outlets_branch_id=211&route_time_id=100&r_price_ids=1000,1001&r_price_nums=1,1&guest_ids=" + (user * 2 - 1) + "," + user * 2);
	}

	/** The member's order of this route, outlet, date, prices and tourists, with Tom as contact, paid online. */
	private JSONObject order(long user, String trip) throws Exception
	{
		// The newest entry of server.orders is taken as the order just submitted. tel is sent
		// empty and isOnLinePay=1 marks online payment.
		post("SubmitOrder", trip + "&userid=" + user + "&contactName=Tom&mobilePhone=13800000000&tel=&email=tom@example.com&isOnLinePay=1");
		return server.orders.get(server.orders.size() - 1);
	}

	private static JSONObject sign(String orderId, String items) throws Exception
	{
		// The item JSON holds quotes, braces and Chinese text, so it is URL-encoded before it goes
		// into the unencoded form body that post builds.
		return post("OrderOnlineSign", "orderId=" + orderId + "&email=tom@example.com&ht_item_json=" + URLEncoder.encode(items, "UTF-8"));
	}

	private static ListAdapter rows(MyorderAc ac)
	{
		// Unwraps the HeaderViewListAdapter so that counts and positions leave out the pull-down
		// header and the load-more footer.
		return ((HeaderViewListAdapter) ((PullDownListView) ac.findViewById(R.id.pulldownlv_myorder)).mListView.getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity ac, int id)
	{
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity ac)
	{
		// A one-element array lets the lambda keep the intent once it is seen.
		// getNextStartedActivity consumes the intent, and the short-circuit stops a later poll
		// from overwriting it with null.
		Intent[] started = new Intent[1];
		waitFor(() -> started[0] != null || (started[0] = shadowOf(ac).getNextStartedActivity()) != null);
		return started[0];
	}

	private OrderDetailsAc details(long orderId, long rid, String state)
	{
		Intent intent = new Intent().putExtra("orderid", orderId).putExtra("rid", rid);
		OrderDetailsAc ac = Robolectric.buildActivity(OrderDetailsAc.class, intent).setup().get();
		// The state label is filled only after the order loads, so waiting for the expected state
		// text also waits for the rest of the screen.
		waitFor(() -> state.equals(text(ac, R.id.tv_order_details_state)));
		return ac;
	}

	@Test
	public void myOrdersShowStatesLoadMoreRefreshAndOpenDetails() throws Exception
	{
		long user = member();
		Robolectric.buildActivity(MyorderAc.class).setup();
		// With no orders on the server, the list screen only shows this toast.
		waitFor(() -> "亲，还没下过订单！".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 0; i < 6; i++)
			order(user);
		// Orders 1 to 6 sit at indexes 0 to 5, and the list shows the newest first. Order 6
		// (status 102) therefore becomes row 0 and order 5 (status 200) becomes row 1.
		server.orders.get(5).put("Order_Status", 102);
		server.orders.get(4).put("Order_Status", 200);
		MyorderAc ac = Robolectric.buildActivity(MyorderAc.class).setup().get();
		ListView list = ((PullDownListView) ac.findViewById(R.id.pulldownlv_myorder)).mListView;
		// The first page holds five rows, so order 1 is left for the next page.
		waitFor(() -> rows(ac).getCount() == 5);
		View signed = rows(ac).getView(0, null, list), cancelled = rows(ac).getView(1, null, list);
		assertEquals("已签约", ((TextView) signed.findViewById(R.id.tv_order_item_state)).getText().toString());
		assertEquals(View.VISIBLE, signed.findViewById(R.id.tv_order_item_pay).getVisibility());
		assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.tv_order_item_state)).getText().toString());
		assertEquals(View.GONE, cancelled.findViewById(R.id.tv_order_item_pay).getVisibility());

		// The load-more footer is the last position of the header-wrapped adapter, not of the
		// wrapped rows.
		TextView more = findText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "加载更多");
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(ac).getCount() == 6);
		// The second page adds the oldest order, 1, as row 5. The footer then hides because
		// nothing is left to load.
		assertEquals(1, ((OrderListData) rows(ac).getItem(5)).getOrder_Id());
		assertEquals(View.GONE, more.getVisibility());

		order(user);
		// The touch goes down at y=10 and is dragged to y=400, a 390-pixel pull. The refresh it
		// starts reloads the first page only, so the list drops back to five rows with the new
		// order 7 on top.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 50, step[1], 0));
		waitFor(() -> rows(ac).getCount() == 5 && ((OrderListData) rows(ac).getItem(0)).getOrder_Id() == 7);

		// The detail link starts OrderDetailsAc with the order id and the route id as extras.
		rows(ac).getView(0, null, list).findViewById(R.id.tv_order_item_lookdetail).performClick();
		Intent details = shadowOf(ac).getNextStartedActivity();
		assertEquals(OrderDetailsAc.class.getName(), details.getComponent().getClassName());
		assertEquals(7, details.getLongExtra("orderid", -1));
		assertEquals(1, details.getLongExtra("rid", -1));
	}

	@Test
	public void payingASignedOrderInMyOrdersShowsTheAliPayAnswer() throws Exception
	{
		sign(order(member()).getString("Order_Id"), AGREE);
		MyorderAc ac = Robolectric.buildActivity(MyorderAc.class).setup().get();
		waitFor(() -> rows(ac).getCount() == 1);
		View row = rows(ac).getView(0, null, null);
		row.findViewById(R.id.tv_order_item_pay).performClick();
		// The toast appears as soon as the button is clicked, before any data comes back.
		assertEquals("正在获取订单数据，请稍候...", ShadowToast.getTextOfLatestToast());
		// Under the reset AliPay status the pay-state screen is started with isPayState true and
		// isPay false.
		Intent unpaid = next(ac);
		assertTrue(unpaid.getBooleanExtra("isPayState", false));
		assertFalse(unpaid.getBooleanExtra("isPay", true));
		// the pay data goes to AliPay signed with the merchant key
		String info = ShadowLog.getLogsForTag("alipay-sdk").get(0).msg.substring("info = ".length());
		// Everything before &sign=" is the signed content, and the signature follows it up to the
		// next quote.
		int at = info.indexOf("&sign=\"");
		// The public key comes from the server's pay details for order 1, the only order in this
		// test.
		JSONObject pay = JSON.parseObject(post("CreatePayDetail", "orderId=1").getString("Data"));
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pay.getString("Public_key")))));
		check.update(info.substring(0, at).getBytes("UTF-8"));
		// at + 7 skips the seven characters of &sign=". The signature is URL-decoded,
		// Base64-decoded, and then verified as SHA1withRSA over the UTF-8 bytes of the content
		// before it.
		assertTrue(check.verify(Base64.getDecoder().decode(URLDecoder.decode(info.substring(at + 7, info.indexOf('"', at + 7)), "UTF-8"))));

		AliPay.setResultStatus("9000");
		row.findViewById(R.id.tv_order_item_pay).performClick();
		// The second pay is built into a real PaystateAc. By then the list row has taken status
		// 103.
		PaystateAc paid = Robolectric.buildActivity(PaystateAc.class, next(ac)).setup().get();
		assertEquals(103, ((OrderListData) rows(ac).getItem(0)).getOrder_Status());
		// A paid result shows the pay_success image and hides the content text.
		assertEquals(R.drawable.pay_success, shadowOf(((ImageView) paid.findViewById(R.id.iv_pay_state_is_mood)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, paid.findViewById(R.id.tv_pay_state_content).getVisibility());
	}

	@Test
	public void orderDetailsShowTheOrderAndCancelIt() throws Exception
	{
		long user = member();
		order(user);
		// The state text 已确定 marks a new order that is not yet signed. The expected values come
		// from the test server's data for route 1 and outlet 211.
		OrderDetailsAc ac = details(1, 1, "已确定");
		assertEquals("2998", text(ac, R.id.tv_order_details_totalMoney));
		assertEquals("Tom", text(ac, R.id.tv_order_details_orderHead));
		assertEquals("解放碑营业部", text(ac, R.id.tv_order_details_branchName));
		assertEquals("李敏", text(ac, R.id.tv_order_details_name));
		assertEquals(2, ((ListView) ac.findViewById(R.id.lv_order_details_ykxx)).getAdapter().getCount());
		// The hot route categories fill in after the rest of the details, so they get their own
		// wait.
		waitFor(() -> text(ac, R.id.tv_order_details_hotRouteCat).startsWith("热门目的地：长江三峡、武隆"));
		// An unsigned order offers signing and hides paying.
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_order_details_bottom).getVisibility());
		assertEquals(View.VISIBLE, ac.findViewById(R.id.btn_order_details_toSigned).getVisibility());
		assertEquals(View.GONE, ac.findViewById(R.id.btn_order_details_toPay).getVisibility());

		// A successful cancel hides the whole bottom bar and sets the stored order to status 200.
		ac.findViewById(R.id.btn_order_details_cancelOrder).performClick();
		waitFor(() -> "取消订单-成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ac.findViewById(R.id.layout_order_details_bottom).getVisibility());
		assertEquals(200, server.orders.get(0).getIntValue("Order_Status"));

		// a free-travel order's contact is its consultant
		order(user, "route_id=5&outlets_branch_id=202&route_time_id=500&r_price_ids=5000,5001&r_price_nums=1,0&guest_ids=" + (user * 2 - 1));
		OrderDetailsAc free = details(2, 5, "已确定");
		assertEquals("观音桥门市", text(free, R.id.tv_order_details_branchName));
		assertEquals("赵蕾", text(free, R.id.tv_order_details_name));
	}

	@Test
	public void signingOnlineThenPayingFromTheDetails() throws Exception
	{
		order(member());
		OrderDetailsAc ac = details(1, 1, "已确定");
		// Signing is started for a result with request code 100. Clearing the queue afterwards
		// means later next() calls only see the pay-state intents.
		ac.findViewById(R.id.btn_order_details_toSigned).performClick();
		ShadowActivity.IntentForResult toSign = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(100, toSign.requestCode);
		shadowOf(ac).clearNextStartedActivities();
		SignedAc signed = Robolectric.buildActivity(SignedAc.class, toSign.intent).setup().get();
		WebView contract = signed.findViewById(R.id.wv_signed_content);
		// The contract HTML is loaded asynchronously and lists both tourists from the order.
		waitFor(() -> shadowOf(contract).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(contract).getLastLoadDataWithBaseURL().data.contains("旅游者（2人）：张三、李四"));
		assertEquals("重庆出发", text(signed, R.id.tv_signed_fromCity));
		// The first contract box cannot be changed. Checking the third one is what lets ct1 be
		// stored as 同意.
		assertFalse(signed.findViewById(R.id.cBox_signed_one).isEnabled());
		signed.findViewById(R.id.cBox_signed_three).performClick();
		EditText email = signed.findViewById(R.id.et_signed_email);
		// The e-mail is checked for emptiness first and then for format. A mixed-case address
		// passes.
		signed.findViewById(R.id.btn_signed_next).performClick();
		assertEquals("邮箱不能为空~", email.getError().toString());
		email.setText("tom@");
		signed.findViewById(R.id.btn_signed_next).performClick();
		assertEquals("请输入正确的邮箱~", email.getError().toString());
		email.setText("Tom@Example.com");
		signed.findViewById(R.id.btn_signed_next).performClick();
		// The dialog shows only after the server accepted the signing. At that point the order has
		// status 102, contract status 101, and the chosen items stored.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		JSONObject order = server.orders.get(0);
		assertEquals(102, order.getIntValue("Order_Status"));
		assertEquals(101, order.getIntValue("Order_Contract_Status"));
		assertEquals("同意", order.getJSONObject("Contract_Items").getString("ct1"));
		assertEquals("不同意", order.getJSONObject("Contract_Items").getString("ct2"));
		// The dialog's next button starts the next screen with orderId "1", sets result 200, and
		// finishes the signing screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_next).performClick();
		assertEquals("1", shadowOf(signed).getNextStartedActivity().getStringExtra("orderId"));
		assertEquals(200, shadowOf(signed).getResultCode());
		assertTrue(signed.isFinishing());

		// Feeding result 200 back to the details screen hides the sign button and makes paying
		// possible.
		shadowOf(ac).receiveResult(toSign.intent, 200, null);
		assertEquals(View.GONE, ac.findViewById(R.id.btn_order_details_toSigned).getVisibility());
		// The same pay button is pressed twice: first under the reset status, which gives isPay
		// false, then under "9000", which gives isPay true.
		ac.findViewById(R.id.btn_order_details_toPay).performClick();
		assertFalse(next(ac).getBooleanExtra("isPay", true));
		AliPay.setResultStatus("9000");
		ac.findViewById(R.id.btn_order_details_toPay).performClick();
		assertTrue(next(ac).getBooleanExtra("isPay", false));
	}

	@Test
	public void theDetailsPayButtonWorksAgainAfterARefusalOrANetworkFailure() throws Exception
	{
		sign(order(member()).getString("Order_Id"), AGREE);
		OrderDetailsAc ac = details(1, 1, "已签约");
		View pay = ac.findViewById(R.id.btn_order_details_toPay);
		// The stored order is set to paid after the screen has loaded. The server then answers the
		// pay request with 该订单已付款, and the button must be clickable again.
		server.orders.get(0).put("Order_Status", 103);
		pay.performClick();
		waitFor(() -> "该订单已付款".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isClickable());
		// With the server stopped the request fails. The wait passes only once the button is
		// clickable again after the failure.
		server.stop();
		pay.performClick();
		waitFor(pay::isClickable);
	}

	@Test
	public void aReturnedOrdersReviewIsCheckedAndStoredWithTheRoute() throws Exception
	{
		// Status 105 shows as 已回团 and opens the review section.
		order(member()).put("Order_Status", 105);
		// The number of reviews before submitting gives the index at which the new review lands.
		int reviews = server.routeComments.size();
		OrderDetailsAc ac = details(1, 1, "已回团");
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_order_details_ddpj).getVisibility());
		ac.findViewById(R.id.layout_order_details_zhushu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("住宿", ((TextView) dialog.findViewById(R.id.tv_dialog_ratingbar_title)).getText().toString());
		RatingBar stars = dialog.findViewById(R.id.ratingbar_dish);
		assertEquals(3f, stars.getRating(), 0);
		// Confirming copies the dialog's rating into the screen's 住宿 bar, so 3 becomes 2.
		stars.setRating(2);
		dialog.findViewById(R.id.btn_dialog_count_next).performClick();
		assertEquals(2f, ((RatingBar) ac.findViewById(R.id.rb_order_details_zhushu)).getRating(), 0);
		// The same dialog object is reused for 行程. Because this rating of 1 is cancelled, 行程 keeps
		// 3 in the stored scores.
		ac.findViewById(R.id.layout_order_details_xingcheng).performClick();
		((RatingBar) dialog.findViewById(R.id.ratingbar_dish)).setRating(1);
		dialog.findViewById(R.id.btn_dialog_count_cancel).performClick();
		assertFalse(dialog.isShowing());
		ListAdapter months = ((GridView) ac.findViewById(R.id.gview_order_details_month)).getAdapter();
		// Checking month position 4 unchecks position 0, so only one month stays chosen and is
		// stored as 5月. Budget position 2 is stored as 3000--5000.
		months.getView(4, null, null).findViewById(R.id.cbox).performClick();
		assertFalse(((CheckBox) months.getView(0, null, null).findViewById(R.id.cbox)).isChecked());
		((GridView) ac.findViewById(R.id.gview_order_details_budget)).getAdapter().getView(2, null, null).findViewById(R.id.cbox).performClick();

		EditText content = ac.findViewById(R.id.et_order_details_content), next = ac.findViewById(R.id.et_order_details_nextRoute);
		// The review text is checked before the next destination, one error per press.
		ac.findViewById(R.id.btn_order_details_submitEvaluate).performClick();
		assertEquals("不能为空~", content.getError().toString());
		content.setText("导游很专业，行程安排合理");
		ac.findViewById(R.id.btn_order_details_submitEvaluate).performClick();
		assertEquals("不能为空~", next.getError().toString());
		next.setText("九寨沟");
		ac.findViewById(R.id.btn_order_details_submitEvaluate).performClick();
		waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject review = server.routeComments.get(reviews);
		assertEquals(1, review.getIntValue("Route_ID"));
		// The scores are stored as name|score pairs joined by commas in a fixed order. Only 住宿
		// differs from the default 3.
		assertEquals("行程|3,住宿|2,导游|3,交通|3,预定过程|3", review.getString("CommentScore_Score"));
		assertEquals("5月", review.getString("Comment_NextTime"));
		assertEquals("3000--5000", review.getString("Comment_NextMoney"));
		assertEquals("九寨沟", review.getString("Comment_NextDest"));
		// A second submit is refused by the server with 该订单已点评, so the count stays at reviews + 1.
		ac.findViewById(R.id.btn_order_details_submitEvaluate).performClick();
		waitFor(() -> "该订单已点评".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(reviews + 1, server.routeComments.size());
	}

	@Test
	public void contractAndItineraryAreDownloadedThenOpened() throws Exception
	{
		sign(order(member()).getString("Order_Id"), AGREE);
		ContractAndItineraryAc ac = Robolectric.buildActivity(ContractAndItineraryAc.class, new Intent().putExtra("orderId", "1")).setup().get();
		TextView contract = ac.findViewById(R.id.btn_contract_download), itinerary = ac.findViewById(R.id.btn_itinerary_download);
		// Reading stays disabled until a download has finished.
		assertFalse(ac.findViewById(R.id.btn_contract_reading).isEnabled());
		// With external storage removed, the download only shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		contract.performClick();
		assertEquals("未检测到SD卡！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These mappings let the open intents take a MIME type from the pdf and html extensions.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("html", "text/html");

		contract.performClick();
		// The label shows 下载中... while downloading and 完成 when done. The itinerary button uses 完 成
		// with a space.
		assertEquals("下载中...", contract.getText().toString());
		waitFor(() -> "完成".equals(contract.getText().toString()));
		File dir = new File(Environment.getExternalStorageDirectory(), "lvyoubaishitong.files");
		// ISO-8859-1 maps each byte to one character, so the binary PDF can be checked at its
		// start and end markers.
		String pdf = new String(Files.readAllBytes(new File(dir, "contract（合同）.pdf").toPath()), "ISO-8859-1");
		assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
		// The PDF title carries the order's contract number as stored on the server.
		assertTrue(pdf.contains("/Title (Contract " + server.orders.get(0).getString("Order_Contract_Num") + ")"));
		ac.findViewById(R.id.btn_contract_reading).performClick();
		assertEquals("application/pdf", shadowOf(ac).getNextStartedActivity().getType());

		itinerary.performClick();
		waitFor(() -> "完 成".equals(itinerary.getText().toString()));
		String html = new String(Files.readAllBytes(new File(dir, "itinerary（行程单）.html").toPath()), "UTF-8");
		assertTrue(html.contains("<h2>重庆长江三峡五日游 行程单</h2>") && html.contains("张三、李四"));
		ac.findViewById(R.id.btn_itinerary_reading).performClick();
		Intent view = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/html", view.getType());

		// Once the file is deleted, reading only shows a toast instead of starting a viewer.
		new File(dir, "itinerary（行程单）.html").delete();
		ac.findViewById(R.id.btn_itinerary_reading).performClick();
		assertEquals("此文件已不存在！", ShadowToast.getTextOfLatestToast());
	}
}
