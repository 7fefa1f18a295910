/*
 * Handles password recovery by phone number or email. onClick checks the trimmed input against a
 * phone pattern and then an email pattern, shows the progress views and posts the input as the
 * "key" parameter. The response handler then either restores the form with the server's message or
 * starts a 60-second countdown. A background thread started in findViews ticks once a second for
 * the life of the screen: it lowers countDown and posts messages that mHandler applies to the
 * buttons. onDestroy sets destroyed, which ends that loop.
 */
package com.welderen.lvyoubaishitong.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码的 Activity
 */
public class RetrievepwdAc extends SwipeBackActivity implements View.OnClickListener {

	private MyTopView myTopView;// 上部导航操作类
	private MyEditText myet_phoneOremail;
	private Button btn_submit;
	private Button btn_countDown; // 倒计时
	/**
	 * Both the pattern and the matcher are replaced on every submit, first with the phone pattern
	 * and then, if that fails, with the email pattern.
	 */
	private Pattern pattern;
	private Matcher matcher;
	// 处理数据的过程显示
	private RelativeLayout rlayout_chulizhong;
	private LinearLayout layout_chulizhong;

	/**
	 * Seconds left before submit can be used again. It is 0 when idle, set to 60 on a successful
	 * request, and lowered only by the timer thread.
	 */
	private int countDown; // 倒计时的时间
	/**
	 * Volatile so the timer thread sees the write made in onDestroy on the main thread.
	 */
	private volatile boolean destroyed; // 页面销毁后倒计时线程结束
	/**
	 * Built during construction on the main thread, so these messages run there and the timer
	 * thread never touches views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1: // 倒计时
				// Message 1 arrives every second while countDown is above 0, showing the remaining
				// seconds and keeping submit disabled.
				btn_countDown.setText(countDown + "s");
				btn_submit.setEnabled(false);// 设置按钮不可用
				break;
			case 2: // 倒计时结束
				// Message 2 is sent every second while countDown is 0, so submit is kept enabled
				// and the countdown text hidden whenever no countdown is running.
				btn_submit.setEnabled(true);// 设置按钮可用
				btn_countDown.setVisibility(View.GONE);// 设置文字不可见
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_retrievepwd);
		setEdgeFromLeft(); // 从左边缘滑动关闭页面
		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytv_retrivevepwd);
		rlayout_chulizhong = (RelativeLayout) findViewById(R.id.rLayout_chulizhong);
		layout_chulizhong = (LinearLayout) findViewById(R.id.layout_chulizhong);
		myet_phoneOremail = (MyEditText) findViewById(R.id.myet_retrevepwd_phoneOremail); // 手机号或邮箱
		btn_countDown = (Button) findViewById(R.id.btn_retrievepwd_countDown); // 倒计时
		// The countdown button only shows text: it stays hidden and disabled until a request
		// succeeds.
		btn_countDown.setVisibility(View.GONE);
		btn_countDown.setEnabled(false);
		btn_submit = (Button) findViewById(R.id.btn_retrievepwd_submit); // 提交按钮

		initListener();

		// 开始倒计时
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Loops until onDestroy sets destroyed, so the thread can outlive the screen by at
				// most one sleep.
				while (!destroyed) {
					try {
						// After a success sets 60, the first tick shows "59s"; sixty ticks later
						// countDown is 0 and the next tick sends message 2.
						if (countDown > 0) {
							countDown--;
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
						}
						// An interrupt only prints its stack trace, and the loop carries on with
						// the destroyed check.
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btn_submit.setOnClickListener(this);
		// Of the top bar's clicks, only the back button is handled; it closes the screen.
		myTopView.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				System.out.println(v.getId());
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				}
			}
		});
	}

	/**
	 * 设置请求相关的参数
	 * 
	 * @return
	 */
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		// The value is trimmed the same way as in onClick, so the server gets the same text that
		// passed validation.
		params.put("key", myet_phoneOremail.getText().toString().trim());
		System.out.println(params.toString());
		return params;
	}

	/**
	 * Post 请求数据
	 */
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Requests that take longer than 5000 ms end in onFailure.
		client.setTimeout(5000);// 限制请求时间
		client.post("http://api.example/Interface/FindPassword.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String responseString) {

						ResultState resultState = JSON.parseObject(
								responseString, ResultState.class);

						// ret 0 restores the form and shows the server message; ret 1 starts the
						// countdown; any other value only brings the submit button back.
						switch (resultState.getRet()) {
						case 0: // 失败，给出提示
							MyToast.showTxt(RetrievepwdAc.this,
									resultState.getMsg());
							rlayout_chulizhong.setVisibility(View.GONE);
							layout_chulizhong.setVisibility(View.GONE);
							btn_countDown.setVisibility(View.GONE);
							btn_submit.setEnabled(true);
							break;
						case 1: // 成功，开始倒计时
							countDown = 60;
							btn_countDown.setVisibility(View.VISIBLE);
							layout_chulizhong.setVisibility(View.GONE);
							break;
						}
						// Undoes the hiding done in onClick before the request, whatever the
						// result.
						btn_submit.setVisibility(View.VISIBLE);
						super.onSuccess(statusCode, responseString);
					}

					// 有异常的情况
					@Override
					public void onFailure(Throwable error, String content) {
						// Network errors reset the same views as a ret 0 failure, but show a fixed
						// message.
						MyToast.showTxt(RetrievepwdAc.this, "亲，网络堵车了！");
						rlayout_chulizhong.setVisibility(View.GONE);
						layout_chulizhong.setVisibility(View.GONE);
						btn_countDown.setVisibility(View.GONE);
						btn_submit.setVisibility(View.VISIBLE);
						btn_submit.setEnabled(true);
						super.onFailure(error, content);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retrievepwd_submit: // 提交按钮
			String strContent = myet_phoneOremail.getText().toString().trim();
			// Empty or all-blank input never reaches the patterns.
			if (strContent.length() > 0) {
				// 验证是否是手机号
				pattern = Pattern.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
				// Accepts 11 digits made of an allowed three-digit prefix and eight more digits.
				// For example, "13812345678" passes because "138" matches 13[0-9] and is followed
				// by eight digits.
				matcher = pattern.matcher(strContent);
				if (matcher.matches()) {
					rlayout_chulizhong.setVisibility(View.VISIBLE);
					layout_chulizhong.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
					RequestData();
				} else {
					// 验证是否是邮箱
					pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",
							Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(strContent);
					if (matcher.matches()) {
						rlayout_chulizhong.setVisibility(View.VISIBLE);
						layout_chulizhong.setVisibility(View.VISIBLE);
						btn_submit.setVisibility(View.GONE);
						RequestData();
					} else {
						// Input that is neither a phone number nor an email shows an error on the
						// field and gives it focus, and sends no request.
						myet_phoneOremail.setError("手机或邮箱格式错误~");
						myet_phoneOremail.setrequestFocus();
					}
				}
			} else {
				myet_phoneOremail.setError("手机或邮箱不能为空~");
				myet_phoneOremail.setrequestFocus();
			}
			break;
		}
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

	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy so the timer loop stops on its next check.
		destroyed = true;
		super.onDestroy();
	}

}
