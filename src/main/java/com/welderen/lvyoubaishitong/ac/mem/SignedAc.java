/*
 * Runs the online contract signing step for a booking passed in through the Intent. It shows the
 * booking summary, fetches the contract HTML from the server and renders it in a WebView, and
 * turns five agreement checkboxes into 同意/不同意 strings. It then checks the typed email and posts
 * those strings with the order id. The strOne to strFive fields are shared state: onClick writes
 * them and setRequestOrderOnlineSignParams reads them. Setup order matters: views are found first,
 * then initData fills them and builds the dialog, and only then does initListener attach listeners
 * to that dialog.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.ModelOrderInfo;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.SignedStateDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写 在线签约 界面
 */
public class SignedAc extends SwipeBackActivity implements View.OnClickListener{
	
	private MyTopView myTopView;
	
	private TextView tv_fromCity;
	private TextView tv_orderRouteName;
	private TextView tv_orderRouteTimeTime;
	private TextView tv_orderBackTime;
	private TextView tv_totalPrice;
	private TextView tv_totalNum;
	private WebView wv_Content;
	private Button btn_next;
	private LinearLayout layout_nexting;
	private CheckBox cBox_one;	
	private CheckBox cBox_two;	
	private CheckBox cBox_three;	
	private CheckBox cBox_four;	
	private CheckBox cBox_five;	
	private EditText et_email;
	private Pattern pattern;
	private Matcher matcher;
	
	/**
	 * Read from the "ModelOrderInfo" extra in initData and dereferenced there with no null check,
	 * so starting this screen without that extra fails inside onCreate.
	 */
	private ModelOrderInfo orderInfo;//从上个界面传输过来的： 预订信息
	
	private SignedStateDialog signedStateDialog;//订单提交成功的对话框
	
