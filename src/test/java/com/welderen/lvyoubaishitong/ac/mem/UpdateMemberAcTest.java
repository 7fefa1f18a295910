/*
 * Robolectric tests for the profile edit screen: it is prefilled from stored member data, inputs
 * are checked in order, a valid profile is saved on the server and in preferences, and a server
 * refusal is shown. member() adds the member on the test server and also writes the same fields
 * into the login SharedPreferences. The screen reads its prefill from those preferences, while
 * submitting goes to the server. Whether phone or e-mail is the editable field depends on which of
 * the two is empty.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateMemberAcTest extends AppTest
{
	/** A member on the server, logged in with MemberInfo as login writes it. */
	private SharedPreferences member(String mobile, String email)
	{
		JSONObject m = new JSONObject();
		m.put("Mobile", mobile);
		m.put("Email", email);
		m.put("Nick_Name", "Tom");
		m.put("Sex", "1");
		// The stored birthday carries a time part. The screen shows only the date, and saving
		// sends just 1990-05-01.
		m.put("Birthday", "1990-05-01 0:00:00");
		long id = server.addMember(m).getLongValue("User_ID");
		SharedPreferences sp = logIn(id);
		// commit writes synchronously, so the values are in place before the activity is built.
		sp.edit().putString("User_Mobile", mobile).putString("User_Email", email).putString("User_Nick_Name", "Tom")
				.putString("User_Sex", "1").putString("User_Birthday", "1990-05-01 0:00:00").commit();
		return sp;
	}

	/** The inner EditText of a MyEditText. */
	private static EditText edit(Activity ac, int id)
	{
		// MyEditText wraps an EditText with this id, and the errors are set on that inner view.
		return ac.findViewById(id).findViewById(R.id.contrlos_edittext_edit);
	}

	private static String error(Activity ac, int id)
	{
		// String.valueOf turns a missing error into "null" rather than throwing.
		return String.valueOf(edit(ac, id).getError());
	}

	@Test
	public void profileIsPrefilledAndGoodInputIsSavedThenTheDialogClosesTheScreen()
	{
		// An empty mobile makes the phone field editable, and the existing e-mail is shown as
		// plain text.
		SharedPreferences sp = member("", "tom@example.com");
		UpdateMemberAc ac = Robolectric.buildActivity(UpdateMemberAc.class).setup().get();
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_myet_phone).getVisibility());
		assertEquals(View.GONE, ac.findViewById(R.id.layout_tv_phone).getVisibility());
		assertEquals(View.GONE, ac.findViewById(R.id.layout_myet_email).getVisibility());
		assertEquals("tom@example.com", ((TextView) ac.findViewById(R.id.tv_update_member_email)).getText().toString());
		assertEquals("Tom", edit(ac, R.id.myet_update_member_name).getText().toString());
		assertTrue(((RadioButton) ac.findViewById(R.id.rbtn_update_member_man)).isChecked());
		assertEquals("1990-05-01", ((Button) ac.findViewById(R.id.btn_update_member_birth)).getText().toString());

		edit(ac, R.id.myet_update_member_phone).setText("13812345678");
		edit(ac, R.id.myet_update_member_name).setText("汤姆");
		ac.findViewById(R.id.rbtn_update_member_woman).performClick();
		ac.findViewById(R.id.btn_update_member_submit).performClick();
		// The dialog shows only after the save succeeds, so both the server record and the
		// preferences are checked after it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		JSONObject m = server.member(String.valueOf(sp.getLong("login_User_ID", -1)));
		assertEquals("13812345678", m.getString("Mobile"));
		assertEquals("tom@example.com", m.getString("Email"));
		assertEquals("汤姆", m.getString("Nick_Name"));
		assertEquals("2", m.getString("Sex"));
		assertEquals("1990-05-01", m.getString("Birthday"));
		assertEquals("13812345678", sp.getString("User_Mobile", null));
		assertEquals("汤姆", sp.getString("User_Nick_Name", null));
		assertEquals("2", sp.getString("User_Sex", null));
		assertEquals("1990-05-01", sp.getString("User_Birthday", null));

		// Cancelling this dialog also finishes the screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ac.isFinishing());
	}

	@Test
	public void checksTypedPhoneThenEmailThenNameAndAnUnknownMemberGetsTheServersMessage()
	{
		member("", "tom@example.com");
		UpdateMemberAc ac = Robolectric.buildActivity(UpdateMemberAc.class).setup().get();
		View submit = ac.findViewById(R.id.btn_update_member_submit);
		// An empty phone is reported first. The button stays enabled so the member can try again.
		submit.performClick();
		assertEquals("手机号不能为空~", error(ac, R.id.myet_update_member_phone));
		assertTrue(submit.isEnabled());
		edit(ac, R.id.myet_update_member_phone).setText("12345");
		submit.performClick();
		assertEquals("请输入正确的手机号~", error(ac, R.id.myet_update_member_phone));

		// a member with a phone and no e-mail: the phone is shown, the e-mail must be typed
		member("13812345678", "");
		UpdateMemberAc other = Robolectric.buildActivity(UpdateMemberAc.class).setup().get();
		assertEquals("13812345678", ((TextView) other.findViewById(R.id.tv_update_member_phone)).getText().toString());
		submit = other.findViewById(R.id.btn_update_member_submit);
		submit.performClick();
		assertEquals("邮箱不能为空~", error(other, R.id.myet_update_member_email));
		edit(other, R.id.myet_update_member_email).setText("tom@");
		submit.performClick();
		assertEquals("请输入正确的邮箱~", error(other, R.id.myet_update_member_email));
		edit(other, R.id.myet_update_member_email).setText("tom@example.com");
		// T1 fails the name rule of 2 to 5 Chinese characters or 3 to 10 letters.
		edit(other, R.id.myet_update_member_name).setText("T1");
		submit.performClick();
		assertEquals("请输入2-5个中文或3-10个字母~", error(other, R.id.myet_update_member_name));
		// The processing view stays hidden and the second member's e-mail stays empty, because
		// nothing was sent.
		assertEquals(View.GONE, other.findViewById(R.id.layout_chulizhong).getVisibility());
		assertEquals("", server.members.get(1).getString("Email"));

		// The login now points at a member id the server lacks. An empty name passes the checks,
		// so the request reaches the server and its 没有这个会员 message is shown while the screen stays
		// open.
		logIn(99);
		edit(other, R.id.myet_update_member_name).setText("");
		submit.performClick();
		waitFor(() -> "没有这个会员".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, submit.getVisibility());
		assertFalse(other.isFinishing());
	}
}
