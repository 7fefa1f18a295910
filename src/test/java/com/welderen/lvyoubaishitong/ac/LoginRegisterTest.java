/*
 * Robolectric tests of the registration, login and password-recovery screens against ApiServer.
 * Form fields are MyEditText wrappers, so the helpers reach the inner EditText to set text and
 * read the error shown. Each case clears old errors first, so only the current click's errors are
 * seen. Server effects are checked on the member objects and codes the server keeps. Dialogs and
 * toasts are read from Robolectric's latest-dialog and latest-toast records after waitFor has let
 * the asynchronous answers run.
 */
package com.welderen.lvyoubaishitong.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.view.EmailregisterDialog;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.PhoneregisterDialog;
import com.welderen.lvyoubaishitong.view.RegisterStateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginRegisterTest extends AppTest
{
	/** The EditText inside a MyEditText. */
	private static EditText edit(Activity ac, int id)
	{
		// Finds the wrapper by its id, then the inner EditText by the id that every MyEditText
		// uses inside.
		return ac.findViewById(id).findViewById(R.id.contrlos_edittext_edit);
	}

	private static String error(Activity ac, int id)
	{
		// Returns null when no error is set, so tests can compare against null directly.
		CharSequence error = edit(ac, id).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * Fills the fields pairwise by position. values needs at least as many entries as ids; extra
	 * entries are ignored, such as the expected field and message in a case row.
	 */
	private static void fill(Activity ac, int[] ids, String... values)
	{
		for (int i = 0; i < ids.length; i++)
			((MyEditText) ac.findViewById(ids[i])).setText(values[i]);
	}

	/**
	 * Builds a member with a fixed sex, nickname and birthday and adds it to the server. User_Name
	 * falls back to the email when the mobile is empty. Tests read later changes, such as Active,
	 * Pwd or User_ID, through the returned object.
	 */
	private JSONObject member(String mobile, String email, String pwd, boolean active)
	{
		JSONObject m = new JSONObject();
		m.put("User_Name", mobile.isEmpty() ? email : mobile);
		m.put("Mobile", mobile);
		m.put("Email", email);
		m.put("Sex", "1");
		m.put("Nick_Name", "Tom");
		m.put("Birthday", "1990/01/02");
		m.put("Pwd", pwd);
		m.put("Active", active);
		return server.addMember(m);
	}

	/** Types the code into the shown code dialog and submits it. */
	private static void submitCode(String code)
	{
		// Asserts that a PhoneregisterDialog is showing before typing, so a missing dialog fails
		// here instead of at a null lookup.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PhoneregisterDialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(code);
		dialog.findViewById(R.id.btn_dialog_submit).performClick();
	}

	/**
	 * Field order of the phone form is phone, email, nickname, password; column 4 of a case row
	 * indexes into this order.
	 */
	private static final int[] TEL = { R.id.myet_tel_phone, R.id.myet_tel_email, R.id.myet_tel_name, R.id.myet_tel_pwd };
	private static final int[] MAIL = { R.id.myet_email_email, R.id.myet_email_name, R.id.myet_email_pwd };

	@Test
	public void phoneRegistrationChecksTheFieldsInOrder()
	{
		TelphoneregisterAc ac = Robolectric.buildActivity(TelphoneregisterAc.class).setup().get();
		View submit = ac.findViewById(R.id.btn_tel_submit);
		// phone, email, nickname, password, the field in error, its message
		String[][] cases = { { "", "", "", "", "0", "手机号不能为空" }, { "1234567890", "x", "", "", "0", "请输入正确的手机号~" },
				{ "13800138000", "tom@", "", "", "1", "请输入正确的邮箱~" }, { "13800138000", "", "", "", "2", "昵称不能为空" },
				{ "17612345678", "", "", "", "2", "昵称不能为空" },
				{ "13800138000", "", "Tom1", "", "2", "2-5个中文或3-10个字母~" }, { "13800138000", "", "汤姆", "", "3", "密码不能为空" },
				{ "13800138000", "tom@example.com", "Tom", "abc12", "3", "6-20个数字、字母或下划线~" } };
		for (String[] c : cases)
		{
			// fill uses only the first four entries of the row.
			fill(ac, TEL, c);
			for (int id : TEL)
				edit(ac, id).setError(null);
			submit.performClick();
			for (int i = 0; i < TEL.length; i++)
				assertEquals(i == Integer.parseInt(c[4]) ? c[5] : null, error(ac, TEL[i]));
			// A failed check must leave the submit button enabled.
			assertTrue(submit.isEnabled());
		}
		// No case reached the server, so no member exists.
		assertTrue(server.members.isEmpty());

		// the password toggle switches between shown and hidden
		EditText pwd = edit(ac, R.id.myet_tel_pwd);
		View toggle = ac.findViewById(R.id.myet_tel_pwd).findViewById(R.id.contrlos_edittext_showPwd);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		toggle.performClick();
		// One click on the toggle shows the password as visible text, and a second click hides it
		// again.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
		toggle.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
	}

	@Test
	public void phoneRegistrationSendsACodeAndTheRightCodeActivates()
	{
		TelphoneregisterAc ac = Robolectric.buildActivity(TelphoneregisterAc.class).setup().get();
		// The email is left empty, which the form accepts, as the fourth case row also shows.
		fill(ac, TEL, "13800138000", "", "汤姆", "secret_1");
		ac.findViewById(R.id.btn_tel_submit).performClick();
		// The submit registers the member and then shows the code dialog. The member stays
		// inactive until the code is confirmed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneregisterDialog);
		JSONObject m = server.members.get(0);
		assertEquals("汤姆", m.getString("Nick_Name"));
		assertFalse(m.getBooleanValue("Active"));

		// The code the server generated for this mobile is taken from server.codes, so the right
		// code is submitted.
		submitCode(server.codes.get("13800138000"));
		// An exact class check, so subclasses such as UpdateMemberStateDialog do not count.
		waitFor(() -> ShadowDialog.getLatestDialog().getClass() == RegisterStateDialog.class);
		assertTrue(m.getBooleanValue("Active"));
		// After activation every field of the form is emptied.
		for (int id : TEL)
			assertEquals("", edit(ac, id).getText().toString());
		Dialog state = ShadowDialog.getLatestDialog();
		state.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(state.isShowing());
	}

	@Test
	public void phoneRegistrationWrongCodeAndTakenMobileGiveTheServersMsg()
	{
		TelphoneregisterAc ac = Robolectric.buildActivity(TelphoneregisterAc.class).setup().get();
		fill(ac, TEL, "13800138000", "tom@example.com", "Tom", "secret_1");
		ac.findViewById(R.id.btn_tel_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneregisterDialog);
		// Picks a code that differs from the real one: 000000, or 111111 when 000000 is the real
		// code.
		submitCode("000000".equals(server.codes.get("13800138000")) ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.members.get(0).getBooleanValue("Active"));

		// Resubmitting the same form hits the registered mobile. When both mobile and email clash,
		// the mobile message is the one shown.
		ac.findViewById(R.id.btn_tel_submit).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// A new mobile with the same email gets the email message instead.
		fill(ac, TEL, "13900139000", "tom@example.com", "Tom", "secret_1");
		ac.findViewById(R.id.btn_tel_submit).performClick();
		waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Neither rejected attempt created a second member.
		assertEquals(1, server.members.size());
		assertTrue(ac.findViewById(R.id.btn_tel_submit).isEnabled());
	}

	@Test
	public void emailRegistrationChecksThenShowsTheMailDialog()
	{
		EmailregisterAc ac = Robolectric.buildActivity(EmailregisterAc.class).setup().get();
		View submit = ac.findViewById(R.id.btn_email_submit);
		// Two rows per field, one empty and one malformed, for email, nickname and password in
		// that order.
		String[][] cases = { { "", "Tom", "secret_1" }, { "tom@", "Tom", "secret_1" }, { "tom@example.com", "", "secret_1" },
				{ "tom@example.com", "T", "secret_1" }, { "tom@example.com", "Tom", "" }, { "tom@example.com", "Tom", "abc" } };
		for (int n = 0; n < cases.length; n++)
		{
			fill(ac, MAIL, cases[n]);
			for (int id : MAIL)
				edit(ac, id).setError(null);
			submit.performClick();
			for (int i = 0; i < MAIL.length; i++)
				assertEquals(i == n / 2, error(ac, MAIL[i]) != null);
			assertTrue(submit.isEnabled());
		}
		assertTrue(server.members.isEmpty());

		fill(ac, MAIL, "tom@example.com", "Tom", "secret_1");
		submit.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EmailregisterDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(server.members.get(0).getBooleanValue("Active"));
		// An email registration stores an empty mobile.
		assertEquals("", server.members.get(0).getString("Mobile"));
		dialog.findViewById(R.id.btn_dialog_close).performClick();
		assertFalse(dialog.isShowing());

		// The form still holds the same email, so the server rejects a second submit.
		submit.performClick();
		waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.members.size());
	}

	@Test
	public void theTopBarSwitchesBetweenTheRegisterScreens()
	{
		TelphoneregisterAc tel = Robolectric.buildActivity(TelphoneregisterAc.class).setup().get();
		tel.findViewById(R.id.btn_top_other).performClick();
		// Each register screen's top button starts the other register screen and finishes itself.
		assertEquals(EmailregisterAc.class.getName(), shadowOf(tel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tel.isFinishing());
		EmailregisterAc mail = Robolectric.buildActivity(EmailregisterAc.class).setup().get();
		mail.findViewById(R.id.btn_top_other).performClick();
		assertEquals(TelphoneregisterAc.class.getName(), shadowOf(mail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mail.isFinishing());
	}

	@Test
	public void loginSavesTheMemberAndCloses()
	{
		JSONObject m = member("13800138000", "tom@example.com", "secret_1", true);
		LoginTwoAc ac = Robolectric.buildActivity(LoginTwoAc.class).setup().get();
		((MyEditText) ac.findViewById(R.id.myet_login_loginName)).setText("tom@example.com");
		((MyEditText) ac.findViewById(R.id.myet_login_pwd)).setText("secret_1");
		ac.findViewById(R.id.btn_login_login).performClick();
		// The login screen finishes itself once the server accepts the login; the method reference
		// serves as the condition.
		waitFor(ac::isFinishing);
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("MemberInfo", Context.MODE_PRIVATE);
		assertTrue(sp.getBoolean("login_State", false));
		assertEquals(m.getLongValue("User_ID"), sp.getLong("login_User_ID", -1));
		assertEquals("13800138000", sp.getString("User_Mobile", null));
		assertEquals("tom@example.com", sp.getString("User_Email", null));
		assertEquals("Tom", sp.getString("User_Nick_Name", null));
		assertEquals("1990/01/02", sp.getString("User_Birthday", null));
		// The password is never written to the preferences.
		assertFalse(sp.contains("login_Pwd"));
	}

	@Test
	public void loginErrorsAndLinks()
	{
		member("13800138000", "", "secret_1", true);
		LoginTwoAc ac = Robolectric.buildActivity(LoginTwoAc.class).setup().get();
		Button login = ac.findViewById(R.id.btn_login_login);
		// A click with empty fields fails locally, and the button stays visible.
		login.performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		// First a wrong password for a known mobile, then an unknown account. Each shows the
		// server's message as a toast and leaves the button visible.
		for (String[] c : new String[][] { { "13800138000", "wrong_1", "密码错误" }, { "13900139000", "secret_1", "该账号不存在" } })
		{
			((MyEditText) ac.findViewById(R.id.myet_login_loginName)).setText(c[0]);
			((MyEditText) ac.findViewById(R.id.myet_login_pwd)).setText(c[1]);
			login.performClick();
			waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.VISIBLE, login.getVisibility());
		}
		// Failed logins never finish the screen.
		assertFalse(ac.isFinishing());

		// The forgot-password link and the register button each start their screen.
		ac.findViewById(R.id.tv_login_forgetPwd).performClick();
		assertEquals(RetrievepwdAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		ac.findViewById(R.id.btn_login_register).performClick();
		assertEquals(TelphoneregisterAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		// The back button finishes the login screen.
		ac.findViewById(R.id.ibtn_top_back).performClick();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void loginOfAnUnactivatedAccountAsksForActivation()
	{
		// Two inactive members, one by mobile and one by email, with different passwords.
		JSONObject phone = member("13800138000", "", "secret_1", false);
		member("", "tom@example.com", "secret_2", false);
		LoginTwoAc ac = Robolectric.buildActivity(LoginTwoAc.class).setup().get();
		MyEditText name = ac.findViewById(R.id.myet_login_loginName);
		((MyEditText) ac.findViewById(R.id.myet_login_pwd)).setText("secret_2");
		name.setText("tom@example.com");
		ac.findViewById(R.id.btn_login_login).performClick();
		// An unactivated email account gets the mail dialog, which is closed before the phone
		// case.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EmailregisterDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_close).performClick();

		((MyEditText) ac.findViewById(R.id.myet_login_pwd)).setText("secret_1");
		name.setText("13800138000");
		ac.findViewById(R.id.btn_login_login).performClick();
		// An unactivated mobile account gets a new code and the code dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneregisterDialog);
		assertNotNull(server.codes.get("13800138000"));
		submitCode(server.codes.get("13800138000"));
		waitFor(() -> ShadowDialog.getLatestDialog().getClass() == RegisterStateDialog.class);
		assertTrue(phone.getBooleanValue("Active"));
		// Activation alone does not log in, so the screen stays open.
		assertFalse(ac.isFinishing());

		// The fields still hold the phone credentials, so this click logs in and closes the
		// screen.
		ac.findViewById(R.id.btn_login_login).performClick();
		waitFor(ac::isFinishing);
	}

	@Test
	public void passwordRecoveryChecksThenCountsDown()
	{
		JSONObject m = member("13800138000", "tom@example.com", "secret_1", true);
		// Snapshot of the live threads, so the screen's counting thread can be told apart later.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<RetrievepwdAc> controller = Robolectric.buildActivity(RetrievepwdAc.class).setup();
		RetrievepwdAc ac = controller.get();
		MyEditText key = ac.findViewById(R.id.myet_retrevepwd_phoneOremail);
		Button submit = ac.findViewById(R.id.btn_retrievepwd_submit);
		Button countDown = ac.findViewById(R.id.btn_retrievepwd_countDown);
		// Empty input, and then a value that is neither a phone number nor an email, are rejected
		// locally with field errors.
		submit.performClick();
		assertEquals("手机或邮箱不能为空~", error(ac, R.id.myet_retrevepwd_phoneOremail));
		key.setText("12345");
		submit.performClick();
		assertEquals("手机或邮箱格式错误~", error(ac, R.id.myet_retrevepwd_phoneOremail));

		key.setText("jerry@example.com");
		submit.performClick();
		// A well-formed but unknown email gets the server's message. Submit stays visible and
		// enabled, and the count-down button stays hidden.
		waitFor(() -> "该手机号或邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, submit.getVisibility());
		assertTrue(submit.isEnabled());
		assertEquals(View.GONE, countDown.getVisibility());
		// a 199 mobile is taken as a phone number and sent
		key.setText("19912345678");
		submit.performClick();
		// Submit hides at once on click and shows again when the answer for this unknown number
		// arrives.
		assertEquals(View.GONE, submit.getVisibility());
		waitFor(() -> submit.getVisibility() == View.VISIBLE);

		key.setText("13800138000");
		submit.performClick();
		// A registered number switches to the count-down button and disables submit.
		waitFor(() -> countDown.getVisibility() == View.VISIBLE && !submit.isEnabled());
		// The label is a number from 0 to 59 followed by s, for example 57s.
		assertTrue(countDown.getText().toString().matches("[1-5]?[0-9]s"));
		// The server replaced the member's password.
		assertFalse(m.getString("Pwd").equals("secret_1"));

		// the screen's counting thread ends once the screen is destroyed
		List<Thread> counting = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains(RetrievepwdAc.class.getName() + "$"))
				counting.add(t.getKey());
		assertEquals(1, counting.size());
		// Running the lifecycle down to destroy must end that thread within waitFor's limit.
		controller.pause().stop().destroy();
		waitFor(() -> !counting.get(0).isAlive());
	}
}
