/*
 * Logs a member in: the entered name and password are checked locally, posted to the login
 * endpoint, and the ret code in the JSON reply picks the next step. A reply with ret 1 and data is
 * parsed into MemberData and passed to mHandler, which saves the profile to the MemberInfo
 * preferences and switches MainAc to its member-center tab. An empty reply or a network failure
 * goes to the handler's timeout message instead. Codes 101 and 102 open the e-mail or phone
 * activation dialog; the phone dialog drives the resend and submit requests, which both send the
 * trimmed login name as the mobile number.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.entity.Member;
import com.welderen.lvyoubaishitong.entity.MemberData;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.EmailregisterDialog;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PhoneregisterDialog;
import com.welderen.lvyoubaishitong.view.RegisterStateDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Login screen.
 */
public class LoginAc extends SwipeBackActivity implements View.OnClickListener {
	
	private MyTopView myTopView;
	private TextView tv_forgetPwd;
	private Button btn_login, btn_register;
	/**
	 * Holds the last parsed login reply; memberData is filled only when ret is 1 with non-empty
	 * data, and handler message 1 reads it afterwards.
	 */
	private Member member;
	private MemberData memberData;
	private MyEditText myet_loginName, myet_pwd;
	private LinearLayout layout_dengluzhong;
	private boolean isMainAc;
	private PhoneregisterDialog dialog;
	private EmailregisterDialog emailDialog;
	private RegisterStateDialog stateDialog;
	/**
	 * Activation code copied from the phone dialog just before RequestSubmitData, whose parameter
	 * builder reads this field.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		setEdgeFromLeft();
		// Must run after setContentView, because every lookup needs the inflated layout.
		findViews();
	}

	private void findViews() {
		// spMember is set here, so handler message 1 depends on findViews having run first.
		spMember = this.getSharedPreferences("MemberInfo", Context.MODE_APPEND);
		isMainAc = getIntent().getBooleanExtra("isMainAc", false);
		myTopView = (MyTopView) findViewById(R.id.mytopview_login);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_login_forgetPwd);
		myet_loginName = (MyEditText) findViewById(R.id.myet_login_loginName);
		myet_pwd = (MyEditText) findViewById(R.id.myet_login_pwd);
		layout_dengluzhong = (LinearLayout) findViewById(R.id.layout_dengluzhong);
		btn_login = (Button) findViewById(R.id.btn_login_login);
		btn_register = (Button) findViewById(R.id.btn_login_register);
		// The three dialogs are built once and reused; their click listeners are replaced each
		// time they are shown.
		dialog = new PhoneregisterDialog(this, R.style.MyDialog);
		stateDialog = new RegisterStateDialog(this, R.style.MyDialog);
		emailDialog = new EmailregisterDialog(this, R.style.MyDialog);

		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // underline the "forgot password" link

		// Only the top bar's back button is handled, and it just closes this screen.
		myTopView.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				System.out.println(v.getId());
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_login_forgetPwd: // forgot password
			tv_forgetPwd.setClickable(false);
			intent.setClass(this, RetrievepwdAc.class);
			startActivity(intent);
			tv_forgetPwd.setClickable(true);
			break;
		case R.id.btn_login_login: // log in
			// The name is checked before the password, and both are trimmed, so input made only of
			// spaces counts as empty. The final branch is always taken when reached, since both
			// earlier checks failed.
			if (myet_loginName.getText().toString().trim().length() <= 0) {
				myet_loginName.setError("\u624b\u673a\u6216\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a~");
				myet_loginName.setrequestFocus();
			} else if (myet_pwd.getText().toString().trim().length() <= 0) {
				myet_pwd.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a~");
				myet_pwd.setrequestFocus();
			} else if (myet_loginName.getText().toString().trim().length() > 0
					&& myet_pwd.getText().toString().trim().length() > 0) {
				// The progress layout replaces the login button while the request runs; every
				// outcome, including handler messages 1 and 2, restores the button.
				layout_dengluzhong.setVisibility(View.VISIBLE);
				btn_login.setVisibility(View.GONE);
				RequestData();
			}

			break;
		case R.id.btn_login_register: // register
			btn_register.setClickable(false);
			Intent intent1 = new Intent(this, TelphoneregisterAc.class);
			startActivity(intent1);
			btn_register.setClickable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows the toast, because the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	// press back twice within two seconds to exit the app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
			// gives 1500, which is not above 2000, so the app exits; a press at 12500 instead
			// would give 2500 and show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				LoginAc.this.finish();
				System.exit(0);
			}
			// The back key is always consumed here; other keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// stored account data of the logged-in member
	private SharedPreferences spMember;
	private SharedPreferences.Editor editor;

	/**
	 * Sends the same trimmed values that onClick validated.
	 */
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		params.put("loginName", myet_loginName.getText().toString().trim());
		params.put("pwd", myet_pwd.getText().toString().trim());
		return params;
	}

	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// A 10-second timeout; a timed-out request reaches onFailure and so handler message 2.
		client.setTimeout(10000);
		client.post("http://app.example/Interface/Login.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						// A reply that parses to null is treated as a timeout and restores the
						// login button.
						member = JSON.parseObject(arg1, Member.class);
						if (member != null) {
							switch (member.getRet()) {
							case 0:
								MyToast.showTxt(LoginAc.this, member.getMsg());
								btn_login.setVisibility(View.VISIBLE);
								layout_dengluzhong.setVisibility(View.GONE);
								break;
							case 1:
								// A success code with empty data is handled the same way as a
								// failure.
								if ((member.getData() != null) && (member.getData().length() > 0)) {
									memberData = JSON.parseObject(member.getData(), MemberData.class);
									// memberData is assigned before the message is sent, so the
									// handler always sees the parsed profile.
									mHandler.sendEmptyMessage(1);
								} else {
									mHandler.sendEmptyMessage(2);
								}
								break;
							case 101: // account needs e-mail activation
								MyToast.showTxt(LoginAc.this, "\u6fc0\u6d3b\u5904\u7406\u4e2d...");
								showEmailDialog();
								btn_login.setVisibility(View.VISIBLE);
								layout_dengluzhong.setVisibility(View.GONE);
								break;
							case 102: // account needs phone activation
								showDialog();
								MyToast.showTxt(LoginAc.this, "\u6fc0\u6d3b\u5904\u7406\u4e2d...");
								btn_login.setVisibility(View.VISIBLE);
								layout_dengluzhong.setVisibility(View.GONE);
								break;
							default:
								// Any ret code not listed above falls back to the timeout message.
								mHandler.sendEmptyMessage(2);
								break;
							}
						} else {
							MyToast.showChaoshi(LoginAc.this);
							btn_login.setVisibility(View.VISIBLE);
							layout_dengluzhong.setVisibility(View.GONE);
						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						mHandler.sendEmptyMessage(2);
						super.onFailure(arg0, arg1);
					}
				});
	}

	private RequestParams setRequestResendParams() {
		RequestParams params = new RequestParams();
		// The login name is reused as the mobile number, matching the phone-activation path opened
		// by ret 102.
		params.put("mobile", myet_loginName.getText().toString().trim());
		return params;
	}

	// asks the server to send the activation code again
	private void RequestResendData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/SendMobileVCode.ashx", setRequestResendParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						// The success body is ignored, so the dialog's countdown just keeps
						// running.
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showChaoshi(LoginAc.this);
						// The countdown that the resend click restarted at 60 is set back to 0
						// when the request fails.
						dialog.setCountDown(0);
						super.onFailure(arg0, arg1);
					}
				});
	}

	private RequestParams setRequestSubmitParams() {
		RequestParams params = new RequestParams();
		params.put("mobile", myet_loginName.getText().toString().trim());
		params.put("code", code);
		return params;
	}

	// submits the activation code for the phone number
	private void RequestSubmitData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/MobileActivation.ashx", setRequestSubmitParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						// A null or empty body shows nothing. Otherwise ret 0 shows the server's
						// message, ret 1 shows the state dialog, and any other code shows the
						// generic failure text.
						if ((arg1 != null) && (arg1.length() > 0)) {
							ResultState resultState = JSON.parseObject(arg1, ResultState.class);
							switch (resultState.getRet()) {
							case 0:
								MyToast.showTxt(LoginAc.this, resultState.getMsg());
								break;
							case 1:
								// The state dialog can't be dismissed with back; only its cancel
								// button closes it.
								stateDialog.setCancelable(false);
								stateDialog.show();
								stateDialog.setOnClickListener(new MyListener() {
									@Override
									public void OnClick(View v) {
										switch (v.getId()) {
										case R.id.btn_dialog_cancel:
											stateDialog.cancel();
											break;
										default:
											break;
										}
									}
								});
								break;
							default:
								MyToast.showTxt(LoginAc.this, "\u624b\u673a\u53f7\u6fc0\u6d3b\u5931\u8d25\uff01");
								break;
							}
						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showTxt(LoginAc.this, "\u624b\u673a\u53f7\u6fc0\u6d3b\u5931\u8d25\uff01");
						super.onFailure(arg0, arg1);
					}
				});
	}

	/**
	 * Shows the phone activation dialog.
	 */
	private void showDialog() {
		dialog.show();
		// The countdown starts at 60 on every show, and each resend click restarts it at 60.
		dialog.setCountDown(60);
		dialog.setCancelable(true);
		dialog.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_resend: // resend code
					RequestResendData();
					dialog.setCountDown(60);
					break;
				case R.id.btn_dialog_submit: // submit code
					// Submit is ignored while the trimmed input is empty. Otherwise code is stored
					// before the request builds its parameters, and the dialog closes at once
					// without waiting for the result.
					if (dialog.getText().toString().trim().length() > 0) {
						code = dialog.getText().toString().trim();
						RequestSubmitData();
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		});

	}
	
	/**
	 * Shows the e-mail activation dialog.
	 */
	private void showEmailDialog() {
		emailDialog.show();
		// This dialog can't be dismissed with back; its close button is the only way out.
		emailDialog.setCancelable(false);
		emailDialog.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_close:
					emailDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 writes the profile. login_Pwd is removed so no password stays stored,
				// login_State marks the member as logged in, and commit writes synchronously.
				editor = spMember.edit();
				editor.putString("login_Name", myet_loginName.getText().toString().trim());
				editor.remove("login_Pwd");
				editor.putLong("login_User_ID", memberData.getUser_ID());
				editor.putString("User_Name", memberData.getUser_Name());
				editor.putString("User_Mobile", memberData.getMobile());
				editor.putString("User_Email", memberData.getEmail());
				editor.putString("User_Sex", memberData.getSex());
				editor.putString("User_Nick_Name", memberData.getNick_Name());
				editor.putString("User_Birthday", memberData.getBirthday());
				editor.putBoolean("login_State", true);
				editor.commit();
				System.out.println(memberData.getUser_ID() + ";" + memberData.getUser_Name() + ";"
						+ memberData.getEmail() + ";" + memberData.getSex());
				btn_login.setVisibility(View.VISIBLE);
				layout_dengluzhong.setVisibility(View.GONE);
				// Switching tabs uses MainAc's static fields, so MainAc must already have set
				// them.
				MainAc.member_rBtn.setChecked(true);
				MainAc.dipanTabHost.setCurrentTabByTag("MemberCenter");
				// Both fields are cleared and the keyboard is hidden for each, so the screen is
				// blank if shown again.
				myet_loginName.setText("");
				myet_pwd.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myet_loginName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(myet_pwd.getWindowToken(), 0);
				break;

			// Message 2 is the shared failure path: a timeout toast, and the login button comes
			// back.
			case 2:
				MyToast.showChaoshi(LoginAc.this);
				btn_login.setVisibility(View.VISIBLE);
				layout_dengluzhong.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's session tracking is paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
