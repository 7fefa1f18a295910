/*
 * Drives the order form WriteorderAc against the inherited server and checks the orders it posts
 * and the PaystateAc it starts. Each test first calls member(), so the form loads as a logged-in
 * member who has two guests. It then calls open(), which builds the form from an intent and
 * advances the main looper until the price rows have arrived. After that the test picks tourists
 * through the result TouristAc would return, sets counts and contact fields, and submits. Orders
 * are read back from server.orders, and PaystateAc is built from the intent the form started.
 */
package com.welderen.lvyoubaishitong.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.mem.MyorderAc;
import com.welderen.lvyoubaishitong.ac.mem.PaystateAc;
import com.welderen.lvyoubaishitong.entity.TouristData;
import com.welderen.lvyoubaishitong.view.MyEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WriteorderTest extends AppTest
{
	/** A logged-in member with the tourists 张三 and 李四. */
	private void member()
	{
		// Each guest's Guest_ID is the guest list's size plus one at the time it is added, so ids
		// continue from whatever guests the server already holds; an empty list gives the two
		// guests 1 and 2.
		long id = server.addMember(new JSONObject()).getLongValue("User_ID");
		for (String name : new String[] { "张三", "李四" })
			server.guests.add(JSON.parseObject("{\"Guest_ID\":" + (server.guests.size() + 1) + ",\"User_Id\":" + id
					+ ",\"Guest_Name\":\"" + name + "\",\"Guest_Number\":\"500101199001011234\",\"Guest_Mobile\":\"13800000001\"}"));
		logIn(id);
	}

	/** Waits with the clock running, so the screen lays out and its spinners report their selections. */
	private static void settle(BooleanSupplier condition)
	{
		// Each poll of waitFor first advances the paused main looper by 20 ms. This lets posted
		// work such as layout passes and spinner selection callbacks run before the condition is
		// checked.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	/**
	 * The form reads rid and route_Class from the intent, and route_Type is always 1. With
	 * priceRows 0, as for a route with no dates, the condition holds after the first poll and the
	 * form comes back at once.
	 */
	private WriteorderAc open(long rid, int routeClass, int priceRows)
	{
		// In these tests route_Class 2 shows the sales-department picker, while 1 and 3 take a
		// travel consultant instead.
		Intent intent = new Intent().putExtra("rid", rid).putExtra("route_Type", 1).putExtra("route_Class", routeClass);
		WriteorderAc ac = Robolectric.buildActivity(WriteorderAc.class, intent).setup().get();
		LinearLayout prices = ac.findViewById(R.id.layout_write_order_priceIds);
		settle(() -> prices.getChildCount() >= priceRows);
		return ac;
	}

	/** Taps 添加游客 and answers as TouristAc does when the tourist is picked. */
	private void addTourist(WriteorderAc ac, int guest)
	{
		ac.findViewById(R.id.btn_write_order_addTourist).performClick();
		// This call consumes the queued start, so each addTourist reads the start its own click
		// made. The form must have asked with request code 100, and the answer comes back with
		// result code 200.
		ShadowActivity.IntentForResult picker = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(TouristAc.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(100, picker.requestCode);
		// Round-tripping the stored guest through its JSON text gives a TouristData with the same
		// fields, chosen by index into server.guests.
		TouristData tourist = JSON.parseObject(server.guests.get(guest).toJSONString(), TouristData.class);
		shadowOf(ac).receiveResult(picker.intent, 200, new Intent().putExtra("touristData", tourist));
	}

	/**
	 * Selects position number in the count spinner of price row row. The tests pair position 1
	 * with one tourist in that row.
	 */
	private static void count(WriteorderAc ac, int row, int number)
	{
		LinearLayout prices = ac.findViewById(R.id.layout_write_order_priceIds);
		((Spinner) prices.getChildAt(row).findViewById(R.id.spiner_write_order_priceId)).setSelection(number);
	}

	private static void type(WriteorderAc ac, int field, String text)
	{
		((MyEditText) ac.findViewById(field)).setText(text);
	}

	private static String error(WriteorderAc ac, int field)
	{
		// MyEditText holds an inner EditText with id contrlos_edittext_edit, and the validation
		// error is set there; a field without an error gives null.
		CharSequence error = ((EditText) ac.findViewById(field).findViewById(R.id.contrlos_edittext_edit)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * errorField can differ from field. Once field passes, the next failing field shows its error;
	 * for example, typing a valid name moves the error to the mobile field.
	 */
	private static void expect(WriteorderAc ac, int field, String text, int errorField, String error)
	{
		type(ac, field, text);
		submit(ac);
		assertEquals(error, error(ac, errorField));
	}

	private static void contact(WriteorderAc ac)
	{
		type(ac, R.id.myet_write_order_name, "张三");
		type(ac, R.id.myet_write_order_telphone, "13800000001");
		type(ac, R.id.myet_write_order_email, "tom@example.com");
	}

	/**
	 * Used only for submits that fail validation: the asserts check that the button is back and
	 * the progress layout is hidden as soon as the click returns.
	 */
	private static void submit(WriteorderAc ac)
	{
		ac.findViewById(R.id.btn_write_order_submit).performClick();
		assertEquals(View.VISIBLE, ac.findViewById(R.id.btn_write_order_submit).getVisibility());
		assertEquals(View.GONE, ac.findViewById(R.id.layout_write_order_submiting).getVisibility());
	}

	@Test
	public void groupTourOrderGoesToTheStoreShownAndPaystateLinksToMyOrders()
	{
		member();
		WriteorderAc ac = open(1, 2, 2);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_write_order_salesDepartment).getVisibility());
		assertEquals(View.GONE, ac.findViewById(R.id.layout_write_order_travelconsultant).getVisibility());
		Spinner area = ac.findViewById(R.id.spiner_write_order_area);
		Spinner store = ac.findViewById(R.id.spiner_write_order_salesDepartment);
		// Two areas and two stores arrive. Choosing area 1 below narrows the stores to one, and
		// that store becomes the selection.
		settle(() -> area.getCount() == 2 && store.getCount() == 2);
		assertEquals("重庆市", ((Spinner) ac.findViewById(R.id.spiner_write_order_city)).getSelectedItem());
		area.setSelection(1);
		settle(() -> store.getCount() == 1);
		assertEquals("观音桥营业部", store.getSelectedItem());
		LinearLayout prices = ac.findViewById(R.id.layout_write_order_priceIds);
		// The first date's child row view is kept so the wait below can tell when it has been
		// replaced by the second date's rows.
		View firstDate = prices.getChildAt(1);
		assertEquals("儿童：", ((TextView) firstDate.findViewById(R.id.tv_write_order_priceName)).getText().toString());
		((Spinner) ac.findViewById(R.id.spiner_write_order_date)).setSelection(1);
		settle(() -> prices.getChildCount() >= 2 && prices.getChildAt(1) != firstDate);

		LinearLayout chips = ac.findViewById(R.id.layout_write_order_showTourist);
		addTourist(ac, 0);
		addTourist(ac, 1);
		// Picking the same guest again adds no chip, so two picks of guest 0 and one of guest 1
		// leave two chips.
		addTourist(ac, 0);
		assertEquals(2, chips.getChildCount());
		chips.getChildAt(0).findViewById(R.id.iv_close).performClick();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Guest 0 is added back after deletion, so it now comes after guest 1; that is why the
		// posted order lists guest 1 first.
		addTourist(ac, 0);
		count(ac, 0, 1);
		count(ac, 1, 1);
		contact(ac);
		// A successful submit finishes the form. This is why it is clicked directly here rather
		// than through submit(), which expects the button to stay visible.
		ac.findViewById(R.id.btn_write_order_submit).performClick();
		settle(ac::isFinishing);

		JSONObject order = server.orders.get(0);
		assertEquals(213, order.getIntValue("Outlets_Branch_ID"));
		assertEquals(101, order.getIntValue("Route_Time_ID"));
		assertEquals("2998", order.getString("Order_TotalMoney"));
		assertEquals("李四", order.getJSONArray("Order_Guest").getJSONObject(0).getString("Guest_Name"));
		// Pay-at-store is the default, so the order is posted with 0 here; the next test taps
		// online payment and gets 1.
		assertEquals(0, order.getIntValue("Order_IsOnLinePay"));

		Intent state = shadowOf(ac).getNextStartedActivity();
		PaystateAc pay = Robolectric.buildActivity(PaystateAc.class, state).setup().get();
		assertTrue(findText(pay.getWindow().getDecorView(), "到店支付") != null);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_pay_state_is_online).getVisibility());
		TextView link = pay.findViewById(R.id.tv_pay_state_content);
		Spanned text = (Spanned) link.getText();
		// The content text has a clickable span over the order-management words. Clicking it
		// starts MyorderAc and finishes PaystateAc.
		ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("订单管理", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		span.onClick(link);
		assertEquals(MyorderAc.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void freeTravelOrderGoesToAConsultantAndPaysOnline()
	{
		member();
		WriteorderAc ac = open(5, 1, 2);
		assertEquals(View.GONE, ac.findViewById(R.id.layout_write_order_salesDepartment).getVisibility());
		Spinner consultant = ac.findViewById(R.id.spiner_write_order_travelconsultant);
		settle(() -> consultant.getCount() == 2);
		consultant.setSelection(1);
		addTourist(ac, 0);
		count(ac, 0, 1);
		contact(ac);
		// Tapping online payment clears the pay-at-store box, which is what switches the order to
		// online payment.
		ac.findViewById(R.id.tv_write_order_onlinePayment).performClick();
		assertFalse(((CheckBox) ac.findViewById(R.id.cbox_write_order_shopTopay)).isChecked());
		ac.findViewById(R.id.btn_write_order_submit).performClick();
		settle(ac::isFinishing);
		assertEquals(202, server.orders.get(0).getIntValue("Outlets_Branch_ID"));
		assertEquals(1, server.orders.get(0).getIntValue("Order_IsOnLinePay"));
		PaystateAc pay = Robolectric.buildActivity(PaystateAc.class, shadowOf(ac).getNextStartedActivity()).setup().get();
		assertTrue(findText(pay.getWindow().getDecorView(), "在线支付") != null);
		assertEquals(View.GONE, pay.findViewById(R.id.tv_pay_state_is_online).getVisibility());
	}

	@Test
	public void submitChecksEachFieldInTheCodesOrderAndRestoresTheButton()
	{
		member();
		// Route 99 has no dates, so the date check fires before any other field is looked at.
		WriteorderAc noDates = open(99, 2, 0);
		submit(noDates);
		assertEquals("还没选择出发日期！", ShadowToast.getTextOfLatestToast());

		// The stores are copied and then cleared, so both the store and consultant pickers come up
		// empty; they are put back before the field checks.
		List<Object> stores = new ArrayList<Object>(server.list("bookStores"));
		server.list("bookStores").clear();
		submit(open(1, 2, 2));
		assertEquals("还未选择营业部~", ShadowToast.getTextOfLatestToast());
		submit(open(1, 3, 2));
		assertEquals("还未选择旅游顾问~", ShadowToast.getTextOfLatestToast());
		server.list("bookStores").addAll(stores);
		WriteorderAc ac = open(1, 2, 2);
		Spinner store = ac.findViewById(R.id.spiner_write_order_salesDepartment);
		settle(() -> store.getCount() == 2);
		int name = R.id.myet_write_order_name, mobile = R.id.myet_write_order_telphone, tel = R.id.myet_write_order_phone,
				email = R.id.myet_write_order_email;
		// Field checks run in this order: name, mobile, landline (only when filled), email. A bad
		// value stops the chain at that field; for example, mobiles starting 199 and 145 pass,
		// while 123 fails.
		expect(ac, name, "", name, "姓名不能为空~");
		expect(ac, name, "A1", name, "请输入2-5个中文或3-10个字母~");
		expect(ac, name, "Tom", mobile, "手机号不能为空~");
		expect(ac, mobile, "12345678901", mobile, "请输入正确的手机号~");
		expect(ac, mobile, "19912345678", email, "邮箱不能为空~");
		expect(ac, mobile, "14512345678", email, "邮箱不能为空~");
		expect(ac, tel, "023-1234567x", tel, "请输入正确的固定电话~");
		expect(ac, tel, "023-61234567", email, "邮箱不能为空~");
		expect(ac, email, "tom@", email, "请输入正确的邮箱~");
		type(ac, R.id.myet_write_order_email, "tom@example.com");
		submit(ac);
		assertEquals("还未添加游客~", ShadowToast.getTextOfLatestToast());
		addTourist(ac, 0);
		submit(ac);
		// One tourist is added but no count has been chosen, so the counts don't match. Setting
		// row 1 to one person settles that, and unticking pay-at-store then leaves no payment
		// method.
		assertEquals("游客人数与选择的出游人数不一致", ShadowToast.getTextOfLatestToast());
		count(ac, 1, 1);
		ac.findViewById(R.id.cbox_write_order_shopTopay).performClick();
		submit(ac);
		assertEquals("还未选择支付方式~", ShadowToast.getTextOfLatestToast());
		// None of the failed submits above reached the server.
		assertTrue(server.orders.isEmpty());

		// a date whose prices don't come leaves none of the date before
		server.stop();
		((Spinner) ac.findViewById(R.id.spiner_write_order_date)).setSelection(1);
		LinearLayout prices = ac.findViewById(R.id.layout_write_order_priceIds);
		// With the server stopped, the second date's prices never arrive, yet the rows of the
		// first date are still removed.
		settle(() -> prices.getChildCount() == 0);
		submit(ac);
		assertEquals("还没选择出发日期！", ShadowToast.getTextOfLatestToast());
	}
}
