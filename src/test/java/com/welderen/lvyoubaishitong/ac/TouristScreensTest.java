/*
 * Covers the tourist list (TouristAc), add (AddTouristAc) and edit (EditTouristAc) screens against
 * the test server's members and its guests list. member() registers and logs in a member. guest()
 * puts a tourist straight into server.guests and returns that same object, so later checks read
 * what the server changed in place. type and error set and read EditText fields. The tests check
 * ownership filtering, results returned to a picking caller, long-press delete and edit, field
 * checks in their order, the birthday popup and server refusals.
 */
package com.welderen.lvyoubaishitong.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.entity.TouristData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TouristScreensTest extends AppTest
{
	/** A logged-in member, as login leaves MemberInfo. */
	private long member()
	{
		// An empty member object; the server assigns the User_ID, and logIn makes that member the
		// current one.
		long id = server.addMember(new JSONObject()).getLongValue("User_ID");
		logIn(id);
		return id;
	}

	/** A tourist of this member stored on the server, as AddGuest stores it. */
	private JSONObject guest(long userId, long guestId, String name)
	{
		JSONObject g = new JSONObject();
		g.put("Guest_ID", guestId);
		// The owner is keyed "User_Id", not "User_ID" as on members.
		g.put("User_Id", userId);
		g.put("Guest_Name", name);
		// Sex 0 shows as the woman button in the editor, and credential type 1 as spinner position
		// 1.
		g.put("Guest_Sex", 0);
		// Stored in the server's dash form with a time; the editor shows it as 1990/05/01.
		g.put("Guest_Birthday", "1990-05-01 0:00:00");
		g.put("Guest_CredType", 1);
		g.put("Guest_Number", "G1234567");
		g.put("Guest_Tel", "010-12345678");
		g.put("Guest_Mobile", "13812345678");
		server.guests.add(g);
		return g;
	}

	private static ListView list(Activity ac)
	{
		return ac.findViewById(R.id.lv_visitorstothin);
	}

	private static void type(Activity ac, int id, String text)
	{
		((EditText) ac.findViewById(id)).setText(text);
	}

	private static CharSequence error(Activity ac, int id)
	{
		return ((EditText) ac.findViewById(id)).getError();
	}

	@Test
	public void listShowsOnlyTheMembersTouristsAndATapReturnsTheTouristToThePicker()
	{
		long me = member();
		guest(me, 1, "张三");
		// Owned by another member ID, so it must not reach this member's list.
		guest(me + 1, 2, "李四");
		TouristAc ac = Robolectric.buildActivity(TouristAc.class).setup().get();
		ListView lv = list(ac);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertNotNull(findText(lv.getAdapter().getView(0, null, lv), "张三"));
		lv.performItemClick(null, 0, 0);
		assertTrue(ac.isFinishing());
		assertEquals(200, shadowOf(ac).getResultCode());
		// The picked tourist returns as a serializable TouristData under "touristData", with
		// result code 200.
		assertEquals(1, ((TouristData) shadowOf(ac).getResultIntent().getSerializableExtra("touristData")).getGuest_ID());
	}

	@Test
	public void noTouristsToastsAndInTheMemberCentreATapPicksNothing()
	{
		long me = member();
		Robolectric.buildActivity(TouristAc.class).setup();
		// A member with no tourists gets a toast in place of rows.
		waitFor(() -> "亲，还没添加过游客！".equals(ShadowToast.getTextOfLatestToast()));

		guest(me, 1, "张三");
		// With isMemberCenter set, a tap must neither finish the screen nor return a result.
		TouristAc ac = Robolectric.buildActivity(TouristAc.class, new Intent().putExtra("isMemberCenter", true)).setup().get();
		waitFor(() -> list(ac).getAdapter().getCount() == 1);
		list(ac).performItemClick(null, 0, 0);
		assertFalse(ac.isFinishing());
	}

	@Test
	public void longPressDeleteRemovesTheTouristAndEditOpensItsEditor()
	{
		long me = member();
		guest(me, 1, "张三");
		guest(me, 2, "李四");
		TouristAc ac = Robolectric.buildActivity(TouristAc.class).setup().get();
		ListView lv = list(ac);
		waitFor(() -> lv.getAdapter().getCount() == 2);

		// The listener is called directly with no row view; only position 0 is used.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// the long-press logs none of the tourist's personal data
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sss:"))
			assertFalse(item.msg, item.msg.matches(".*(张三|1990|G1234567|010-12345678|13812345678).*"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Delete removes 张三 both on the server and from the list, leaving guest 2.
		dialog.findViewById(R.id.btn_dialog_delect).performClick();
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, server.guests.size());
		assertEquals(2, server.guests.get(0).getLongValue("Guest_ID"));

		// The same dialog object is shown again for the new row 0, 李四.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		dialog.findViewById(R.id.btn_dialog_edit).performClick();
		Intent edit = shadowOf(ac).getNextStartedActivity();
		assertEquals(EditTouristAc.class.getName(), edit.getComponent().getClassName());
		assertEquals("李四", ((TouristData) edit.getSerializableExtra("touristData")).getGuest_Name());
		// Choosing edit opens the editor with that tourist and closes the dialog.
		assertFalse(dialog.isShowing());

		// A tourist already gone on the server: the list keeps it and says the delete failed
		server.guests.clear();
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		dialog.findViewById(R.id.btn_dialog_delect).performClick();
		waitFor(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused delete the list still holds its one row.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void addedTouristIsStoredAndShownOnReturnToTheList()
	{
		long me = member();
		ActivityController<TouristAc> list = Robolectric.buildActivity(TouristAc.class).setup();
		// Waits out the empty-list toast, so the first load is over before adding.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		list.get().findViewById(R.id.ibtn_top_other).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		// The list is paused while the add screen runs; resume below must reload it.
		list.pause();
		AddTouristAc ac = Robolectric.buildActivity(AddTouristAc.class, intent).setup().get();

		type(ac, R.id.et_add_visotorstothin_name, "王五");
		ac.findViewById(R.id.rbtn_add_visotorstothin_woman).performClick();
		ac.findViewById(R.id.btn_add_visotorstothin_birth).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((NumberPicker) popup.getContentView().findViewById(R.id.year)).setValue(1988);
		((NumberPicker) popup.getContentView().findViewById(R.id.month)).setValue(2);
		((NumberPicker) popup.getContentView().findViewById(R.id.day)).setValue(9);
		// Submit closes the popup and writes the date zero-padded, 1988/02/09.
		popup.getContentView().findViewById(R.id.submit).performClick();
		assertFalse(popup.isShowing());
		assertEquals("1988/02/09", ((Button) ac.findViewById(R.id.btn_add_visotorstothin_birth)).getText().toString());
		// An 18-character ID number ending in X passes the default ID-card type.
		type(ac, R.id.et_add_visotorstothin_idcard, "11010519880209123X");
		type(ac, R.id.et_add_visotorstothin_telphone, "13912345678");
		ac.findViewById(R.id.btn_add_visitorstothin_submit).performClick();
		waitFor(ac::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

		JSONObject g = server.guests.get(0);
		assertEquals(me, g.getLongValue("User_Id"));
		assertEquals("王五", g.getString("Guest_Name"));
		// The woman button stores 0, the untouched spinner stores type 0 and an empty landline is
		// sent as "".
		assertEquals(0, g.getIntValue("Guest_Sex"));
		assertEquals("1988/02/09", g.getString("Guest_Birthday"));
		assertEquals(0, g.getIntValue("Guest_CredType"));
		assertEquals("", g.getString("Guest_Tel"));
		list.resume();
		// Resuming the list loads the new tourist.
		waitFor(() -> list(list.get()).getAdapter().getCount() == 1);
	}

	@Test
	public void addChecksNameIdNumberLandlineAndMobileInTurn()
	{
		member();
		AddTouristAc ac = Robolectric.buildActivity(AddTouristAc.class).setup().get();
		Runnable submit = () -> ac.findViewById(R.id.btn_add_visitorstothin_submit).performClick();
		// The checks run in field order, name first, and each submit reports only the first
		// failing field.
		submit.run();
		assertEquals("姓名不能为空~", error(ac, R.id.et_add_visotorstothin_name).toString());
		type(ac, R.id.et_add_visotorstothin_name, "王5");
		submit.run();
		// "王5" mixes a character and a digit, so it fails the format; "Smith", five letters,
		// passes.
		assertEquals("请输入2-5个中文或3-10个字母~", error(ac, R.id.et_add_visotorstothin_name).toString());
		type(ac, R.id.et_add_visotorstothin_name, "Smith");
		submit.run();
		assertEquals("证件号码不能为空~", error(ac, R.id.et_add_visotorstothin_idcard).toString());
		type(ac, R.id.et_add_visotorstothin_idcard, "E1234567");
		submit.run();
		// "E1234567" fails under the default type.
		assertEquals("请输入正确的证件号码~", error(ac, R.id.et_add_visotorstothin_idcard).toString());
		// a passport number is not held to the ID-card format
		((Spinner) ac.findViewById(R.id.spiner_add_visotorstothin_idtype)).setSelection(1);
		// Runs the looper so the spinner's selection callback runs before the next submit.
		shadowOf(ac.getMainLooper()).idle();
		// The landline is optional but checked when filled; after it is cleared, the mobile
		// becomes the first error.
		type(ac, R.id.et_add_visotorstothin_phone, "12");
		submit.run();
		assertEquals("请输入正确的座机号~", error(ac, R.id.et_add_visotorstothin_phone).toString());
		type(ac, R.id.et_add_visotorstothin_phone, "");
		submit.run();
		assertEquals("手机号不能为空~", error(ac, R.id.et_add_visotorstothin_telphone).toString());
		type(ac, R.id.et_add_visotorstothin_telphone, "12345678901");
		submit.run();
		assertEquals("请输入正确的手机号~", error(ac, R.id.et_add_visotorstothin_telphone).toString());
		// No failed check reached the server.
		assertTrue(server.guests.isEmpty());

		// good input for a member the server does not know: its message, and the screen stays
		logIn(99);
		AddTouristAc stranger = Robolectric.buildActivity(AddTouristAc.class).setup().get();
		type(stranger, R.id.et_add_visotorstothin_name, "Smith");
		type(stranger, R.id.et_add_visotorstothin_idcard, "110105198802091234");
		type(stranger, R.id.et_add_visotorstothin_telphone, "13912345678");
		stranger.findViewById(R.id.btn_add_visitorstothin_submit).performClick();
		waitFor(() -> "没有这个会员".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stranger.isFinishing());
		assertTrue(server.guests.isEmpty());
		// a mobile of a newer prefix passes the check as well
		type(stranger, R.id.et_add_visotorstothin_telphone, "17712345678");
		stranger.findViewById(R.id.btn_add_visitorstothin_submit).performClick();
		// A second toast shows the request was sent again, with the 177 number accepted by the
		// check.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
	}

	@Test
	public void editIsPrefilledAndStoresTheChangesWithTheMobileLeftOut()
	{
		long me = member();
		JSONObject g = guest(me, 4, "张三");
		// toJavaObject turns the stored JSON into the TouristData the editor takes as a
		// serializable extra.
		TouristData data = g.toJavaObject(TouristData.class);
		EditTouristAc ac = Robolectric.buildActivity(EditTouristAc.class, new Intent().putExtra("touristData", data)).setup().get();
		assertEquals("张三", ((EditText) ac.findViewById(R.id.et_edit_visotorstothin_name)).getText().toString());
		assertTrue(((RadioButton) ac.findViewById(R.id.rbtn_edit_visotorstothin_woman)).isChecked());
		assertEquals("1990/05/01", ((Button) ac.findViewById(R.id.btn_edit_visotorstothin_birth)).getText().toString());
		assertEquals(1, ((Spinner) ac.findViewById(R.id.spiner_edit_visotorstothin_idtype)).getSelectedItemPosition());
		assertEquals("G1234567", ((EditText) ac.findViewById(R.id.et_edit_visotorstothin_idcard)).getText().toString());
		assertEquals("010-12345678", ((EditText) ac.findViewById(R.id.et_edit_visotorstothin_phone)).getText().toString());
		assertEquals("13812345678", ((EditText) ac.findViewById(R.id.et_edit_visotorstothin_telphone)).getText().toString());

		type(ac, R.id.et_edit_visotorstothin_name, "张三丰");
		ac.findViewById(R.id.rbtn_edit_visotorstothin_man).performClick();
		// Clearing the mobile is allowed on edit and stores it as "".
		type(ac, R.id.et_edit_visotorstothin_telphone, "");
		ac.findViewById(R.id.btn_edit_visitorstothin_submit).performClick();
		waitFor(ac::isFinishing);
		// g is the server's own object, so the saved changes can be read on it directly.
		assertEquals("张三丰", g.getString("Guest_Name"));
		assertEquals(1, g.getIntValue("Guest_Sex"));
		// The untouched birthday is sent back in slash form.
		assertEquals("1990/05/01", g.getString("Guest_Birthday"));
		assertEquals(1, g.getIntValue("Guest_CredType"));
		assertEquals("", g.getString("Guest_Mobile"));
	}

	@Test
	public void editChecksItsFieldsAndATouristGoneFromTheServerIsNotSaved()
	{
		long me = member();
		TouristData data = guest(me, 4, "张三").toJavaObject(TouristData.class);
		EditTouristAc ac = Robolectric.buildActivity(EditTouristAc.class, new Intent().putExtra("touristData", data)).setup().get();
		Runnable submit = () -> ac.findViewById(R.id.btn_edit_visitorstothin_submit).performClick();
		type(ac, R.id.et_edit_visotorstothin_name, "");
		submit.run();
		assertNotNull(error(ac, R.id.et_edit_visotorstothin_name));
		// A single character is too short a name.
		type(ac, R.id.et_edit_visotorstothin_name, "张");
		submit.run();
		assertNotNull(error(ac, R.id.et_edit_visotorstothin_name));
		type(ac, R.id.et_edit_visotorstothin_name, "张三");
		type(ac, R.id.et_edit_visotorstothin_idcard, "");
		submit.run();
		assertNotNull(error(ac, R.id.et_edit_visotorstothin_idcard));
		type(ac, R.id.et_edit_visotorstothin_idcard, "G7654321");
		type(ac, R.id.et_edit_visotorstothin_phone, "abc");
		submit.run();
		assertNotNull(error(ac, R.id.et_edit_visotorstothin_phone));
		type(ac, R.id.et_edit_visotorstothin_phone, "");
		type(ac, R.id.et_edit_visotorstothin_telphone, "1381234567");
		submit.run();
		// The number on the server is still G1234567, so none of these submits reached it.
		assertNotNull(error(ac, R.id.et_edit_visotorstothin_telphone));
		assertEquals("G1234567", server.guest("4").getString("Guest_Number"));

		// the birthday picker opens on the tourist's date, keeps days within the month, and cancel changes nothing
		ac.findViewById(R.id.btn_edit_visotorstothin_birth).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		NumberPicker year = popup.getContentView().findViewById(R.id.year);
		NumberPicker month = popup.getContentView().findViewById(R.id.month);
		NumberPicker day = popup.getContentView().findViewById(R.id.day);
		assertEquals(1990, year.getValue());
		assertEquals(5, month.getValue());
		assertEquals(1, day.getValue());
		// setValue fires no change listener, so the callback is called by hand with old value 5
		// and new value 2.
		month.setValue(2);
		shadowOf(month).getOnValueChangeListener().onValueChange(month, 5, 2);
		// February of 1990, not a leap year, allows 28 days.
		assertEquals(28, day.getMaxValue());
		popup.getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(popup.isShowing());
		// Cancel leaves the button on the original date.
		assertEquals("1990/05/01", ((Button) ac.findViewById(R.id.btn_edit_visotorstothin_birth)).getText().toString());

		// With the tourist gone from the server, a valid submit gets 没有这个游客.
		server.guests.clear();
		type(ac, R.id.et_edit_visotorstothin_telphone, "13812345678");
		submit.run();
		waitFor(() -> "没有这个游客".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ac.isFinishing());
		// The screen stays open and the submit button is enabled again, so the user can try again.
		assertTrue(ac.findViewById(R.id.btn_edit_visitorstothin_submit).isEnabled());
		assertNull(server.guest("4"));
		// a 184 mobile passes the check and is sent
		type(ac, R.id.et_edit_visotorstothin_telphone, "18412345678");
		submit.run();
		// A second toast shows the 184 number passed the check and was sent.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
	}
}
