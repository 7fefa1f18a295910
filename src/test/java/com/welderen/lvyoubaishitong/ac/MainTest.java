/*
 * Robolectric tests of the main tab screen and the screens behind its tabs. A tab is reached by
 * starting MainAc with the launcher intent and then building the activity whose intent the tab
 * spec holds. Logins are simulated by writing the MemberInfo preferences directly. The located
 * city is set through the location.city system property, which an After method clears. The tests
 * also cover the city table, cache clearing, logout and account activation from the login tab.
 */
package com.welderen.lvyoubaishitong.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.welderen.lvyoubaishitong.AppTest;
import com.welderen.lvyoubaishitong.ac.mem.MyfavoriteAc;
import com.welderen.lvyoubaishitong.ac.mem.MyorderAc;
import com.welderen.lvyoubaishitong.ac.mem.UpdateMemberAc;
import com.welderen.lvyoubaishitong.ac.more.CompanyprofileAc;
import com.welderen.lvyoubaishitong.ac.more.ContactusAc;
import com.welderen.lvyoubaishitong.ac.more.FeedbackAc;
import com.welderen.lvyoubaishitong.db.DBHelper;
import com.welderen.lvyoubaishitong.db.DBOperator;
import com.welderen.lvyoubaishitong.view.EmailregisterDialog;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.PhoneregisterDialog;
import com.welderen.lvyoubaishitong.view.RegisterStateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

