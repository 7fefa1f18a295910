/*
 * Runs the settings-style "more" screen. Every row and the logout button go through the one
 * onClick switch, which opens a sub-screen, starts an update check whose result comes back to a
 * listener, clears the image, database and file caches, or blanks the stored login fields and
 * moves the host tab to the login page. findViews must run from onCreate before any click, because
 * it wires the listeners and creates the database helper and preferences that onClick uses. The
 * back key needs two presses to exit, and resume and pause are passed on to the analytics agent.
 */
package com.welderen.lvyoubaishitong.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welderen.lvyoubaishitong.ac.more.CompanyprofileAc;
import com.welderen.lvyoubaishitong.ac.more.ContactusAc;
import com.welderen.lvyoubaishitong.ac.more.FeedbackAc;
import com.welderen.lvyoubaishitong.db.DBOperator;
import com.welderen.lvyoubaishitong.util.FileUtils;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;

public class MoreAc extends Activity implements View.OnClickListener {

	private RelativeLayout rlayout_company; // 公司简介的View
	private RelativeLayout rlayout_aboutus;
	private RelativeLayout rlayout_feedback;
	private RelativeLayout rlayout_update;
	private RelativeLayout rlayout_cache;
	private Button btn_exitlogin;
	/**
	 * Preferences file holding the login fields that the logout branch overwrites.
	 */
	private SharedPreferences spMember;
	/**
	 * Shared loader instance whose disc and memory caches the cache-clearing branch empties.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DBOperator dbOperator;
	private SharedPreferences.Editor editor;
	/**
	 * Time of the last back press that showed the hint; starting at 0 means the first press always
	 * shows the hint rather than exiting.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);// 透明主题，无标题栏
		setContentView(R.layout.ac_more);
		// Must run before any click arrives, since onClick depends on the listeners, dbOperator
		// and spMember set up there.
		findViews();
	}

	/**
	 * 初始化视图
	 */
	private void findViews() {
		rlayout_company = (RelativeLayout) findViewById(R.id.rl_more_company);
		rlayout_aboutus = (RelativeLayout) findViewById(R.id.rl_more_aboutus);
		rlayout_feedback = (RelativeLayout) findViewById(R.id.rl_more_feedback);
		rlayout_update = (RelativeLayout) findViewById(R.id.rl_more_update);
		rlayout_cache = (RelativeLayout) findViewById(R.id.rl_more_cache);
		btn_exitlogin = (Button) findViewById(R.id.btn_more_exitlogin);
		// 设置监听器
		rlayout_company.setOnClickListener(this);
		rlayout_aboutus.setOnClickListener(this);
		rlayout_feedback.setOnClickListener(this);
		rlayout_update.setOnClickListener(this);
		rlayout_cache.setOnClickListener(this);
		btn_exitlogin.setOnClickListener(this);

		// 实例化 数据库
		dbOperator = DBOperator.getInstance(this);
		// 实例化存储用户登陆信息的SharedPreferences
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);
	}

	/**
	 * 双击返回键 功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the recorded one only shows the hint and records the
			// new time. For example, presses at t=0 and t=1500 exit, but presses at t=0 and t=2500
			// show the hint twice.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key in both branches, so the default back handling
			// never finishes the screen on the first press.
			return true; // true 不再调用系统的onKeyDown方法
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The view is disabled for the length of this handler and enabled again at the end of
		// onClick.
		v.setEnabled(false);// 防止重复点击~
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_more_company: // 公司简介
			intent.setClass(this, CompanyprofileAc.class);
			startActivity(intent);
			break;
		case R.id.rl_more_aboutus: // 关于我们（联系我们）
			intent.setClass(this, ContactusAc.class);
			startActivity(intent);
			break;
		case R.id.rl_more_feedback: // 信息反馈 （意见反馈）
			intent.setClass(this, FeedbackAc.class);
			startActivity(intent);
			break;
		case R.id.rl_more_update: // 检查更新
			Toast.makeText(this, "正在检测更新...", Toast.LENGTH_SHORT).show();
			// 检查更新
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				// Runs when the update agent reports back, after the click handler has already
				// returned.
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(MoreAc.this,
								updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(MoreAc.this, "当前已是最新版本",
								Toast.LENGTH_LONG).show();
						break;
					case 2: // none wifi
						Toast.makeText(MoreAc.this, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(MoreAc.this, "亲，网络堵车了！",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});

			// The listener is registered before update is called so that the result reaches it.
			UmengUpdateAgent.update(this);
			break;
		case R.id.rl_more_cache: // 清空缓存
			// Clickability is turned off as well as enablement while the clearing steps run
			// synchronously on this thread.
			v.setClickable(false);
			MyToast.showTxt(this, "正在清理缓存...");
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			// Removes all rows of the "city" table along with the image caches.
			dbOperator.deleteAllData("city");

			// Target is the "lvyoubaishitong.files" folder at the root of external storage.
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), "lvyoubaishitong.files");
			// An IOException from the folder delete is only printed, and the completion toast
			// below still shows.
			try {
				FileUtils.deleteFolderFile(f.getAbsolutePath(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			MyToast.showTxt(this, "缓存已清空！");
			v.setClickable(true);
			break;
		case R.id.btn_more_exitlogin: // 退出登录
			// 清空用户登陆的信息
			editor = spMember.edit();
			// Logout writes empty values over the login fields instead of removing the keys.
			editor.putString("login_Name", "");
			editor.putString("login_Pwd", "");
			editor.putLong("login_User_ID", 0l);
			editor.putString("User_Name", "");
			editor.putString("User_Email", "");
			editor.putString("User_Sex", "");
			editor.putBoolean("login_State", false);
			// commit writes synchronously, so the cleared state is stored before the tab switches.
			editor.commit();

			// Reaches the host screen through static fields on MainAc, selecting its member button
			// and the "Login" tab.
			MainAc.member_rBtn.setChecked(true);// 默认选中member
			MainAc.dipanTabHost.setCurrentTabByTag("Login");
			break;
		default:
			break;
		}
		v.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
