/*
 * Logs a user in with the login name and password posted as form fields, then saves the returned
 * profile to the "MemberInfo" preferences and closes. A login tap swaps the button for the
 * progress layout and starts the request. The response callback either restores the button itself,
 * hands off to mHandler (1 to save the profile, 2 to show a timeout), or opens an activation
 * dialog. Return code 101 shows an email dialog with only a close button. Return code 102 opens a
 * phone dialog whose buttons post the typed code or ask for a new one. Both of those requests send
 * the login-name field as the mobile number, and the code field carries the typed code from the
 * dialog into the submit request.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class LoginTwoAc extends SwipeBackActivity implements View.OnClickListener {
	
	private boolean isMainAc;                          //是否为主界面跳转
	
	private SharedPreferences spMember;                // SharedPreferences保存登陆信息
	private SharedPreferences.Editor editor;           // SharedPreferences保存编辑
	
	private MyTopView myTopView;                       // 导航栏
	
	private MyEditText myet_loginName;                 // 登录名
	private MyEditText myet_pwd;                       // 登录密码
	
	private TextView tv_forgetPwd;                     // 忘记密码
	
	private Button btn_login;                          // 登录
	private Button btn_register;                       // 注册
	
	private PhoneregisterDialog phoneDialog;
	private RegisterStateDialog stateDialog;
	private EmailregisterDialog emailDialog;
	/**
	 * Set only by the phone dialog's submit button, right before RequestSubmitData reads it
	 * through setRequestSubmitParams.
	 */
	private String code;
	
	private LinearLayout layout_dengluzhong;           // 登录中
	
	private Member member;
	/**
	 * Assigned only when the return code is 1 and the data string is non-empty; mHandler case 1
	 * reads it, so message 1 is sent only after this assignment.
	 */
	private MemberData memberData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logintwo);
		
		setEdgeFromLeft();
		
		findViews();
	}
	
	private void findViews(){
		// Same preference file that MainAc reads for login_State when choosing between the member
		// and login tabs.
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);
		
		isMainAc = getIntent().getBooleanExtra("isMainAc", false);
		
		myTopView = (MyTopView)findViewById(R.id.mytopview_login);

		tv_forgetPwd = (TextView)findViewById(R.id.tv_login_forgetPwd);
		
		myet_loginName = (MyEditText)findViewById(R.id.myet_login_loginName);
		myet_pwd = (MyEditText)findViewById(R.id.myet_login_pwd);
		
		layout_dengluzhong = (LinearLayout)findViewById(R.id.layout_dengluzhong);
		
		btn_login = (Button)findViewById(R.id.btn_login_login);
		btn_register = (Button)findViewById(R.id.btn_login_register);
		
		// The three dialogs are built once and reused; their click listeners are set again each
		// time one is shown.
		phoneDialog = new PhoneregisterDialog(this, R.style.MyDialog);
		stateDialog = new RegisterStateDialog(this, R.style.MyDialog);
		emailDialog = new EmailregisterDialog(this, R.style.MyDialog);
		
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// Only the back button on the top bar acts; any other id is printed and ignored.
		myTopView.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				System.out.println(v.getId());
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					LoginTwoAc.this.finish();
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
		case R.id.tv_login_forgetPwd:                    // 忘记密码
			tv_forgetPwd.setClickable(false);
			intent.setClass(this, RetrievepwdAc.class);
			startActivity(intent);
			tv_forgetPwd.setClickable(true);
			break;

		case R.id.btn_login_login:                       // 登录
			// Both fields must be non-blank after trimming, otherwise the tap does nothing and
			// shows no message. Hiding the button stops a second request until a response path
			// shows it again.
			if(myet_loginName.getText().toString().trim().length()>0&&myet_pwd.getText().toString().trim().length()>0){
				layout_dengluzhong.setVisibility(View.VISIBLE);
				btn_login.setVisibility(View.GONE);
				RequestData();
			}
			break;

		case R.id.btn_login_register:                    // 注册
			btn_register.setClickable(false);
			Intent it = new Intent(this, TelphoneregisterAc.class);
			startActivity(it);
			btn_register.setClickable(true);
			break;
		default:
			break;
		}
	}
	
	// 提交表单
	private RequestParams setRequestParams(){
		RequestParams params = new RequestParams();
		// Both values are trimmed, so leading or trailing spaces typed in the password are not
		// sent.
		params.put("loginName", myet_loginName.getText().toString().trim());
		params.put("pwd", myet_pwd.getText().toString().trim());
		return params;
	}
	
	// 提交数据
	private void RequestData(){
		AsyncHttpClient client = new AsyncHttpClient();
		// A request that times out after 10 seconds goes to onFailure, which posts message 2.
		client.setTimeout(10000);
		
		client.post("http://app.example/Interface/Login.ashx", setRequestParams(), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// A null parse shows the timeout toast. Return code 0 shows the server message and
				// restores the button, 1 is success, 101 and 102 open activation dialogs, and any
				// other code is treated like a failure through message 2.
				member = JSON.parseObject(content, Member.class);
				if(member != null)
				switch (member.getRet()) {
				case 0:
					MyToast.showTxt(LoginTwoAc.this, member.getMsg());
					btn_login.setVisibility(View.VISIBLE);
					layout_dengluzhong.setVisibility(View.GONE);
					break;
				case 1:
					// A return code of 1 with null or empty data still counts as a failure, so a
					// profile is never saved without data.
					if(member.getData()!=null&&member.getData().length()>0){
						memberData = JSON.parseObject(member.getData(), MemberData.class);
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(2);
					}
					break;
				case 101:
					MyToast.showTxt(LoginTwoAc.this, "激活处理中...");
					showEmailDialog();
					btn_login.setVisibility(View.VISIBLE);
					layout_dengluzhong.setVisibility(View.GONE);
					break;
				case 102:
					showDialog();
					MyToast.showTxt(LoginTwoAc.this, "激活处理中...");
					btn_login.setVisibility(View.VISIBLE);
					layout_dengluzhong.setVisibility(View.GONE);
					break;
				default:
					mHandler.sendEmptyMessage(2);
					break;
				}
				else{
					MyToast.showChaoshi(LoginTwoAc.this);
					btn_login.setVisibility(View.VISIBLE);
					layout_dengluzhong.setVisibility(View.GONE);
				}
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				mHandler.sendEmptyMessage(2);
				super.onFailure(error, content);
			}
		});
	}
	
	private RequestParams setRequestResendParams(){
		RequestParams params = new RequestParams();
		// The login name is sent as the mobile number, so this only reaches a phone when the user
		// logged in with a phone number.
		params.put("mobile", myet_loginName.getText().toString().trim());
		return params;
	}
	
	private void RequestResendData(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		
		client.post("http://app.example/Interface/SendMobileVCode.ashx", setRequestResendParams(), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {

				// The response body is ignored; the 60-second countdown set by the resend button
				// keeps running.
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				MyToast.showChaoshi(LoginTwoAc.this);
				// Sets the countdown to 0, replacing the 60 set by the resend button when the send
				// fails.
				phoneDialog.setCountDown(0);
				super.onFailure(error, content);
			}
		});
	}
	
	private RequestParams setRequestSubmitParams(){
		RequestParams params = new RequestParams();
		params.put("mobile", myet_loginName.getText().toString().trim());
		params.put("code", code);
		return params;
	}
	
	private void RequestSubmitData(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		
		client.post("http://app.example/Interface/MobileActivation.ashx", setRequestSubmitParams(), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty body is ignored. Code 0 shows the server message, 1 opens a
				// non-cancelable dialog that closes only through its cancel button, and anything
				// else shows the generic activation failure toast.
				if(content!=null&&content.length()>0){
					ResultState resultState = JSON.parseObject(content, ResultState.class);
					switch (resultState.getRet()) {
					case 0:
						MyToast.showTxt(LoginTwoAc.this, resultState.getMsg());
						break;
					case 1:
						stateDialog.setCancelable(false);
						stateDialog.show();
						stateDialog.setOnClickListener(new MyListener() {
							@Override
							public void OnClick(View v) {
								switch (v.getId()) {
								case R.id.btn_dialog_cancel:               // 取消
									stateDialog.cancel();
									break;
								default:
									break;
								}
							}
						});
						break;
					default:
						MyToast.showTxt(LoginTwoAc.this, "手机号激活-失败！");
						break;
					}
				}
				super.onSuccess(statusCode, content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				MyToast.showTxt(LoginTwoAc.this, "手机号激活-失败！");
				super.onFailure(error, content);
			}
		});
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			
			switch (msg.what) {
			case 1:                                            // 登录成功...
				// Saves the trimmed login name, the profile fields from memberData and the login
				// flag in one edit.
				editor = spMember.edit();
				
				editor.putString("login_Name", myet_loginName.getText().toString().trim());           // 保存登录名
				editor.remove("login_Pwd");                                                          // 不保存登录密码
				
				editor.putLong("login_User_ID", memberData.getUser_ID());
				editor.putString("User_Name", memberData.getUser_Name());
				editor.putString("User_Mobile", memberData.getMobile());
				editor.putString("User_Email", memberData.getEmail());
				editor.putString("User_Sex", memberData.getSex());
				editor.putString("User_Nick_Name", memberData.getNick_Name());
				editor.putString("User_Birthday", memberData.getBirthday());
				
				editor.putBoolean("login_State", true);               // 保存登录状态和数据
				// commit writes synchronously, so the saved login_State is already readable when
				// the activity finishes and MainAc checks it.
				editor.commit();
				System.out.println(memberData.getUser_ID()+";"+memberData.getUser_Name()+";"+memberData.getEmail()+";"+memberData.getSex());
				LoginTwoAc.this.finish();
				
				btn_login.setVisibility(View.VISIBLE);
				layout_dengluzhong.setVisibility(View.GONE);
				break;

			case 2:                                        // 登录超时或失败
				// Also reached for unknown return codes and for a success reply with no data, so
				// all of these look like a timeout to the user.
				MyToast.showChaoshi(LoginTwoAc.this);
				btn_login.setVisibility(View.VISIBLE);
				layout_dengluzhong.setVisibility(View.GONE);
				break;
				
			default:
				break;
			}
		}	
	};
	
	private void showDialog(){
		phoneDialog.show();
		// The countdown restarts at 60 each time the dialog opens, and the resend button restarts
		// it at 60 too.
		phoneDialog.setCountDown(60);
		phoneDialog.setCancelable(true);
		
		phoneDialog.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_submit:               // 确定
					// A blank code leaves the dialog open. Otherwise the dialog is dismissed as
					// soon as the request starts, and the result appears later as a toast or a
					// state dialog.
					if(phoneDialog.getText().toString().trim().length()>0){
						code = phoneDialog.getText().toString().trim();
						RequestSubmitData();
						phoneDialog.dismiss();
					}
					break;
				case R.id.btn_dialog_resend:               // 重新发送
					RequestResendData();
					phoneDialog.setCountDown(60);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void showEmailDialog(){
		emailDialog.show();
		// Not cancelable, so the dialog closes only through its close button.
		emailDialog.setCancelable(false);
		
		emailDialog.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_close:                // 关闭
					emailDialog.cancel();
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
		// The analytics resume and pause calls are paired across onResume and onPause for each
		// screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
