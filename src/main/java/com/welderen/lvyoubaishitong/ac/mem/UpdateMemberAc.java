/*
 * Lets a logged-in member edit phone, email, nickname, sex and birthday, starting from values
 * cached in the "MemberInfo" preferences. A stored phone or email appears as fixed text, and only
 * a missing one gets an editable field. That visibility later decides which values are read and
 * validated. Submitting runs a chain judgePhone, judgeEmail, judgeName, judgeSex, judgeBirth,
 * where each step calls the next only on success, and the last step posts the form. A server
 * result of 1 writes the submitted values back to the same preference keys and shows a dialog
 * whose cancel button closes the screen.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.SelectBirthday;
import com.welderen.lvyoubaishitong.view.UpdateMemberStateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateMemberAc extends SwipeBackActivity implements View.OnClickListener {

	// widgets
	private MyTopView myTopView;
	private MyEditText myet_phone, myet_email, myet_name;
	private RadioButton rbtn_nan, rbt_woman;
	private Button btn_submit, btn_birth;
	private TextView tv_phone, tv_email;
	private RelativeLayout layout_myet_phone, layout_tv_phone, layout_myet_email,
			layout_tv_email;
	/**
	 * Progress row shown in place of the submit button while a request is in flight; judgeBirth
	 * shows it and both response callbacks hide it again.
	 */
	private LinearLayout layout_chulizhong;
	private UpdateMemberStateDialog dialog;
	private SelectBirthday birth;

	// data
	private SharedPreferences spMember;
	private SharedPreferences.Editor editor;
	/**
	 * Working copies of the form values, filled from preferences at start and overwritten from the
	 * views on each submit; the request and the saved preferences both read these fields.
	 */
	private String phone, email, name, birthday;
	/**
	 * 1 for the man button, 2 for the woman button, 0 when the stored value matches neither.
	 */
	private int sex;

	private Pattern pattern;
	private Matcher matcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_member);
		setEdgeFromLeft();
		findViews();
	}

	/**
	 * Looks up every widget before initData and initListener run, since both use these fields.
	 */
	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_update_member);
		layout_myet_phone = (RelativeLayout) findViewById(R.id.layout_myet_phone);
		layout_tv_phone = (RelativeLayout) findViewById(R.id.layout_tv_phone);
		myet_phone = (MyEditText) findViewById(R.id.myet_update_member_phone);
		tv_phone = (TextView) findViewById(R.id.tv_update_member_phone);
		layout_myet_email = (RelativeLayout) findViewById(R.id.layout_myet_email);
		layout_tv_email = (RelativeLayout) findViewById(R.id.layout_tv_email);
		myet_email = (MyEditText) findViewById(R.id.myet_update_member_email);
		tv_email = (TextView) findViewById(R.id.tv_update_member_email);
		myet_name = (MyEditText) findViewById(R.id.myet_update_member_name);
		rbtn_nan = (RadioButton) findViewById(R.id.rbtn_update_member_man);
		rbt_woman = (RadioButton) findViewById(R.id.rbtn_update_member_woman);
		btn_submit = (Button) findViewById(R.id.btn_update_member_submit);
		btn_birth = (Button) findViewById(R.id.btn_update_member_birth);
		layout_chulizhong = (LinearLayout) findViewById(R.id.layout_chulizhong);

		myet_phone.setTextColor(getResources().getColor(R.color.green_2ca));
		myet_email.setTextColor(getResources().getColor(R.color.green_2ca));
		myet_name.setTextColor(getResources().getColor(R.color.green_2ca));

		initData();
		initListener();
	}

	/**
	 * Builds the helpers and fills the form from cached preferences; missing keys read as empty
	 * strings.
	 */
	private void initData() {
		spMember = getSharedPreferences("MemberInfo", Context.MODE_APPEND);
		dialog = new UpdateMemberStateDialog(this, R.style.MyDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		birth = new SelectBirthday(UpdateMemberAc.this, btn_birth);

		// An empty stored phone shows the editable field, while a stored "13912345678" is shown
		// read-only and cannot be changed here. Email follows the same rule.
		phone = spMember.getString("User_Mobile", "");
		if (phone == null || phone.length() <= 0) {
			layout_tv_phone.setVisibility(View.GONE);
			layout_myet_phone.setVisibility(View.VISIBLE);
			myet_phone.setText(phone);
		} else {
			layout_tv_phone.setVisibility(View.VISIBLE);
			layout_myet_phone.setVisibility(View.GONE);
			tv_phone.setText(phone);
		}

		email = spMember.getString("User_Email", "");
		if (email == null || email.length() <= 0) {
			layout_tv_email.setVisibility(View.GONE);
			layout_myet_email.setVisibility(View.VISIBLE);
			myet_email.setText(email);
		} else {
			layout_tv_email.setVisibility(View.VISIBLE);
			layout_myet_email.setVisibility(View.GONE);
			tv_email.setText(email);
		}
		myet_email.setText(email);
		name = spMember.getString("User_Nick_Name", "");
		myet_name.setText(name);
		// Accepts both digit and character forms: a stored "1" or "男" gives sex 1, "2" or "女"
		// gives 2, and anything else gives 0 with neither button checked.
		if (spMember.getString("User_Sex", "").equalsIgnoreCase("1")
				|| spMember.getString("User_Sex", "").equalsIgnoreCase("男")) {// 男：1
			sex = 1;
			rbtn_nan.setChecked(true);
		} else if (spMember.getString("User_Sex", "").equalsIgnoreCase("2")
				|| spMember.getString("User_Sex", "").equalsIgnoreCase("女")) {// 女：2
			sex = 2;
			rbt_woman.setChecked(true);
		} else {
			sex = 0;
		}

		// Only the part before the first space is shown, so a stored "1990-01-01 00:00:00"
		// displays as "1990-01-01"; that button text is what submit later sends.
		birthday = spMember.getString("User_Birthday", "");
		if (birthday != null && birthday.length() > 0) {
			btn_birth.setText(birthday);
			String[] strDates = birthday.split(" ");
			if (strDates.length > 0) {
				btn_birth.setText(strDates[0]);
			}
		}
	}

	private void initListener() {
		rbtn_nan.setOnClickListener(this);
		rbt_woman.setOnClickListener(this);
		btn_birth.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		myTopView.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				default:
					break;
				}
			}
		});
		// The dialog appears only after a successful save and cannot be dismissed by back or an
		// outside touch, so its cancel button is the way out and also closes this screen.
		dialog.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_cancel:
					dialog.cancel();
					finish();
					break;
				default:
					break;
				}
			}
		});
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

	/**
	 * Every value is turned into a string by concatenation; a missing login ID defaults to -1 and
	 * goes out as "-1".
	 */
	private RequestParams setRequestUpdateParams() {
		RequestParams params = new RequestParams();
		params.put("user_id", "" + spMember.getLong("login_User_ID", -1));
		params.put("mobile", "" + phone);
		params.put("email", "" + email);
		params.put("nick_name", "" + name);
		params.put("sex", "" + sex);
		params.put("birthday", "" + birthday);
		System.out.println("" + params);
		return params;
	}

	/**
	 * Posts the form with a 5000 ms timeout; results arrive in the handler callbacks, which
	 * restore the submit button in every outcome.
	 */
	private void RequestUpdateData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/UpdateUserInfo.ashx",
				setRequestUpdateParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body skips parsing and only restores the button below.
						if (content != null && content.length() > 0) {
							System.out.println("-->:" + content);
							ResultState state = JSON.parseObject(content,
									ResultState.class);
							// The ret code decides the outcome: 1 saves, and any other value shows
							// the server's message as a toast.
							switch (state.getRet()) {
							case 1:
								// Stores sex in digit form, so the next initData takes the "1" or
								// "2" branch. A saved phone and email become non-empty and will
								// show read-only.
								editor = spMember.edit();
								editor.putString("User_Mobile", phone);
								editor.putString("User_Email", email);
								editor.putString("User_Sex", "" + sex);
								editor.putString("User_Nick_Name", name);
								editor.putString("User_Birthday", birthday);
								editor.commit();
								dialog.show();
								break;
							case 0:
								MyToast.showTxt(UpdateMemberAc.this,
										state.getMsg());
								break;
							default:
								MyToast.showTxt(UpdateMemberAc.this,
										state.getMsg());
								break;
							}
						}
						layout_chulizhong.setVisibility(View.GONE);
						btn_submit.setVisibility(View.VISIBLE);
						btn_submit.setEnabled(true);
						super.onSuccess(statusCode, content);
					}

					// Network errors and timeouts show a generic toast and re-enable submit
					// without touching preferences.
					@Override
					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(UpdateMemberAc.this, "亲，网络堵车了！");
						layout_chulizhong.setVisibility(View.GONE);
						btn_submit.setVisibility(View.VISIBLE);
						btn_submit.setEnabled(true);
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Radio clicks update sex right away, and the birthday button opens the picker anchored at the
	 * bottom of the root view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_update_member_man:
			sex = 1;
			break;
		case R.id.rbtn_update_member_woman:
			sex = 2;
			break;
		case R.id.btn_update_member_birth:
			birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_update_member_submit:
			// Disabled first so repeat taps cannot start a second validation. Each failing check
			// re-enables it, and judgeBirth hides it until the response arrives.
			btn_submit.setEnabled(false);
			// Reads from whichever phone view is visible, so a stored phone is resubmitted
			// unchanged from the text row.
			switch (layout_myet_phone.getVisibility()) {
			case View.VISIBLE:
				phone = myet_phone.getText().toString().trim();
				break;
			default:
				phone = tv_phone.getText().toString().trim();
				break;
			}
			switch (layout_myet_email.getVisibility()) {
			case View.VISIBLE:
				email = myet_email.getText().toString().trim();
				break;
			default:
				email = tv_email.getText().toString().trim();
				break;
			}
			name = myet_name.getText().toString().trim();
			birthday = btn_birth.getText().toString().trim();
			judgePhone();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断手机号是否符合规范
	 */
	private void judgePhone() {
		// Only an editable phone is checked; a read-only one passes straight to the email check.
		switch (layout_myet_phone.getVisibility()) {
		case View.VISIBLE:
			if (phone.length() <= 0) {
				myet_phone.setError("手机号不能为空~");
				myet_phone.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				// Needs exactly 11 digits: a three-digit prefix from the listed ranges plus eight
				// digits. "13912345678" matches, "12912345678" fails on the prefix, and
				// "1391234567" fails on length.
				pattern = Pattern
						.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
				matcher = pattern.matcher(phone);
				if (!matcher.matches()) {
					myet_phone.setError("请输入正确的手机号~");
					myet_phone.requestFocus();
					btn_submit.setEnabled(true);
				} else {
					judgeEmail();
				}
			}
			break;
		default:
			judgeEmail();
			break;
		}
	}

	/**
	 * 判断邮箱是否符合规范
	 */
	private void judgeEmail() {
		// Same rule as the phone: only an editable email that is empty or malformed stops
		// submission.
		switch (layout_myet_email.getVisibility()) {
		case View.VISIBLE:
			if (email.length() <= 0) {
				myet_email.setError("邮箱不能为空~");
				myet_email.setrequestFocus();
				btn_submit.setEnabled(true);
			} else {
				Pattern pattern = Pattern
						.compile(
								"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",
								Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(email);
				if (!matcher.matches()) {
					myet_email.setError("请输入正确的邮箱~");
					myet_email.requestFocus();
					btn_submit.setEnabled(true);
				} else {
					judgeName();
				}
			}
			break;
		default:
			judgeName();
			break;
		}
	}

	/**
	 * 判断姓名是否符合规范
	 */
	private void judgeName() {
		// An empty nickname skips the pattern entirely.
		if (name.length() <= 0) { // 姓名可以为空
			judgeSex();
		} else {
			// Either 2 to 5 CJK characters or 3 to 10 ASCII letters, never mixed; "Tom" passes,
			// while "Al" and "Tom1" fail.
			Pattern pattern = Pattern
					.compile("(^[一-龥]{2,5}$)|(^[a-zA-Z]{3,10}$)");
			Matcher matcher = pattern.matcher(name);
			if (!matcher.matches()) {
				myet_name.setError("请输入2-5个中文或3-10个字母~");
				myet_name.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				judgeSex();
			}
		}
	}

	/**
	 * 性别无需校验，直接进入下一步
	 */
	private void judgeSex() {
		judgeBirth();
	}

	/**
	 * 生日无需校验，显示处理中并提交
	 */
	private void judgeBirth() {
		// Swaps the button for the progress row before sending; the callbacks in RequestUpdateData
		// swap them back.
		layout_chulizhong.setVisibility(View.VISIBLE);
		btn_submit.setVisibility(View.GONE);
		RequestUpdateData();
	}

}