public class MainTest extends AppTest
{
	private static MainAc startMain()
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Passes the launcher intent, so MainAc gets the same intent a real launch would give it.
		return Robolectric.buildActivity(MainAc.class, launcher).setup().get();
	}

	/** The activity MainAc gave the tab with this tag. */
	private static <T extends android.app.Activity> T startTab(MainAc main, String tag, Class<T> type)
	{
		TabHost tabHost = main.getTabHost();
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		// Fails when the tab points to a different activity class than expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from that intent outside the tab host.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps a city set by one test from reaching the next.
	 */
	@After
	public void noLocation()
	{
		System.clearProperty("location.city");
	}

	@Test
	public void launcherOpensTheNewsTabAndTheButtonsSwitchTabs()
	{
		MainAc main = startMain();
		TabHost tabHost = main.getTabHost();
		assertEquals("TourInformation", tabHost.getCurrentTabTag());
		// The member button opens Login while logged out and MemberCenter once logIn has written
		// the flag.
		main.findViewById(R.id.rb_main_route).performClick();
		assertEquals("TourRoute", tabHost.getCurrentTabTag());
		main.findViewById(R.id.rb_main_member).performClick();
		assertEquals("Login", tabHost.getCurrentTabTag());
		logIn(1);
		main.findViewById(R.id.rb_main_member).performClick();
		assertEquals("MemberCenter", tabHost.getCurrentTabTag());
		main.findViewById(R.id.rb_main_more).performClick();
		assertEquals("More", tabHost.getCurrentTabTag());
		main.findViewById(R.id.rb_main_information).performClick();
		assertEquals("TourInformation", tabHost.getCurrentTabTag());

		// Back on the main screen is consumed: it shows the exit toast without finishing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theLocatedCityIsStoredOnceTheCityTableHoldsIt()
	{
		// The stored name lacks the suffix that the located name carries, yet the row must still
		// be found and copied into cityData.
		ContentValues chongqing = new ContentValues();
		chongqing.put("dCity_ID", 10);
		chongqing.put("dCity_Name", "重庆");
		chongqing.put("branch_ID", 2);
		chongqing.put("pY", "CHONGQING");
		DBOperator.getInstance(RuntimeEnvironment.getApplication()).insertData("city", chongqing);
		System.setProperty("location.city", "重庆市");
		startMain();
		// Runs the work posted during startup before the preferences are read.
		ShadowLooper.idleMainLooper();
		assertEquals(10, prefs("cityData").getInt("dCity_ID", 0));
		assertEquals("重庆", prefs("cityData").getString("dCity_Name", null));
		assertEquals(2, prefs("cityData").getInt("branch_ID", 0));

		// Without a located city the stored values are reset to -1 and an empty name.
		System.clearProperty("location.city");
		startMain();
		ShadowLooper.idleMainLooper();
		assertEquals(-1, prefs("cityData").getInt("dCity_ID", 0));
		assertEquals("", prefs("cityData").getString("dCity_Name", null));
		assertEquals(-1, prefs("cityData").getInt("branch_ID", 0));
	}

	@Test
	public void theDestroyedMainScreenStopsTheLocationClient() throws Exception
	{
		ActivityController<MainAc> controller = Robolectric.buildActivity(MainAc.class).setup();
		// Reflection reaches the private field mLocationClient.
		Field field = MainAc.class.getDeclaredField("mLocationClient");
		field.setAccessible(true);
		LocationClient client = (LocationClient) field.get(controller.get());
		// The client is running after setup and must be stopped by destroy.
		assertTrue(client.isStarted());
		controller.pause().stop().destroy();
		assertFalse(client.isStarted());
	}

	@Test
	public void theCityTableIsMadeAgainOnUpgradeAndAWriteLeavesAnOpenCursorReadable()
	{
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase sqlite = helper.getWritableDatabase();
		// A row is inserted directly so onUpgrade's effect shows: the table comes back empty.
		sqlite.execSQL("INSERT INTO city (dCity_Name) VALUES ('重庆')");
		helper.onUpgrade(sqlite, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(sqlite, "city"));
		helper.close();

		DBOperator db = DBOperator.getInstance(RuntimeEnvironment.getApplication());
		ContentValues city = new ContentValues();
		city.put("dCity_Name", "重庆");
		db.insertData("city", city);
		// The cursor is opened before the second insert and must still read the first row
		// afterwards.
		Cursor cursor = db.fetchData("city", null, null, null, null, null, null, null);
		db.insertData("city", city);
		assertTrue(cursor.moveToFirst());
		assertEquals("重庆", cursor.getString(cursor.getColumnIndex("dCity_Name")));
		cursor.close();
		db.close();
	}

	@Test
	public void memberCentreShowsTheMemberAndOpensItsScreens()
	{
		// logIn returns the preferences, so the profile values go into the same file.
		logIn(3).edit().putString("User_Name", "13800000000").putString("User_Nick_Name", "小明").putString("User_Sex", "1").commit();
		MemberCenterAc center = startTab(startMain(), "MemberCenter", MemberCenterAc.class);
		assertEquals("小明", ((TextView) center.findViewById(R.id.tv_vip_center_user_name)).getText().toString());
		// User_Sex 1 shows as 男; later, 2 shows as 女.
		assertEquals("男", ((TextView) center.findViewById(R.id.tv_vip_center_user_sex)).getText().toString());

		// Rows and target screens are paired by index, and only the tourist row at index 3 passes
		// isMemberCenter as true.
		int[] rows = { R.id.rl_vip_center_user_info, R.id.rl_vip_center_myorder, R.id.rl_vip_center_myfavorite, R.id.rl_vip_center_youkebo };
		Class<?>[] screens = { UpdateMemberAc.class, MyorderAc.class, MyfavoriteAc.class, TouristAc.class };
		for (int i = 0; i < rows.length; i++)
		{
			center.findViewById(rows[i]).performClick();
			Intent started = shadowOf(center).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(i == 3, started.getBooleanExtra("isMemberCenter", false));
		}

		// The tab lives across logins: a new member shows on the next resume.
		prefs("MemberInfo").edit().putString("User_Nick_Name", "").putString("User_Name", "tom@example.com").putString("User_Sex", "2").commit();
		// Pause and resume are called directly to run the refresh without rebuilding the tab.
		center.onPause();
		center.onResume();
		// With an empty nickname, the user name is shown instead.
		assertEquals("tom@example.com", ((TextView) center.findViewById(R.id.tv_vip_center_user_name)).getText().toString());
		assertEquals("女", ((TextView) center.findViewById(R.id.tv_vip_center_user_sex)).getText().toString());
	}

	@Test
	public void moreOpensItsScreensChecksForUpdatesClearsTheCacheAndLogsOut() throws Exception
	{
		MainAc main = startMain();
		MoreAc more = startTab(main, "More", MoreAc.class);
		int[] rows = { R.id.rl_more_company, R.id.rl_more_aboutus, R.id.rl_more_feedback };
		Class<?>[] screens = { CompanyprofileAc.class, ContactusAc.class, FeedbackAc.class };
		for (int i = 0; i < rows.length; i++)
		{
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}

		more.findViewById(R.id.rl_more_update).performClick();
		// Idles the looper so the toast from the update check has been shown.
		ShadowLooper.idleMainLooper();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// Seeds a city row and a file in the external folder. Clearing the cache must remove both
		// the folder and every city row.
		ContentValues city = new ContentValues();
		city.put("dCity_Name", "重庆");
		DBOperator.getInstance(more).insertData("city", city);
		File folder = new File(Environment.getExternalStorageDirectory(), "lvyoubaishitong.files");
		folder.mkdirs();
		assertTrue(new File(folder, "itinerary.html").createNewFile());
		more.findViewById(R.id.rl_more_cache).performClick();
		assertEquals("缓存已清空！", ShadowToast.getTextOfLatestToast());
		assertFalse(folder.exists());
		assertFalse(DBOperator.getInstance(more).fetchData("city", null, null, null, null, null, null, null).moveToFirst());

		// Logs in as member 5 and selects the More tab before logging out.
		logIn(5).edit().putString("User_Name", "13800000000").commit();
		main.findViewById(R.id.rb_main_more).performClick();
		more.findViewById(R.id.btn_more_exitlogin).performClick();
		// Logout sets the flag to false, the user id to 0 and the user name to empty. It then
		// switches to the Login tab with the member button checked.
		assertFalse(prefs("MemberInfo").getBoolean("login_State", true));
		assertEquals(0, prefs("MemberInfo").getLong("login_User_ID", -1));
		assertEquals("", prefs("MemberInfo").getString("User_Name", null));
		assertEquals("Login", main.getTabHost().getCurrentTabTag());
		assertTrue(MainAc.member_rBtn.isChecked());
	}

	@Test
	public void theLoginTabChecksItsFieldsLogsInAndShowsTheMemberCentre()
	{
		JSONObject member = new JSONObject();
		member.put("User_Name", "13800138000");
		member.put("Mobile", "13800138000");
		member.put("Nick_Name", "Tom");
		member.put("Pwd", "secret_1");
		member.put("Active", true);
		server.addMember(member);
		MainAc main = startMain();
		LoginAc login = startTab(main, "Login", LoginAc.class);
		MyEditText name = login.findViewById(R.id.myet_login_loginName), pwd = login.findViewById(R.id.myet_login_pwd);
		// An empty name fails locally with an error on the name field; after the name is set, the
		// empty password fails on the password field.
		login.findViewById(R.id.btn_login_login).performClick();
		assertNotNull(((EditText) name.findViewById(R.id.contrlos_edittext_edit)).getError());
		name.setText("13800138000");
		login.findViewById(R.id.btn_login_login).performClick();
		assertNotNull(((EditText) pwd.findViewById(R.id.contrlos_edittext_edit)).getError());

		pwd.setText("secret_1");
		login.findViewById(R.id.btn_login_login).performClick();
		// The login answer arrives asynchronously, so the preferences are polled until the flag is
		// set.
		waitFor(() -> prefs("MemberInfo").getBoolean("login_State", false));
		assertEquals(member.getLongValue("User_ID"), prefs("MemberInfo").getLong("login_User_ID", 0));
		assertEquals("Tom", prefs("MemberInfo").getString("User_Nick_Name", null));
		assertFalse(prefs("MemberInfo").contains("login_Pwd"));
		// Unlike LoginTwoAc, the tab does not finish. It switches the host to MemberCenter and
		// clears the name field.
		assertEquals("MemberCenter", main.getTabHost().getCurrentTabTag());
		assertTrue(MainAc.member_rBtn.isChecked());
		assertEquals("", name.getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theLoginTabAsksUnactivatedAccountsToActivate()
	{
		// No Active key is set, and the dialog check below requires the account to be treated as
		// unactivated.
		JSONObject member = new JSONObject();
		member.put("Mobile", "13800138000");
		member.put("Pwd", "secret_1");
		server.addMember(member);
		LoginAc login = startTab(startMain(), "Login", LoginAc.class);
		((MyEditText) login.findViewById(R.id.myet_login_loginName)).setText("13800138000");
		((MyEditText) login.findViewById(R.id.myet_login_pwd)).setText("secret_1");
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneregisterDialog);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_content)).setText(server.codes.get("13800138000"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().getClass() == RegisterStateDialog.class);
		assertTrue(member.getBooleanValue("Active"));

		// The same member object is edited in place into an inactive email account, which the next
		// login click relies on the server seeing.
		member.put("Mobile", "");
		member.put("Email", "tom@example.com");
		member.put("Active", false);
		((MyEditText) login.findViewById(R.id.myet_login_loginName)).setText("tom@example.com");
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EmailregisterDialog);
	}
}