	/**
	 * Trimmed email text, taken when the next button is clicked; judgeEmail and the sign request
	 * both read it.
	 */
	private String strEmail;
	/**
	 * strOne to strFive always hold either "同意" or "不同意". They become the values of ht, jk, ct1,
	 * ct2 and ct3 in the sign request.
	 */
	private String strOne;
	private String strTwo;
	private String strThree;
	private String strFour;
	private String strFive;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_signed);
		setEdgeFromLeft();
		
		// Must come after setContentView, because findViewById only finds views in the layout
		// already inflated.
		findViews();
	}
	
	private void findViews() {
		
		myTopView = (MyTopView) findViewById(R.id.mytopview_singned);
		tv_fromCity = (TextView) findViewById(R.id.tv_signed_fromCity);
		tv_orderRouteName = (TextView) findViewById(R.id.tv_signed_orderRouteName);
		tv_orderRouteTimeTime = (TextView) findViewById(R.id.tv_signed__orderRouteTimeTime);
		tv_orderBackTime = (TextView) findViewById(R.id.tv_signed_orderBackTime);
		tv_totalPrice = (TextView) findViewById(R.id.tv_signed_price);
		tv_totalNum = (TextView) findViewById(R.id.tv_signed_totalNum);
		wv_Content = (WebView) findViewById(R.id.wv_signed_content);
		btn_next = (Button) findViewById(R.id.btn_signed_next);
		layout_nexting = (LinearLayout) findViewById(R.id.layout_signed_nexting);
		cBox_one = (CheckBox) findViewById(R.id.cBox_signed_one);
		cBox_two = (CheckBox) findViewById(R.id.cBox_signed_two);
		cBox_three = (CheckBox) findViewById(R.id.cBox_signed_three);
		cBox_four = (CheckBox) findViewById(R.id.cBox_signed_four);
		cBox_five = (CheckBox) findViewById(R.id.cBox_signed_five);
		et_email = (EditText) findViewById(R.id.et_signed_email);
		
		// initData has to run before initListener, because initListener attaches a listener to
		// signedStateDialog, and initData is where that dialog is created.
		initData();
		
		initListener();
	}
	/**
	 * 功能：初始化数据
	 */
	private void initData() {
		
	    orderInfo = (ModelOrderInfo) getIntent().getSerializableExtra("ModelOrderInfo");
	    
		tv_fromCity.setText(orderInfo.getDCity_Name()+"出发");
		tv_orderRouteName.setText(orderInfo.getOrder_Route_Name());
		
		// Only the part before the first space is shown. For example, "day time" displays as
		// "day". A string with no space is shown whole.
		String[] fromTime = orderInfo.getOrder_Route_Time_Time().split(" ");
		if(fromTime.length>0){
			tv_orderRouteTimeTime.setText(fromTime[0]);
		}
		String[] toTime = orderInfo.getOrder_BackTime().split(" ");
		if(toTime.length>0){
			tv_orderBackTime.setText(toTime[0]);
		}
		tv_totalPrice.setText(orderInfo.getOrder_TotalMoney());
		tv_totalNum.setText(orderInfo.getOrder_TotalNum());	
		
		// The back key can cancel the dialog, but a touch outside it cannot, so the user has to
		// pick one of its buttons or press back.
		signedStateDialog = new SignedStateDialog(this, R.style.MyDialog);
		signedStateDialog.setCancelable(true);
		signedStateDialog.setCanceledOnTouchOutside(false);
		
		/*
		 *     定义 网站协议 的字段，事项
		 */
		cBox_one.setChecked(true);
		// Items one and two are fixed as agreed. They are checked, not clickable and disabled, so
		// strOne and strTwo stay "同意". Items three to five start as "不同意" and change only through
		// onClick.
		cBox_two.setChecked(true);
		cBox_one.setClickable(false);
		cBox_two.setClickable(false);
		strOne = "同意";
		strTwo = "同意";
		strThree = "不同意";
		strFour = "不同意";
		strFive = "不同意";
		
		cBox_one.setEnabled(false);
		cBox_two.setEnabled(false);
		
		// Asynchronous. The WebView stays empty until the contract response arrives and
		// setWebViewProperty loads it.
		RequestShowContractData();
	
	}
	
	/**
	 * 功能：各种监听事件；
	 */
	private void initListener() {
		
		cBox_one.setOnClickListener(this);
		cBox_two.setOnClickListener(this);
		cBox_three.setOnClickListener(this);
		cBox_four.setOnClickListener(this);
		cBox_five.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		myTopView.setOnClickListener(new MyListener() {
			
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				
				case R.id.ibtn_top_back://点击 返回 按钮
					
					// Closes without calling setResult, unlike the two dialog buttons.
					finish();
					
					break;
				}
			}
		});
		
		signedStateDialog.setOnClickListener(new MyListener() {
			
			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_cancel:
					
					signedStateDialog.cancel();
					// Both dialog buttons set result code 200 before finishing, so the calling
					// screen sees 200 whichever button is pressed.
					setResult(200);
					finish();
					break;
				case R.id.btn_dialog_next:
					
					Intent intent = new Intent();
					intent.setClass(SignedAc.this, ContractAndItineraryAc.class);
					// The next button opens ContractAndItineraryAc with the order id, then closes
					// this screen.
					intent.putExtra("orderId", orderInfo.getOrder_Id());
					startActivity(intent);
					signedStateDialog.cancel();
					setResult(200);
					finish();
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	
	/**
	 * 功能：设置webView属性；
	 * @param webView 需要设置监听的webView
	 */
	private void setWebViewProperty(WebView webView,String strHtmlContent) {
		// Turns off zoom and uses single-column layout so the contract text wraps to the WebView
		// width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 拦截超链接，不加载
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app has handled the URL, so tapping a link
				// in the contract never navigates away.
				return true;
			}
		});
		
		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("orderId", ""+orderInfo.getOrder_Id());
		additionalHttpHeaders.put("route_type", ""+orderInfo.getRoute_Type());
	    
		// The HTML string itself is loaded, with about:blank as its base URL, so no page is
		// fetched by URL here.
		webView.loadDataWithBaseURL("about:blank",strHtmlContent,"text/html","utf-8",null);
		webView.setBackgroundColor(getResources().getColor(R.color.gray_f5));
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cBox_signed_one:
			
			// A CheckBox's click listener runs after the box has toggled, so isChecked already
			// gives the new state.
			if(cBox_one.isChecked()){
				strOne = "同意";
			}else{
				strOne = "不同意";
			}
			break;
		case R.id.cBox_signed_two:
			
			if(cBox_two.isChecked()){
				strTwo = "同意";
			}else{
				strTwo = "不同意";
			}
			break;
		case R.id.cBox_signed_three:
			
			if(cBox_three.isChecked()){
				strThree = "同意";
			}else{
				strThree = "不同意";
			}
			break;
		case R.id.cBox_signed_four:
			
			if(cBox_four.isChecked()){
				strFour = "同意";
			}else{
				strFour = "不同意";
			}
			break;
		case R.id.cBox_signed_five:
			
			if(cBox_five.isChecked()){
				strFive = "同意";
			}else{
				strFive = "不同意";
			}
			break;
		case R.id.btn_signed_next:
			
			// Hides the button and shows the progress layout so a second submit can't start. Every
			// path in judgeEmail and in both response callbacks shows the button again.
			btn_next.setVisibility(View.GONE);
			layout_nexting.setVisibility(View.VISIBLE);
			strEmail = et_email.getText().toString().trim();
			
			judgeEmail();
		
			break;
		
		default:
			break;
		}
		
	}



	/**
	 * 功能：回调Handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
	};
	
	/**
	 * 封装 线上合同数据提交 请求的参数；
	 * @return 封装的参数
	 */
	private RequestParams setRequestOrderOnlineSignParams(){
		
		// The five answers are sent as one JSON string in ht_item_json. For example, with only
		// item three ticked it holds ht and jk as 同意, ct1 as 同意, and ct2 and ct3 as 不同意.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ht", strOne);
		jsonObject.put("jk", strTwo);
		jsonObject.put("ct1", strThree);
		jsonObject.put("ct2", strFour);
		jsonObject.put("ct3", strFive);
		
		RequestParams params = new RequestParams();
		params.put("orderId", orderInfo.getOrder_Id());
		params.put("email", strEmail);
		params.put("ht_item_json",jsonObject.toString());
		
		System.out.println(params);
		return params;
	}
	
	/**
	 * 发出 线上合同数据提交 请求，返回数据；
	 */
	private void RequestOrderOnlineSignData() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Signing gets a 15 second timeout, while the contract fetch gets 5 seconds.
		client.setTimeout(15000);
		client.post("http://app.example/Interface/OrderOnlineSign.ashx",setRequestOrderOnlineSignParams(), 
				new AsyncHttpResponseHandler(){

		
					@Override
					public void onSuccess(int statusCode, String content) {
						
						// An empty or null body shows nothing to the user, but the button is still
						// restored below.
						if(content!=null&&content.length()>0){
							ResultState resultState = JSON.parseObject(content,ResultState.class);
							// A ret of 0 shows the server's message, and a ret of 1 opens the
							// success dialog. Any other value only restores the button.
							switch (resultState.getRet()) {
							case 0://0：签约失败
								
								MyToast.showTxt(SignedAc.this, resultState.getMsg());
								
								break;
							case 1://1: 成功
								
								signedStateDialog.show();
								break;
							
							default:
								break;
							}
						}
						System.out.println("--onSuccess");
						// The button is restored on both success and failure, so the user can
						// submit again after a failed sign or a failure message.
						btn_next.setVisibility(View.VISIBLE);
						layout_nexting.setVisibility(View.GONE);
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("--onFailure");
						// A network failure or timeout only shows a toast. The answers and email
						// stay as they were, so a retry sends the same data.
						MyToast.showTxt(SignedAc.this, "亲，网络堵车了！");
						btn_next.setVisibility(View.VISIBLE);
						layout_nexting.setVisibility(View.GONE);
						super.onFailure(error, content);
					}
					
		});
	}
	
	/**
	 * 向服务器发出 “显示合同请求” 请求，包括：标题、内容；
	 * @return 封装的参数
	 */
	private RequestParams setRequestShowContractParams(){
		
		RequestParams params = new RequestParams();
		params.put("orderId", orderInfo.getOrder_Id());
		params.put("route_type", orderInfo.getRoute_Type());
		
		return params;
	}
	
	/**
	 * 功能：向服务器发出 “显示合同请求” 请求，  请求  标题、内容；
	 */
	private void RequestShowContractData() {
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/ShowContract.ashx",setRequestShowContractParams(), 
				new AsyncHttpResponseHandler(){

		
					@Override
					public void onSuccess(int statusCode, String content) {
						
						// An empty contract body leaves the WebView blank and shows no toast. Only
						// onFailure tells the user.
						if(content!=null&&content.length()>0){
							
							setWebViewProperty(wv_Content, content);
						}
						
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(SignedAc.this, "获取合同信息-失败！");
						super.onFailure(error, content);
					}
					
		});
	}
	
	public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause called in pairs to time this page's session.
        MobclickAgent.onResume(this);
    }
	 public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	 }
    
	 
	 private void judgeEmail(){
		 // strEmail is already trimmed, so input of only spaces counts as empty.
		 if (strEmail.length() <= 0) {
				et_email.setError("邮箱不能为空~");
				et_email.requestFocus();
				btn_next.setVisibility(View.VISIBLE);
				layout_nexting.setVisibility(View.GONE);

			} else {
				/*
				 * 如果输入的不是邮箱格式
				 */
				String regEx1 = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
				pattern = Pattern.compile(regEx1, Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(strEmail);
				System.out.println("email" + matcher.matches() + "," + strEmail
						+ "\n");
				if (!matcher.matches()) {

					// An invalid email stops the submit here and shows the button again, so no
					// request is sent.
					et_email.setError("请输入正确的邮箱~");
					et_email.requestFocus();
					btn_next.setVisibility(View.VISIBLE);
					layout_nexting.setVisibility(View.GONE);
				} else {
					RequestOrderOnlineSignData();//发送网络请求，上传 填写的 在线签约信息

				}
			}
	 }
	 
}
