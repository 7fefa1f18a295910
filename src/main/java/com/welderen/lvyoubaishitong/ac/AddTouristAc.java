/*
 * Collects a traveller's name, sex, birthday, ID type and number, landline and mobile from a form,
 * then posts them to a server to add a companion for the logged-in member. Tapping submit runs the
 * checks in a fixed chain: onClick, then judgePhone, then judgeTelphone, then RequestAddGuestData.
 * Each step returns early and marks the offending field, so the request is sent only if every
 * check passes. The shared pattern and matcher fields are reused by each check, and the entered
 * values are kept in fields so that setRequestAddGuestParams can read them later.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.SelectBirthday;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddTouristAc extends SwipeBackActivity implements
		View.OnClickListener {
	private MyTopView myTopView;
	private int idTypeNumber;//保存证件类型码
	private Spinner idTypeSpinner;//证件类型Spinner
	private ArrayList<String> idTypesData;// 证件类型数据
	private ArrayAdapter<String> idTypeAdapter;
	private Button btn_birth,btn_submit;//birth出生日期；submit提交
	private EditText et_name,et_idCard,et_phone,et_telphone;//出行人信息
	private String name, idCard, birthday,phone,telphone;
	private SelectBirthday birth;
	private Matcher matcher;
	private Pattern pattern;
	private RadioButton rbtn_nan, rbt_woman;// 男女
	private int sex;// 性别 0,女1,男
	private SharedPreferences spMember;//个人信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_visitorstothin);
		setEdgeFromLeft();
		findViews();
	}
	/**
	 * Looks up the views first, because initData and initListener both dereference these fields.
	 */
	private void findViews(){
		myTopView = (MyTopView) findViewById(R.id.mytopview_add_visitorstothin);
		idTypeSpinner = (Spinner) findViewById(R.id.spiner_add_visotorstothin_idtype);
		et_name = (EditText) findViewById(R.id.et_add_visotorstothin_name);
		btn_birth =(Button) findViewById(R.id.btn_add_visotorstothin_birth);
		et_idCard = (EditText) findViewById(R.id.et_add_visotorstothin_idcard);
		et_phone = (EditText) findViewById(R.id.et_add_visotorstothin_phone);//座机
		et_telphone = (EditText) findViewById(R.id.et_add_visotorstothin_telphone);//手机
		btn_submit = (Button)findViewById(R.id.btn_add_visitorstothin_submit);
		rbtn_nan = (RadioButton) findViewById(R.id.rbtn_add_visotorstothin_man);
		rbt_woman = (RadioButton) findViewById(R.id.rbtn_add_visotorstothin_woman);
		initData();
		initListener();
	}
	/**
	 * The member preferences are read only later, when the login user id is put into the request.
	 */
	private void initData() {
		spMember = AddTouristAc.this.getSharedPreferences("MemberInfo",Context.MODE_APPEND);
		birth = new SelectBirthday(this, btn_birth);
		initIdTypeSpinner();//初始化证件类型
		// Checking the man button here and setting sex to 1 keep the radio group and the sex field
		// in step, since sex changes only on clicks.
		rbtn_nan.setChecked(true);
		sex = 1;
	}
	//点击事件触发
	private void initListener() {
		rbtn_nan.setOnClickListener(this);
		rbt_woman.setOnClickListener(this);
		btn_birth.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// The top bar reports its own clicks through MyListener, and only the back button id
		// closes the screen.
		myTopView.setOnClickListener(new MyListener(){
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
					case R.id.ibtn_top_back:
						AddTouristAc.this.finish();
						break;
	
					default:
						break;
				}
			}});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_add_visotorstothin_man:// 点击男
			sex = 1;
			break;

		case R.id.rbtn_add_visotorstothin_woman:// 点击女
			sex = 0;
			break;
		case R.id.btn_add_visotorstothin_birth://点击生日
			// Birthday picking is delegated to SelectBirthday, which was built with btn_birth, so
			// submit reads the date back from that button's text.
			birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_add_visitorstothin_submit: //点击保存
			//获取信息
			name = et_name.getText().toString().trim();
			// All inputs are trimmed, so input of only spaces counts as empty in the length checks
			// below.
			idCard = et_idCard.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			telphone = et_telphone.getText().toString().trim();
			birthday = btn_birth.getText().toString().trim();
			//判断名字是否合法
			if (name.length() > 0) {
				// Accepts 2 to 5 Chinese characters or 3 to 10 Latin letters, with no mixing or
				// spaces; for example "张三" and "Tom" pass but "Li" fails.
				pattern = Pattern.compile("(^[\u4e00-\u9fa5]{2,5}$)|(^[a-zA-Z]{3,10}$)");
				matcher = pattern.matcher(name);
				if (!matcher.matches()) {
					et_name.requestFocus();
					et_name.setError("请输入2-5个中文或3-10个字母~");
					return;
				}
			} else {
				et_name.requestFocus();
				et_name.setError("姓名不能为空~");
				return;
			}
			//判断证件号码是否合法
			if (!(idCard.length() > 0)){
				et_idCard.requestFocus();
				et_idCard.setError("证件号码不能为空~");
				return;
			}
			// idTypeNumber is the spinner position, so only the first entry in R.array.idType gets
			// the format check below; other types skip straight to the phone checks.
			switch (idTypeNumber) {
			case 0:// 身份证为0
				// Allows 15 digits, 18 digits, or 17 digits followed by X or x, so
				// "11010519491231002X" passes.
				pattern = Pattern
						.compile("(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)");
				matcher = pattern.matcher(idCard);
				if (!matcher.matches()) {
					et_idCard.requestFocus();
					et_idCard.setError("请输入正确的证件号码~");
					return;
				}
				//判断电话 
				judgePhone(); 
				break;

			default:
				judgePhone(); 
				break;
			}	
			break;
		default:
			break;
		}
	}
	//判断固话是否合法
	private void judgePhone(){
		if (phone.length() > 0) {
			// The area code and prefix are optional; for example "010-12345678" matches "010-" as
			// the area code, then "1" followed by seven more digits.
			pattern = Pattern.compile("^((\\(\\d{3}\\))|(\\d{3}\\-))?(\\(0\\d{2,3}\\)|0\\d{2,3}-)?[1-9]\\d{6,7}$");
			matcher = pattern.matcher(phone);
			if (!matcher.matches()) {
				et_phone.requestFocus();
				et_phone.setError("请输入正确的座机号~");
				return;
			}
		}
		// The landline is optional, so an empty one falls through to the mobile check, which is
		// required.
		judgeTelphone();
	}
	//判断手机是否合法
	private void judgeTelphone(){
		//判断手机
		if (telphone.length() > 0) {
			// Requires 11 digits: a three-digit carrier prefix from the listed ranges and then
			// exactly 8 digits; for example "13812345678" matches "138" plus "12345678".
			pattern = Pattern
					.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
			matcher = pattern.matcher(telphone);
			if (!matcher.matches()) {
				et_telphone.requestFocus();
				et_telphone.setError("请输入正确的手机号~");
				return;
			}
		} else {
			et_telphone.requestFocus();
			et_telphone.setError("手机号不能为空~");
			return;
		}
		// Reached only when every earlier check has passed.
		RequestAddGuestData();
	}
	//加载证件类型
	private void initIdTypeSpinner() {
		// Copies the resource array into a list so the adapter has a mutable backing list.
		idTypesData = new ArrayList<String>();
		String[] strIdtypes = this.getResources().getStringArray(R.array.idType);
		for (int i = 0; i < strIdtypes.length; i++) {
			idTypesData.add(strIdtypes[i]);
		}
		idTypeAdapter = new ArrayAdapter<String>(this,
				R.layout.idtype_spinner_item, idTypesData);
		idTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		idTypeSpinner.setAdapter(idTypeAdapter);
		idTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// Stores the raw position, which is sent as guest_credType and picks the ID
					// number pattern on submit.
					idTypeNumber = position ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	//添加Guest信息的请求参数
		private RequestParams setRequestAddGuestParams(){
			RequestParams params = new RequestParams();
			// Sends -1 when no login user id is stored.
			params.put("userid", spMember.getLong("login_User_ID",-1)+"");
			params.put("guest_name", name+"");
			params.put("guest_sex", sex+"");
			params.put("guest_birthday", birthday+"");
			params.put("guest_credType", idTypeNumber+"");
			params.put("guest_number", idCard+"");
			params.put("guest_tel", phone+"");
			params.put("guest_mobile",telphone+"");
			System.out.println(params);
			return params;	
		}
		// 请求服务器，添加出行人
		private void RequestAddGuestData() {
			AsyncHttpClient client = new AsyncHttpClient();
			// Timeout of 5000 milliseconds; if it expires, the failure toast below is shown.
			client.setTimeout(5000);
			client.post("http://api.example/Interface/AddGuest.ashx", setRequestAddGuestParams(),new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					// An empty or null body is ignored, so the screen stays open with no message.
					if (content!=null&&content.length()>0) {
						ResultState resultState = JSON.parseObject(content, ResultState.class);
						// On ret 0 the server's own message is shown and the form stays open for
						// correction; on ret 1 the screen closes.
						switch (resultState.getRet()) {
						case 0:// 0代表失败。
							MyToast.showTxt(AddTouristAc.this, resultState.getMsg());
							break;
						case 1:// 1代表添加成功
							MyToast.showTxt(AddTouristAc.this, "添加成功！");
							AddTouristAc.this.finish();
							break;
						// Any other ret value gives no feedback.
						default:
							break;
						}
					}
					super.onSuccess(statusCode, content);
				}
				@Override
				public void onFailure(Throwable error, String content) {
					MyToast.showTxt(AddTouristAc.this, "亲，网络堵车了！");
					super.onFailure(error, content);
				}
			});
		}
		@Override
		public void onResume() {
			super.onResume();
			// Reports the page's resume and pause to MobclickAgent, paired with onPause below.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
