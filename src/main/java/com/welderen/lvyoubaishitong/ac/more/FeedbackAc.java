/*
 * Collects a feedback text and an e-mail address and posts them with the stored user id. A tap on
 * submit checks that the user is logged in, that both fields are non-empty after trimming, and
 * that the e-mail matches a pattern. It then disables the button and calls RequestData, whose
 * callbacks re-enable it. setRequestParams reads the values that onClick stored in compl_content
 * and contact, so they must be set before RequestData runs. A reply with ret 1 closes the screen;
 * any other reply or a failure shows a toast.
 */
package com.welderen.lvyoubaishitong.ac.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackAc extends SwipeBackActivity implements View.OnClickListener
{
	/********************控件**********************/
	private MyTopView myTopView;
	private EditText et_content;
	private EditText et_email;
	private Button btn_submit;
	
	/********************变量**********************/
	private SharedPreferences spMember;//用户信息本地值
	/**
	 * compl_content and contact hold the trimmed field values captured in onClick just before
	 * RequestData; they are not re-read from the views later.
	 */
	private String compl_content;
	private String contact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_feedback);
		setEdgeFromLeft();
		findViews();
	}

	private void findViews()
	{
		myTopView=(MyTopView)findViewById(R.id.mytopview_feedback);
		et_content=(EditText)findViewById(R.id.et_feedback_content);
		et_email=(EditText)findViewById(R.id.et_feedback_email);
		btn_submit=(Button)findViewById(R.id.btn_feedback_submit);
		btn_submit.setOnClickListener(this);
		//顶部条的点击回调
		myTopView.setOnClickListener(new MyListener()
		{
			@Override
			public void OnClick(View v)
			{
				System.out.println(v.getId());
				switch(v.getId())
				{
				case R.id.ibtn_top_back:
					finish();
				break;
				}
			}
		});
		
		// Runs at the end of onCreate, so spMember is set before any click can reach onClick.
		initData();//加载数据
	}
	
	/**
	 * 返回请求参数
	 * @return
	 */
	private RequestParams setRequestParams()
	{
		RequestParams params =new RequestParams();
		// If no id is stored, the default -1 is sent as the string "-1".
		params.put("userid", spMember.getLong("login_User_ID", -1)+"");
		params.put("compl_content", compl_content);
		params.put("contact", contact);
		return params;
	}
	
	/**
	 * 请求数据
	 */
	private void RequestData()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);//设置请求超时时间
		client.post("http://app.example/Interface/AddBest_UserIdea.ashx", setRequestParams(), new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode,String content)
			{
				if(content!=null&&content.length()>0)
				{
					ResultState rs=JSON.parseObject(content, ResultState.class);
					// ret 0 shows the server's own msg, and ret 1 confirms and closes the screen.
					// Any other value gets the generic network toast.
					switch (rs.getRet()) 
					{
					//失败
					case 0:
						MyToast.showTxt(FeedbackAc.this, rs.getMsg());
					break;
					//成功
					case 1:
						MyToast.showTxt(FeedbackAc.this, "提交成功！");
						finish();
					break;
					default:
						MyToast.showTxt(FeedbackAc.this, "亲，网络堵车了！");
					break;
					}
				}
				// Runs on every success path, including an empty body, and undoes the disable done
				// in onClick before sending.
				btn_submit.setEnabled(true);
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable error, String content)
			{
				// A failed request shows the network toast and then frees the button for another
				// try.
				MyToast.showTxt(FeedbackAc.this, "亲，网络堵车了！");
				btn_submit.setEnabled(true);
				super.onFailure(error, content);
			}
		});
	}
	
	private void initData()
	{
		spMember=getSharedPreferences("MemberInfo", Context.MODE_APPEND);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_feedback_submit:
			// If the stored login_State is false or missing, only the not-logged-in toast is shown
			// and nothing is sent.
			if(spMember.getBoolean("login_State", false))
			{
				compl_content=et_content.getText().toString().trim();
				contact=et_email.getText().toString().trim();
				// Trimming first means input made only of spaces counts as empty.
				if(compl_content.length()>0)
				{
					if(contact.length()>0)
					{
						Pattern pattern=Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",Pattern.CASE_INSENSITIVE);
						Matcher matcher=pattern.matcher(contact);
						if(matcher.matches())
						{
							// Disabled before sending so that repeated taps cannot post the same
							// feedback twice; both callbacks re-enable it.
							btn_submit.setEnabled(false);
							RequestData();//请求提交信息
						}else 
						{
							et_email.setError("请输入正确的邮箱~");
							et_email.requestFocus();
						}
					}else 
					{
						et_email.requestFocus();
						et_email.setError("邮箱不能为空~");
					}
				}else 
				{
					et_content.requestFocus();
					et_content.setError("意见或建议不能为空~");
				}
			}else MyToast.showTxt(FeedbackAc.this, "亲，还没有登录！");
		break;
		}
	}
}
