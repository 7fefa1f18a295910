/*
 * Shows a contact page whose HTML comes from a server request. onCreate calls findViews, which
 * shows a spinner, configures the WebView and posts an empty request. A non-empty JSON reply is
 * parsed into the contact field and message 1 is sent to mHandler, which loads the HTML and closes
 * the spinner. On an empty reply or a failure, the spinner closes and nothing is shown to the
 * user. Resume and pause are reported to MobclickAgent.
 */
package com.welderen.lvyoubaishitong.ac.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.Contact;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

public class ContactusAc extends SwipeBackActivity
{
	private MyTopView myTopView;
	private ProgressDialog progressDialog;
	private WebView webView_content;
	/**
	 * Filled in onSuccess before message 1 is sent; mHandler reads its data for rendering.
	 */
	private Contact contact;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_contactus);
		setEdgeFromLeft();
		findViews();
	}
	
	/**
	 * Acts only on what == 1 and ignores other codes. It is the single place where the contact
	 * HTML reaches the WebView.
	 */
	private Handler mHandler=new Handler()
	{
		public void dispatchMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1:
				// The reply's HTML string becomes the page directly, with a blank base URL and
				// UTF-8 encoding.
				webView_content.loadDataWithBaseURL("about:blank", contact.getData(),"text/html", "utf-8", null);
				webView_content.setBackgroundColor(getResources().getColor(R.color.gray_f5));
				progressDialog.cancel();
				break;
			}
		};
	};

	private void findViews()
	{
		myTopView=(MyTopView)findViewById(R.id.mytopview_contactus);
		webView_content=(WebView)findViewById(R.id.wv_contactus_content);//设置页面中的web，可设置webview内容，会自动适应页面大小
		
		// Created and shown before the request starts, since each response branch cancels it.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The back key may close the spinner, but outside taps may not; the request continues
		// either way.
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		
		//顶部条的点击回调
		myTopView.setOnClickListener(new MyListener()
		{
			@Override
			public void OnClick(View v)
			{
				System.out.println(v.getId());
				switch(v.getId())
				{
				// Only the top bar's back button has an action: it finishes this screen.
				case R.id.ibtn_top_back:
					finish();
				break;
				}
			}
		});
		
		// The WebView is configured before the request so the settings apply when content arrives.
		setWebView();
		RequestData();//加载数据
	}
	/**
	 * 设置Webview
	 */
	private void setWebView()
	{
		WebSettings webSettings=webView_content.getSettings();
		webSettings.setSupportZoom(false);//不支持双击，两次放大功能
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(false);//不显示放大，缩小按钮
		webSettings.setJavaScriptEnabled(false);//不支持与js交互
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置只适应单列
	}
	
	/**
	 * 返回请求参数
	 * @return
	 */
	private RequestParams setRequestParams()
	{
		// Returns an empty parameter set, so the post sends no fields.
		return new RequestParams();
	}
	
	/**
	 * 加载数据
	 */
	private void RequestData()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// 5000 ms: slower replies are routed to onFailure.
		client.setTimeout(5000);//设置请求超时时间
		client.post("http://app.example/Interface/GetContact.ashx", setRequestParams(), new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode,String content)
			{
				// If the body is null or empty, only the spinner is closed, so the page stays
				// blank with no message.
				if(content!=null&&content.length()>0)
				{
					contact=JSON.parseObject(content, Contact.class);
					mHandler.sendEmptyMessage(1);
				}else
				{
					progressDialog.cancel();
				}
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable error, String content)
			{
				// A failed request also just closes the spinner; no toast is shown here.
				progressDialog.cancel();
				super.onFailure(error, content);
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Matches the onPause report below for this screen's analytics.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
