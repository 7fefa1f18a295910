/*
 * Registers a new account by phone number: the user fills in phone, optional email, nickname and
 * password, and then confirms the account with a code sent by SMS. A submit click runs a chain of
 * checks, judge then judgePhone, judgeEmail, judgeName and judgePwd. Each check either stops with
 * an error on its field or calls the next, and the last one posts the registration. When the
 * server answers with ret 1, a code dialog opens; it can post the code for activation or ask for a
 * resend. The trimmed inputs and the entered code are kept in fields that the request-parameter
 * builders read, so judge must run before any request.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PhoneregisterDialog;
import com.welderen.lvyoubaishitong.view.RegisterStateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelphoneregisterAc extends SwipeBackActivity implements
		View.OnClickListener {
	private MyTopView myTopView;
	private MyEditText myet_phone, myet_email, myet_name,
			myet_pwd;
	private Button btn_submit;
	private LinearLayout layout_zhucezhong;
	private Matcher matcher;
	private Pattern pattern;
	/**
	 * Passed to setShowPwd first and only then flipped, so the first tap passes false, the second
	 * true, and so on.
	 */
	private boolean showPwd = false;
	private RegisterStateDialog stateDialog;
	/**
	 * Filled by judge (and code by the dialog) and kept after the requests end, so resend and
	 * activation reuse the phone from the last accepted submit.
	 */
	private String phone, email, name, pwd, code;
	private PhoneregisterDialog dialog;

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_telphone_register);
		setEdgeFromLeft();
		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_tel_register);
		myet_phone = (MyEditText) findViewById(R.id.myet_tel_phone);
		myet_email = (MyEditText) findViewById(R.id.myet_tel_email);
		myet_name = (MyEditText) findViewById(R.id.myet_tel_name);
		myet_pwd = (MyEditText) findViewById(R.id.myet_tel_pwd);
		myet_pwd.setVisibilityPwd(View.VISIBLE);
		myet_phone.setTextColor(getResources().getColor(R.color.green_2ca));
		myet_email.setTextColor(getResources().getColor(R.color.green_2ca));
		myet_name.setTextColor(getResources().getColor(R.color.green_2ca));
		myet_pwd.setTextColor(getResources().getColor(R.color.green_2ca));
		btn_submit = (Button) findViewById(R.id.btn_tel_submit);
		layout_zhucezhong = (LinearLayout) findViewById(R.id.layout_zhucezhong);
		// Created once here and reused each time activation succeeds.
		stateDialog = new RegisterStateDialog(this, R.style.MyDialog);
		initListener();
	}

	private void initListener() {
		btn_submit.setOnClickListener(this);
		// The other top button opens EmailregisterAc and finishes this screen, so the two
		// registration screens replace each other instead of stacking.
		myTopView.setOnClickListener(new MyListener() {
			public void OnClick(View v) {
				System.out.println(v.getId());
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				case R.id.btn_top_other:
					Intent intent = new Intent(TelphoneregisterAc.this,
							EmailregisterAc.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			}
		});
		// 密码按钮
		myet_pwd.setOnClickListener(new MyListener() {
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.contrlos_edittext_showPwd:

					myet_pwd.setShowPwd(showPwd);
					showPwd = !showPwd;
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the fields judge stored; email may be an empty string because judgeEmail lets an empty
	 * value through.
	 */
	private RequestParams setRequestParams() {
		// 创建请求参数对象
		RequestParams params = new RequestParams();
		// 手机号
		params.put("mobile", phone);
		// 邮箱
		params.put("email", email);
		// 昵称
		params.put("nickname", name);
		// 密码
		params.put("pwd", pwd);
		return params;
	}

	// 发送请求获取数据
	private void RequestData() {
		// 创建一个client
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置超时
		client.setTimeout(10000);
		// 设置请求类型和参数 使用POST请求
		client.post("http://app.example/Interface/MobileRegister.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {
					// onSuccess 当请求 成功后执行后面的自带方式
					public void onSuccess(int statusCode, String content) {
						// A null body is handled like a network failure: the button comes back
						// with the same message as onFailure.
						if (content != null) {
							ResultState state = JSON.parseObject(content,
									ResultState.class);
							// Only ret 1 opens the code dialog; any other value shows the server's
							// msg. Every branch restores the button and hides the progress layout.
							switch (state.getRet()) {
							case 1:// 注册发送成功
								showDialog();
								btn_submit.setEnabled(true);
								btn_submit.setVisibility(View.VISIBLE);
								layout_zhucezhong.setVisibility(View.GONE);
								break;
							default:
								btn_submit.setEnabled(true);
								btn_submit.setVisibility(View.VISIBLE);
								layout_zhucezhong.setVisibility(View.GONE);
								MyToast.showTxt(TelphoneregisterAc.this,
										state.getMsg());
								break;
							}
						} else {
							btn_submit.setVisibility(View.VISIBLE);
							layout_zhucezhong.setVisibility(View.GONE);
							btn_submit.setEnabled(true);
							MyToast.showTxt(TelphoneregisterAc.this, "亲，网络堵车了！");

						}
						super.onSuccess(statusCode, content);
					}

					public void onFailure(Throwable error, String content) {
						btn_submit.setVisibility(View.VISIBLE);
						layout_zhucezhong.setVisibility(View.GONE);
						btn_submit.setEnabled(true);
						MyToast.showTxt(TelphoneregisterAc.this, "亲，网络堵车了！");

						super.onFailure(error, content);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tel_submit:
			// Hides the keyboard from each field's window in turn, since any of them may hold
			// focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(myet_phone.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(myet_email.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(myet_name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(myet_pwd.getWindowToken(), 0);
			// Disabled to block double submits; every check that fails re-enables it, and so does
			// every response of RequestData.
			btn_submit.setEnabled(false);
			judge();
			break;
		default:
			break;
		}

	}

	private void judge() {

		// Trimmed before checking, so leading or trailing spaces never reach the server.
		phone = myet_phone.getText().toString().trim();
		email = myet_email.getText().toString().trim();
		name = myet_name.getText().toString().trim();
		pwd = myet_pwd.getText().toString().trim();
		judgePhone();
	}

	private void judgePhone() {
		// The empty case is tested apart from the pattern so it gets its own message.
		if (phone.length() <= 0) {
			myet_phone.setError("手机号不能为空");
			myet_phone.requestFocus();
			btn_submit.setEnabled(true);
		} else {
			// Eleven digits: a listed three-digit prefix plus exactly eight more. "13812345678"
			// matches (138, then 12345678); "14412345678" fails because after 14 only 5 to 9 may
			// follow.
			pattern = Pattern
					.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
			matcher = pattern.matcher(phone);
			System.out.println("phone" + matcher.matches() + "," + phone + "\n");
			// matches() runs a second time here on the same matcher; both calls test the whole
			// string.
			if (!matcher.matches()) {
				myet_phone.setError("请输入正确的手机号~");
				myet_phone.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				judgeEmail();
			}
		}
	}

	private void judgeEmail() {
		// 邮箱可不填
		if (email.length() <= 0) {
			judgeName();
		} else {
			// This local pattern and matcher hide the fields of the same names; only judgePhone
			// writes those fields.
			Pattern pattern = Pattern
					.compile(
							"^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",
							Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(email);
			System.out.println("email" + matcher.matches() + "," + email + "\n");
			if (!matcher.matches()) {
				myet_email.setError("请输入正确的邮箱~");
				myet_email.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				judgeName();
			}
		}

	}

	private void judgeName() {
		if (name.length() <= 0) {
			myet_name.setError("昵称不能为空");
			myet_name.setrequestFocus();
			btn_submit.setEnabled(true);
		} else {
			// 正则表达式
			Pattern pattern = Pattern
					.compile("(^[一-龥]{2,5}$)|(^[a-zA-Z]{3,10}$)");
			Matcher matcher = pattern.matcher(name);

			System.out.println("name" + matcher.matches() + "," + name + "\n");
			if (!matcher.matches()) {
				myet_name.setError("2-5个中文或3-10个字母~");
				myet_name.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				judgePwd();
			}
		}

	}

	private void judgePwd() {
		if (pwd.length() <= 0) {
			myet_pwd.setError("密码不能为空");
			myet_pwd.setrequestFocus();
			btn_submit.setEnabled(true);
		} else {

			// 6-20位数字、字母或下划线
			Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{1}"
					+ "([a-zA-Z0-9_]){5,19}");
			Matcher matcher = pattern.matcher(pwd);

			System.out.println("pwd" + matcher.matches() + "\n");
			if (!matcher.matches()) {
				myet_pwd.setError("6-20个数字、字母或下划线~");
				myet_pwd.requestFocus();
				btn_submit.setEnabled(true);
			} else {
				// Only here does the submit button give way to the progress layout; RequestData's
				// callbacks swap them back.
				btn_submit.setVisibility(View.GONE);
				layout_zhucezhong.setVisibility(View.VISIBLE);
				RequestData();
			}
		}

	}

	private void showDialog() {
		// A new dialog is built for every successful registration response, replacing the
		// reference held in dialog.
		dialog = new PhoneregisterDialog(this, R.style.MyDialog);
		dialog.show();
		// The countdown starts only after show().
		dialog.setCountDown(60);
		dialog.setCancelable(true);
		dialog.setOnClickListener(new MyListener() {
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_submit:
					// An empty code does nothing and leaves the dialog open; a non-empty one is
					// stored in code before RequestSubmitData reads it.
					if (dialog.getText().toString().trim().length() > 0) {
						code = dialog.getText().toString().trim();
						RequestSubmitData();
						dialog.dismiss();
					}

					break;
				case R.id.btn_dialog_resend:
					RequestResendData();
					// The countdown restarts at 60 right away, before the resend request answers.
					dialog.setCountDown(60);
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * A resend needs only the phone number stored by the last submit.
	 */
	private RequestParams setRequestResendParams() {
		// 创建请求参数对象
		RequestParams params = new RequestParams();
		// 手机号
		params.put("mobile", phone);
		return params;
	}

	// 发送请求获取数据
	private void RequestResendData() {
		// 创建一个client
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置超时
		client.setTimeout(5000);
		// 设置请求类型和参数 使用POST请求
		client.post("http://app.example/Interface/SendMobileVCode.ashx", setRequestResendParams(),
				new AsyncHttpResponseHandler() {
					// onSuccess 当请求 成功后执行后面的自带方式
					public void onSuccess(int statusCode, String content) {

						// A successful resend changes nothing on screen; the countdown set on
						// click keeps running.
						super.onSuccess(statusCode, content);
					}

					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(TelphoneregisterAc.this, "亲，网络堵车了！");
						// A failed resend sets the countdown to 0 instead of letting it keep
						// running from 60.
						dialog.setCountDown(0);
						super.onFailure(error, content);
					}
				});
	}

	private RequestParams setRequestSubmitParams() {
		// 创建请求参数对象
		RequestParams params = new RequestParams();
		// 手机号
		params.put("mobile", phone);
		// 验证码
		params.put("code", code);
		return params;
	}

	// 发送请求获取数据
	private void RequestSubmitData() {
		// 创建一个client
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置超时
		client.setTimeout(5000);
		// 设置请求类型和参数 使用POST请求
		client.post("http://app.example/Interface/MobileActivation.ashx", setRequestSubmitParams(),
				new AsyncHttpResponseHandler() {
					// onSuccess 当请求 成功后执行后面的自带方式
					public void onSuccess(int statusCode, String content) {
						// The button and progress layout are restored before the body is read,
						// whatever the result.
						btn_submit.setVisibility(View.VISIBLE);
						layout_zhucezhong.setVisibility(View.GONE);
						// A null or empty body shows no message at all.
						if (content != null && content.length() > 0) {
							ResultState resultState = JSON.parseObject(content,
									ResultState.class);
							// ret 0 shows the server's msg, 1 means activated, and any other value
							// shows a fixed failure text.
							switch (resultState.getRet()) {
							case 0:
								MyToast.showTxt(TelphoneregisterAc.this,
										resultState.getMsg());
								break;
							case 1:
								// Not cancelable, so only its cancel button, handled below, closes
								// it.
								stateDialog.setCancelable(false);
								stateDialog.show();
								stateDialog
										.setOnClickListener(new MyListener() {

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
								// Clears the visible inputs after activation; the stored phone,
								// email, name, pwd and code fields keep their values.
								myet_phone.setText("");
								myet_name.setText("");
								myet_email.setText("");
								myet_pwd.setText("");
								break;
							default:
								MyToast.showTxt(TelphoneregisterAc.this,
										"手机号激活失败！");
								break;
							}
						}

						super.onSuccess(statusCode, content);
					}

					public void onFailure(Throwable error, String content) {
						// Unlike RequestData's failure path, this one does not call setEnabled.
						btn_submit.setVisibility(View.VISIBLE);
						layout_zhucezhong.setVisibility(View.GONE);
						MyToast.showTxt(TelphoneregisterAc.this, "手机号激活失败！");
						super.onFailure(error, content);
					}
				});
	}

	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is kept in step with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
