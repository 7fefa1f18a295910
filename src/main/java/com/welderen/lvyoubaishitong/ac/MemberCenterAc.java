/*
 * Runs the member-centre screen. onCreate binds the name and sex labels, sends taps on four rows
 * through onClick to other screens, and opens the MemberInfo preferences. onResume refills the
 * labels from those preferences each time the screen returns. onKeyDown makes two back presses
 * within two seconds close the app, and analytics session tracking is paired across onResume and
 * onPause.
 */
package com.welderen.lvyoubaishitong.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welderen.lvyoubaishitong.ac.mem.MyfavoriteAc;
import com.welderen.lvyoubaishitong.ac.mem.MyorderAc;
import com.welderen.lvyoubaishitong.ac.mem.UpdateMemberAc;

/**
 * 会员中心
 */
public class MemberCenterAc extends Activity implements View.OnClickListener
{
	private TextView tv_name, tv_sex;
	private SharedPreferences spMember;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. At 0 the gap is
	 * always over 2000, so the very first press only shows the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_member);
		tv_name = (TextView) findViewById(R.id.tv_vip_center_user_name);
		tv_sex = (TextView) findViewById(R.id.tv_vip_center_user_sex);
		findViewById(R.id.rl_vip_center_user_info).setOnClickListener(this);
		findViewById(R.id.rl_vip_center_myorder).setOnClickListener(this);
		findViewById(R.id.rl_vip_center_myfavorite).setOnClickListener(this);
		findViewById(R.id.rl_vip_center_youkebo).setOnClickListener(this);
		// This must be assigned here because onResume runs after onCreate and reads from it
		// without a null check.
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_vip_center_user_info:
			startActivity(new Intent(this, UpdateMemberAc.class));
			break;
		case R.id.rl_vip_center_myorder:
			startActivity(new Intent(this, MyorderAc.class));
			break;
		case R.id.rl_vip_center_myfavorite:
			startActivity(new Intent(this, MyfavoriteAc.class));
			break;
		case R.id.rl_vip_center_youkebo:
			startActivity(new Intent(this, TouristAc.class).putExtra("isMemberCenter", true));
			break;
		}
	}

	/**
	 * 双击返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Example: with exitTime 7000, a press at 10000 is 3000 ms later, so it only shows the
		// hint and sets exitTime to 10000. A second press at 11500 is 1500 ms later and exits.
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}
		else
		{
			finish();
			System.exit(0);
		}
		// Both branches consume the back key, so the default back handling never runs for it.
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 每次显示时重新读取，登录、退出和修改资料都在本页存活期间发生
		String name = spMember.getString("User_Nick_Name", "");
		// A non-empty nickname wins, otherwise the login name is shown; if both are missing the
		// label is empty.
		tv_name.setText(name.length() > 0 ? name : spMember.getString("User_Name", ""));
		String sex = spMember.getString("User_Sex", "");
		// The stored sex may be a code ("1" or "2") or the word itself. Any other value, including
		// empty, clears the label.
		tv_sex.setText(sex.equals("1") || sex.equals("男") ? "男" : sex.equals("2") || sex.equals("女") ? "女" : "");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
