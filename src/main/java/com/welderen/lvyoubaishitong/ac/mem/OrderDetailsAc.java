/*
 * Shows one tour order fetched by its id and lets the member cancel it, go on to signing, pay for
 * it, or rate the trip once the group is back. onCreate binds the views; initData then shows a
 * spinner, reads orderid and rid from the launching Intent, and fires the order-details and
 * hot-destination requests. The order response refills three shared lists in place and posts
 * message 1 to mHandler, which fills the fields and picks which bottom buttons and rating section
 * are visible. Each action button is made unclickable while its request runs and clickable again
 * in that request's callbacks. Payment hands a signed order string to the AliPay SDK on a worker
 * thread, and the result comes back through mPayHandler.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.sdk.AliPay;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.CheckAdapter;
import com.welderen.lvyoubaishitong.adapter.GuestAdapter;
import com.welderen.lvyoubaishitong.entity.HotRouteCat;
import com.welderen.lvyoubaishitong.entity.HotRouteCatData;
import com.welderen.lvyoubaishitong.entity.ModelOrderInfo;
import com.welderen.lvyoubaishitong.entity.ModelOrder_Guest;
import com.welderen.lvyoubaishitong.entity.ModelOrder_Price;
import com.welderen.lvyoubaishitong.entity.OrderDetails;
import com.welderen.lvyoubaishitong.entity.OrderDetailsData;
import com.welderen.lvyoubaishitong.entity.PayDetail;
import com.welderen.lvyoubaishitong.entity.PayDetailData;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.pay.Result;
import com.welderen.lvyoubaishitong.pay.Rsa;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyGridView;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utility;
import com.welderen.lvyoubaishitong.view.MyRatingBarDialog;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Screen for one order, fed by the orderid and rid Intent extras; it is also the click listener
 * for its rating rows and action buttons, which onClick tells apart by view id.
 */
public class OrderDetailsAc extends SwipeBackActivity implements View.OnClickListener {

	private LinearLayout layout_xingcheng, layout_zhusu, layout_daoyou,
			layout_jiaotong, layout_ydguocheng;
	private LinearLayout layout_ddpj, layout_bottom;

	private Button btn_cancelOrder, btn_toSigned, btn_toPay;

	private TextView tv_state, tv_totalMoney, tv_orderId, tv_orderRouteName,
			tv_fromCity, tv_orderRouteTimeTime, tv_orderBackTime, tv_totalNum,
			tv_orderHead, tv_orderEmail, tv_orderMobile, tv_orderTel;
	private TextView tv_branchName, tv_name, tv_branchTel, tv_branchAddress,
			tv_hotRouteCat;

	private RatingBar rb_xingcheng, rb_zhusu, rb_daoyou, rb_jiaotong,
			rb_ydguocheng;

	private EditText et_content, et_nextRoute;

	private MyGridView gv_month, gv_budget;

	private Button btn_submitEvaluate;

	private ListView lv_ykxx;// ---客人

	private MyRatingBarDialog dialog;// 满意度dialog

	/**
	 * The bar that the satisfaction dialog's confirm button writes into; each rating row sets it
	 * just before the dialog opens.
	 */
	private RatingBar currentRatingBar;

	/**
	 * Option lists for the month and budget grids, one map per option holding an isChecked Boolean
	 * and its display text.
	 */
	private List<HashMap<String, Object>> monthsData, budgetsData;

	private MyTopView myTopView;

	private List<ModelOrder_Price> modelOrder_Prices;

	/**
	 * This exact list instance is bound to guestAdapter, so responses must refill it with clear
	 * and add rather than assign a new list.
	 */
	private List<ModelOrder_Guest> modelOrder_Guests;

	/**
	 * Every reader uses only element 0, so the sign and pay actions expect the details response to
	 * have loaded first.
	 */
	private List<ModelOrderInfo> modelOrderInfos;

	private GuestAdapter guestAdapter;

	private SharedPreferences spMember;

	/**
	 * Evaluation values captured by onClick just before the comment request and read back when its
	 * parameters are built.
	 */
	private String str_content, str_nextRoute, strType, strnexttime,
			strNextMoney, strScore;

	/**
	 * Ids from the launching Intent, -1 when the extra is absent; orderid keys the details,
	 * comment and cancel requests, and rid goes with the comment request.
	 */
	private long rid, orderid;

	private OrderDetails orderDetails;

	private OrderDetailsData orderDetailsData;

	/**
	 * Payment values from the create-pay-detail response, including the partner, seller, notify
	 * URL and the key used to sign the order string.
	 */
	private PayDetailData payDetailData;

	private ProgressDialog progressDialog;

	/**
	 * Binds the layout, enables swipe-back from the left edge, then calls findViews, which also
	 * starts loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_details);
		setEdgeFromLeft();
		findViews();
	}

	// ---find组件
	private void findViews() {
		// All views must be found before initData runs, because it attaches adapters to them and
		// the response handler writes into them.
		myTopView = (MyTopView) findViewById(R.id.mytopview_login);

		layout_xingcheng = (LinearLayout) findViewById(R.id.layout_order_details_xingcheng);
		layout_zhusu = (LinearLayout) findViewById(R.id.layout_order_details_zhushu);
		layout_daoyou = (LinearLayout) findViewById(R.id.layout_order_details_daoyou);
		layout_jiaotong = (LinearLayout) findViewById(R.id.layout_order_details_jiaotong);
		layout_ydguocheng = (LinearLayout) findViewById(R.id.layout_order_details_ydguocheng);
		layout_ddpj = (LinearLayout) findViewById(R.id.layout_order_details_ddpj);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_order_details_bottom);

		btn_cancelOrder = (Button) findViewById(R.id.btn_order_details_cancelOrder);
		btn_toSigned = (Button) findViewById(R.id.btn_order_details_toSigned);
		btn_toPay = (Button) findViewById(R.id.btn_order_details_toPay);

		tv_state = (TextView) findViewById(R.id.tv_order_details_state);
		tv_totalMoney = (TextView) findViewById(R.id.tv_order_details_totalMoney);
		tv_orderId = (TextView) findViewById(R.id.tv_order_details_orderId);
		tv_orderRouteName = (TextView) findViewById(R.id.tv_order_details_orderRouteName);
		tv_fromCity = (TextView) findViewById(R.id.tv_order_details_fromCity);
		tv_orderRouteTimeTime = (TextView) findViewById(R.id.tv_order_details_orderRouteTimeTime);
		tv_orderBackTime = (TextView) findViewById(R.id.tv_order_details_orderBackTime);
		tv_totalNum = (TextView) findViewById(R.id.tv_order_details_totalNum);
		tv_orderHead = (TextView) findViewById(R.id.tv_order_details_orderHead);
		tv_orderEmail = (TextView) findViewById(R.id.tv_order_details_orderEmail);
		tv_orderMobile = (TextView) findViewById(R.id.tv_order_details_orderMobile);
		tv_orderTel = (TextView) findViewById(R.id.tv_order_details_orderTel);
		lv_ykxx = (ListView) findViewById(R.id.lv_order_details_ykxx);
		tv_branchName = (TextView) findViewById(R.id.tv_order_details_branchName);
		tv_name = (TextView) findViewById(R.id.tv_order_details_name);
		tv_branchTel = (TextView) findViewById(R.id.tv_order_details_branchTel);
		tv_branchAddress = (TextView) findViewById(R.id.tv_order_details_branchAddress);

		rb_xingcheng = (RatingBar) findViewById(R.id.rb_order_details_xingcheng);
		rb_zhusu = (RatingBar) findViewById(R.id.rb_order_details_zhushu);
		rb_daoyou = (RatingBar) findViewById(R.id.rb_order_details_daoyou);
		rb_jiaotong = (RatingBar) findViewById(R.id.rb_order_details_jiaotong);
		rb_ydguocheng = (RatingBar) findViewById(R.id.rb_order_details_ydguocheng);

		et_content = (EditText) findViewById(R.id.et_order_details_content);
		et_nextRoute = (EditText) findViewById(R.id.et_order_details_nextRoute);

		gv_month = (MyGridView) findViewById(R.id.gview_order_details_month);
		gv_budget = (MyGridView) findViewById(R.id.gview_order_details_budget);

		tv_hotRouteCat = (TextView) findViewById(R.id.tv_order_details_hotRouteCat);

		btn_submitEvaluate = (Button) findViewById(R.id.btn_order_details_submitEvaluate);
		// Data setup comes before listener setup, so the lists and requests exist before any click
		// can arrive.
		initData();
		initOnClickListener();
	}

	// ---初始化data
	private void initData() {
		// Can be dismissed with back but not by touching outside; it is closed in mHandler or in
		// the details failure callback.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		orderid = getIntent().getLongExtra("orderid", -1);
		rid = getIntent().getLongExtra("rid", -1);

		// Holds the member record; login_User_ID is read from it for the cancel and comment
		// requests, defaulting to -1.
		spMember = getSharedPreferences("MemberInfo", Context.MODE_APPEND);
		modelOrderInfos = new ArrayList<ModelOrderInfo>();
		modelOrder_Prices = new ArrayList<ModelOrder_Price>();
		modelOrder_Guests = new ArrayList<ModelOrder_Guest>();
		// The adapter keeps a reference to modelOrder_Guests, which is why later refills edit this
		// same list.
		guestAdapter = new GuestAdapter(this, modelOrder_Guests);
		lv_ykxx.setAdapter(guestAdapter);
		// Fires asynchronously; its result is applied later via mHandler, so the rest of setup
		// runs before any order data exists.
		RequestData();
		dialog = new MyRatingBarDialog(this, R.style.MyDialog);

		monthsData = new ArrayList<HashMap<String, Object>>();
		budgetsData = new ArrayList<HashMap<String, Object>>();
		String[] monthsStr = getResources().getStringArray(R.array.month);
		String[] budgetsStr = getResources().getStringArray(R.array.budget);
		for (int i = 0; i < monthsStr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Only the first option starts checked. For an array of four entries, index 0 gets
			// true and indexes 1 to 3 get false.
			if (i == 0) {
				map.put("isChecked", true);
			} else {
				map.put("isChecked", false);
			}
			map.put("text", monthsStr[i]);
			monthsData.add(map);
		}

		for (int i = 0; i < budgetsStr.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (i == 0) {
				map.put("isChecked", true);
			} else {
				map.put("isChecked", false);
			}
			map.put("text", budgetsStr[i]);
			budgetsData.add(map);
		}

		// onClick reads the isChecked values from these same map lists at submit time.
		CheckAdapter monthAdapter = new CheckAdapter(this, monthsData);
		CheckAdapter budgetsAdapter = new CheckAdapter(this, budgetsData);
		gv_month.setAdapter(monthAdapter);
		gv_budget.setAdapter(budgetsAdapter);

		// Independent of the order request; it only fills tv_hotRouteCat.
		RequestGet_HotRouteCatData();
	}

	// ---初始化onlick监听
	private void initOnClickListener() {
		layout_xingcheng.setOnClickListener(this);
		layout_zhusu.setOnClickListener(this);
		layout_daoyou.setOnClickListener(this);
		layout_jiaotong.setOnClickListener(this);
		layout_ydguocheng.setOnClickListener(this);

		btn_cancelOrder.setOnClickListener(this);
		btn_toSigned.setOnClickListener(this);
		btn_toPay.setOnClickListener(this);

		btn_submitEvaluate.setOnClickListener(this);

		// The top bar reports clicks through MyListener; only the back button id is handled, and
		// it closes the screen.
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
		switch (v.getId()) {
		case R.id.btn_order_details_cancelOrder:
			btn_cancelOrder.setClickable(false);
			RequestCancel_OrderData();
			break;
		case R.id.btn_order_details_toSigned:
			btn_toSigned.setClickable(false);
			// Passes the first order record to SignedAc under request code 100; the button is
			// re-enabled right away since no network call is pending, and onActivityResult later
			// swaps it for the pay button.
			Intent intent = new Intent(this, SignedAc.class);
			intent.putExtra("ModelOrderInfo", modelOrderInfos.get(0));
			startActivityForResult(intent, 100);
			btn_toSigned.setClickable(true);
			break;
		case R.id.btn_order_details_toPay:
			// Stays unclickable until the create-pay-detail request fails, reports an error, or
			// the pay result reaches mPayHandler.
			btn_toPay.setClickable(false);
			RequestCreate_PayDetailData();
			break;
		case R.id.btn_order_details_submitEvaluate:
			btn_submitEvaluate.setClickable(false);
			// ---评论信息，满意度，下次出游时间，下次预算
			str_content = et_content.getText().toString().trim();
			// strType and strScore are comma lists matched by position: the five type codes line
			// up with rb_xingcheng, rb_zhusu, rb_daoyou, rb_jiaotong and rb_ydguocheng in that
			// order, so reordering either side mismatches them.
			str_nextRoute = et_nextRoute.getText().toString().trim();
			// ---type
			strType = "1,3,2,4,6";
			// ---score
			strScore = getRatingBarValue(rb_xingcheng) + ","
					+ getRatingBarValue(rb_zhusu) + ","
					+ getRatingBarValue(rb_daoyou) + ","
					+ getRatingBarValue(rb_jiaotong) + ","
					+ getRatingBarValue(rb_ydguocheng);

			// ---nexttime
			for (HashMap<String, Object> hashMap : monthsData) {
				// Takes the text of the first checked month; if none is checked, strnexttime keeps
				// its previous value, null on the first submit.
				boolean isChecked = Boolean.valueOf(hashMap.get("isChecked")
						.toString());
				if (isChecked) {
					strnexttime = hashMap.get("text").toString();
					break;
				}
			}

			// ---nextmoney
			for (HashMap<String, Object> hashMap : budgetsData) {
				boolean isChecked = Boolean.valueOf(hashMap.get("isChecked")
						.toString());
				if (isChecked) {
					String str = hashMap.get("text").toString();
					// The any-budget option (都可以) is sent as 0.
					if (str.equalsIgnoreCase("都可以")) {
						strNextMoney = "0";
					} else {
						// Other ranges have each hyphen doubled, so a text such as 1000-2000 goes
						// out as 1000--2000.
						strNextMoney = str.replace("-", "--");
					}
					break;
				}
			}

			// Both text fields are required; the first empty one gets focus and an error, and the
			// button is re-enabled so the user can retry without a request being sent.
			if (str_content.length() <= 0) {
				et_content.requestFocus();
				et_content.setError("不能为空~");
				btn_submitEvaluate.setClickable(true);
			} else if (str_nextRoute.length() <= 0) {
				et_nextRoute.requestFocus();
				et_nextRoute.setError("不能为空~");
				btn_submitEvaluate.setClickable(true);
			} else {
				RequestAdd_RouteCommentData();
			}
			break;
		case R.id.layout_order_details_xingcheng:
			// Each rating row records which bar the dialog should update and gives the dialog its
			// own title.
			currentRatingBar = rb_xingcheng;
			ShowRatingBarDialog("行程");
			break;
		case R.id.layout_order_details_zhushu:
			currentRatingBar = rb_zhusu;
			ShowRatingBarDialog("住宿");
			break;
		case R.id.layout_order_details_daoyou:
			currentRatingBar = rb_daoyou;
			ShowRatingBarDialog("导游");
			break;
		case R.id.layout_order_details_jiaotong:
			currentRatingBar = rb_jiaotong;
			ShowRatingBarDialog("交通");
			break;
		case R.id.layout_order_details_ydguocheng:
			currentRatingBar = rb_ydguocheng;
			ShowRatingBarDialog("预定过程");
			break;

		default:
			break;
		}
	}

	/**
	 * Buckets a rating into a score string: 0 to 1 gives 1, above 1 up to 2 gives 2, above 2 up to
	 * 3 gives 3, anything else null. For example 2.5 gives 3, and 1.0 gives 1 because each range
	 * includes its upper bound.
	 */
	private String getRatingBarValue(RatingBar rbar) {
		String strValue;
		if (rbar.getRating() >= 0 && rbar.getRating() <= 1) {
			strValue = "1";
		} else if (rbar.getRating() > 1d && rbar.getRating() <= 2) {
			strValue = "2";
		} else if (rbar.getRating() > 2d && rbar.getRating() <= 3) {
			strValue = "3";
		} else {
			strValue = null;
		}
		return strValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 is the SignedAc launch; a result code of 200 is treated as signed, so
		// the sign button is hidden and the pay button shown without reloading the order.
		if (requestCode == 100 && resultCode == 200) {
			btn_toSigned.setVisibility(View.GONE);
			btn_toPay.setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ---满意度评分dialog---
	private void ShowRatingBarDialog(String str) {

		// The isShowing check keeps a second tap from reopening or resetting a dialog that is
		// already visible.
		if (!dialog.isShowing()) {
			dialog.show();
			// Every opening starts the dialog at 5, whatever the chosen bar currently holds.
			dialog.settvText(str);
			dialog.setDishRating(5f);
			dialog.setOnClickListener(new MyListener() {

				@Override
				public void OnClick(View v) {
					switch (v.getId()) {
					// ---取消
					case R.id.btn_dialog_count_cancel:
						dialog.cancel();
						break;
					// ---确定
					case R.id.btn_dialog_count_next:
						// Confirm copies the dialog's rating into the bar chosen last; cancel
						// leaves that bar unchanged.
						currentRatingBar.setRating(dialog.getDishRating());
						dialog.cancel();
						break;
					default:
						break;
					}

				}
			});
		}
	}

	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid + "");
		return params;
	}

	// ---获取订单详情---
	private void RequestData() {
		// 10-second timeout; the response is parsed in the callback and handed to mHandler as
		// message 1.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("http://app.tour-api.example/Interface/GetOrderDetails.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							Log.i("", content);
							// The body wraps a Data string that is itself JSON, so it is parsed
							// twice; OrderInfo, OrderPrice and Order_Guest inside it are JSON
							// array strings parsed a third time.
							orderDetails = JSON.parseObject(content,
									OrderDetails.class);
							if (orderDetails.getData() != null
									&& orderDetails.getData().length() > 0) {
								// ---orderDetailsData
								orderDetailsData = JSON.parseObject(
										orderDetails.getData(),
										OrderDetailsData.class);

								// ---modelOrderInfos
								if (orderDetailsData.getOrderInfo() != null
										&& orderDetailsData.getOrderInfo()
												.length() > 0) {
									List<ModelOrderInfo> orderInfos = JSON
											.parseArray(orderDetailsData
													.getOrderInfo(),
													ModelOrderInfo.class);
									// Cleared and refilled only when the array string is
									// non-empty, so a missing or empty section keeps the previous
									// contents.
									modelOrderInfos.clear();
									for (ModelOrderInfo modelOrderInfo : orderInfos) {
										modelOrderInfos.add(modelOrderInfo);
									}
								}

								// ---modelOrder_Prices
								if (orderDetailsData.getOrderPrice() != null
										&& orderDetailsData.getOrderPrice()
												.length() > 0) {
									List<ModelOrder_Price> order_Prices = JSON
											.parseArray(
													orderDetailsData
															.getOrderPrice(),
													ModelOrder_Price.class);
									modelOrder_Prices.clear();
									for (ModelOrder_Price modelOrder_Price : order_Prices) {
										modelOrder_Prices.add(modelOrder_Price);
									}
								}

								// ---modelOrder_Guests
								if (orderDetailsData.getOrder_Guest() != null
										&& orderDetailsData.getOrder_Guest()
												.length() > 0) {
									List<ModelOrder_Guest> order_Guests = JSON
											.parseArray(
													orderDetailsData
															.getOrder_Guest(),
													ModelOrder_Guest.class);
									// guestAdapter holds this instance, so notifyDataSetChanged in
									// mHandler shows the new guests.
									modelOrder_Guests.clear();
									for (ModelOrder_Guest modelOrder_Guest : order_Guests) {
										modelOrder_Guests.add(modelOrder_Guest);
									}
								}
							}
							// Sent for any non-empty body, even when Data was empty; mHandler then
							// finds no order record and only closes the spinner.
							mHandler.sendEmptyMessage(1);
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request only closes the spinner and leaves the views empty.
						progressDialog.cancel();
						super.onFailure(error, content);
					}
				});

	}

	// ---填充数据
	private Handler mHandler = new Handler() {
		// Overrides dispatchMessage, so every message to this handler arrives here directly;
		// message 1 renders element 0 of modelOrderInfos.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (modelOrderInfos != null && modelOrderInfos.size() > 0) {
					int order_status = Integer.valueOf(modelOrderInfos.get(0)
							.getOrder_Status());
					// The evaluation section is hidden for every listed status except 105; an
					// unlisted status leaves it visible.
					layout_ddpj.setVisibility(View.VISIBLE);
					switch (order_status) {
					case 100:
						tv_state.setText("待确定");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 101:
						tv_state.setText("已确定");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 102:
						tv_state.setText("已签约");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 103:
						tv_state.setText("已付款");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 104:
						tv_state.setText("已出游");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 105:
						tv_state.setText("已回团");
						layout_ddpj.setVisibility(View.VISIBLE);
						break;
					case 106:
						tv_state.setText("已完成");
						layout_ddpj.setVisibility(View.GONE);
						break;
					case 200:
						tv_state.setText("已取消");
						layout_ddpj.setVisibility(View.GONE);
						break;
					default:
						break;
					}

					tv_totalMoney.setText(modelOrderInfos.get(0)
							.getOrder_TotalMoney());
					tv_orderId.setText(modelOrderInfos.get(0).getOrder_Id()
							+ "");
					tv_orderRouteName.setText(modelOrderInfos.get(0)
							.getOrder_Route_Name());
					tv_fromCity.setText(modelOrderInfos.get(0).getDCity_Name());

					// Only the text before the first space is shown, dropping the time part of a
					// date-time value; a value with no space is shown whole.
					String[] fromTime = modelOrderInfos.get(0)
							.getOrder_Route_Time_Time().split(" ");
					if (fromTime.length > 0) {
						tv_orderRouteTimeTime.setText(fromTime[0]);
					}

					String[] toTime = modelOrderInfos.get(0)
							.getOrder_BackTime().split(" ");
					if (toTime.length > 0) {
						tv_orderBackTime.setText(toTime[0]);
					}

					tv_totalNum.setText(modelOrderInfos.get(0)
							.getOrder_TotalNum()
							+ "");
					tv_orderHead.setText(modelOrderInfos.get(0).getOrder_Head());
					tv_orderEmail.setText(modelOrderInfos.get(0)
							.getOrder_Email());
					tv_orderMobile.setText(modelOrderInfos.get(0)
							.getOrder_Mobile());
					tv_orderTel.setText(modelOrderInfos.get(0).getOrder_Tel());

					// After the adapter refresh the list height is recomputed from its rows, so
					// every guest row takes up space.
					guestAdapter.notifyDataSetChanged();
					new Utility(OrderDetailsAc.this)
							.setListViewHeightBasedOnChildren(lv_ykxx);

					tv_branchName.setText(modelOrderInfos.get(0)
							.getOutlets_Name());
					tv_name.setText(modelOrderInfos.get(0).getBranch_Head());
					tv_branchTel.setText(modelOrderInfos.get(0)
							.getBranch_HeadTel());
					tv_branchAddress.setText(modelOrderInfos.get(0)
							.getBranch_Addr());
					// Contract status and order status together decide the bottom buttons.
					// Example: contract 100 with order 101 shows cancel and sign and hides pay;
					// contract 101 with order 102 shows cancel and pay; order 103 hides the bar
					// under either contract status.
					int order_Contract_Status = Integer.valueOf(modelOrderInfos
							.get(0).getOrder_Contract_Status());

					switch (order_Contract_Status) {
					case 100:
						// Orders with status 200 or 100 skip this branch, so the bar keeps
						// whatever visibility it already had.
						if (order_status != 200 && order_status != 100) {
							layout_bottom.setVisibility(View.VISIBLE);
							btn_cancelOrder.setVisibility(View.VISIBLE);
							btn_toSigned.setVisibility(View.VISIBLE);
							btn_toPay.setVisibility(View.GONE);
						}
						if (order_status == 103) {
							layout_bottom.setVisibility(View.GONE);
						}
						break;
					case 101:
						if (order_status != 200 && order_status != 100&&order_status!=103) {
							layout_bottom.setVisibility(View.VISIBLE);
							btn_cancelOrder.setVisibility(View.VISIBLE);
							btn_toSigned.setVisibility(View.GONE);
							btn_toPay.setVisibility(View.VISIBLE);
						}
						
						if (order_status == 103) {
							layout_bottom.setVisibility(View.GONE);
						}
						break;
					// Contract statuses 102, 200 and 301 hide the whole bar; any other unlisted
					// value leaves it untouched.
					case 102:
						layout_bottom.setVisibility(View.GONE);
						break;
					case 200:
						layout_bottom.setVisibility(View.GONE);
						break;
					case 301:
						layout_bottom.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
				// Closes the spinner for every message 1, whether or not an order record was
				// found.
				progressDialog.cancel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each value is joined with an empty string, which turns a null field into the text null, so
	 * unset values are still sent.
	 */
	private RequestParams setRequestAdd_RouteCommentParams() {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid + "");
		params.put("rid", rid + "");
		// Read at submit time, so it reflects the member stored at that moment; -1 when none is
		// stored.
		params.put("userid", spMember.getLong("login_User_ID", -1) + "");
		params.put("strContent", str_content + "");
		params.put("strNextDest", str_nextRoute + "");
		// ---type
		params.put("strType", strType + "");
		params.put("strScore", strScore + "");
		params.put("strnexttime", strnexttime + "");
		params.put("strNextMoney", strNextMoney + "");
		return params;
	}

	// ---提交线路评论---
	private void RequestAdd_RouteCommentData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("http://app.tour-api.example/Interface/AddRouteComment.ashx",
				setRequestAdd_RouteCommentParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							ResultState state = JSON.parseObject(content,
									ResultState.class);
							// Ret 1 counts as success and hides the bottom bar; any other ret
							// shows the server's message.
							switch (state.getRet()) {
							case 1:
								MyToast.showTxt(OrderDetailsAc.this, "提交成功！");
								layout_bottom.setVisibility(View.GONE);
								break;
							default:
								MyToast.showTxt(OrderDetailsAc.this,
										state.getMsg());
								break;
							}
						}
						// Re-enabled after every success callback, including one with an empty
						// body.
						btn_submitEvaluate.setClickable(true);
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(OrderDetailsAc.this, "亲，网络堵车了！");
						btn_submitEvaluate.setClickable(true);
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * The hot-destination request sends no parameters.
	 */
	private RequestParams setRequestGet_HotRouteCatParams() {
		return new RequestParams();
	}

	// ---获取热门线路类别---
	private void RequestGet_HotRouteCatData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("http://app.tour-api.example/Interface/GetHotRouteCat.ashx", setRequestGet_HotRouteCatParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							HotRouteCat hotRouteCat = JSON.parseObject(content,
									HotRouteCat.class);
							if (hotRouteCat.getData() != null
									&& hotRouteCat.getData().length() > 0) {
								// ---hotRouteCatDatas
								List<HotRouteCatData> hotRouteCatDatas = JSON
										.parseArray(hotRouteCat.getData(),
												HotRouteCatData.class);
								// Each scenic name is followed by the separator, the last one
								// included. With names A and B the text is the header plus A、B、;
								// the header is 6 characters, so the blue span runs from index 6
								// to the end and colours only the names.
								String headStr = "热门目的地：";
								String strText = "";
								for (HotRouteCatData hotRouteCatData : hotRouteCatDatas) {
									strText += hotRouteCatData.getScenic_Name()
											+ "、";
								}
								SpannableString spanableInfo = new SpannableString(
										headStr + strText);
								ForegroundColorSpan blueSpan = new ForegroundColorSpan(
										getResources().getColor(R.color.blue));
								spanableInfo.setSpan(blueSpan, headStr.length(),
										(headStr + strText).length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_hotRouteCat.setText(spanableInfo);
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	private RequestParams setRequestCreate_PayDetailParams() {
		RequestParams params = new RequestParams();
		params.put("orderId", modelOrderInfos.get(0).getOrder_Id() + "");
		return params;
	}

	// ---创建支付单并发起支付
	private void RequestCreate_PayDetailData() {
		// Asks the server to create a payment record for the first order's id; its response
		// carries everything needed to sign and launch the payment.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://app.tour-api.example/Interface/CreatePayDetail.ashx",
				setRequestCreate_PayDetailParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						// This toast shows on every success callback, before the body is checked.
						Toast.makeText(getApplicationContext(),
								"正在获取订单数据，请稍候...", Toast.LENGTH_SHORT).show();
						if (result != null && result.length() > 0) {
							PayDetail payDetail = JSON.parseObject(result,
									PayDetail.class);
							// Ret is compared as the string 1 here; any other value shows the
							// server's message and re-enables the button.
							if (payDetail.getRet().equals("1")) {
								payDetailData = JSON.parseObject(
										payDetail.getData(),
										PayDetailData.class);

								try {
									Log.i("ExternalPartner", "onItemClick");
									// The order string is signed with the key from the response,
									// the signature is URL-encoded, then sign and sign_type are
									// appended; only the text from getNewOrderInfo is signed, so
									// nothing may be added to info before signing.
									String info = getNewOrderInfo(payDetailData);
									String sign = Rsa.sign(info,
											payDetailData.getPrivate_key());
									sign = URLEncoder.encode(sign);
									info += "&sign=\"" + sign + "\"&"
											+ getSignType();
									Log.i("ExternalPartner", "start pay");
									// start the pay.
									Log.i(TAG, "info = " + info);

									// A final copy lets the anonymous thread read the finished
									// string.
									final String orderInfo = info;
									// alipay.pay returns only with the outcome string, so it runs
									// off the main thread and its result is posted to mPayHandler
									// as RQF_PAY.
									Thread payThread = new Thread() {
										public void run() {
											AliPay alipay = new AliPay(
													OrderDetailsAc.this,
													mPayHandler);

											String result = alipay.pay(orderInfo);

											Log.i(TAG, "result = "
													+ result);

											Message msg = new Message();
											msg.what = RQF_PAY;
											msg.obj = result;
											mPayHandler.sendMessage(msg);
										}
									};

									payThread.start();
								} catch (Exception ex) {
									ex.printStackTrace();
									Toast.makeText(getApplicationContext(),
											R.string.remote_call_failed,
											Toast.LENGTH_SHORT).show();
									btn_toPay.setClickable(true);
								}
							} else {
								Toast.makeText(getApplicationContext(),
										payDetail.getMsg(), Toast.LENGTH_SHORT)
										.show();
								btn_toPay.setClickable(true);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure only re-enables the pay button, with no message.
						btn_toPay.setClickable(true);
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Builds the quoted key=value pairs joined by & that are signed and passed to AliPay.pay.
	 * out_trade_no is PayDetail_ID, total_fee is NeedTotalPayMoney, and it_b_pay is fixed at 1m.
	 * The signature covers this exact text, so field order and quoting must not change after
	 * signing.
	 */
	private String getNewOrderInfo(PayDetailData payDetailData) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(payDetailData.getPartner());
		sb.append("\"&out_trade_no=\"");
		sb.append(payDetailData.getPayDetail_ID());
		sb.append("\"&subject=\"");
		sb.append(payDetailData.getSubject());
		sb.append("\"&body=\"");
		sb.append(payDetailData.getBody());
		sb.append("\"&total_fee=\"");
		sb.append(payDetailData.getNeedTotalPayMoney());
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode(payDetailData.getNotify_url()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append(payDetailData.getSeller_ID());

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	/**
	 * The cancel request sends both the order and the member; userid is -1 when no login id is
	 * stored.
	 */
	private RequestParams setRequestCancel_OrderParams() {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid + "");
		params.put("userid", spMember.getLong("login_User_ID", -1) + "");
		return params;
	}

	// ---取消订单---
	private void RequestCancel_OrderData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 15-second timeout, longer than the other requests.
		client.setTimeout(15000);
		client.post("http://app.tour-api.example/Interface/CancelOrder.ashx", setRequestCancel_OrderParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							ResultState state = JSON.parseObject(content,
									ResultState.class);
							// Ret 1 hides the bottom bar so no further action is offered; anything
							// else shows a fixed failure text rather than the server's message.
							switch (state.getRet()) {
							case 1:
								MyToast.showTxt(OrderDetailsAc.this, "取消订单-成功！");
								layout_bottom.setVisibility(View.GONE);
								break;
							default:
								MyToast.showTxt(OrderDetailsAc.this, "取消订单-失败！");
								break;
							}
						}
						btn_cancelOrder.setClickable(true);
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(OrderDetailsAc.this, "取消订单-失败！");
						btn_cancelOrder.setClickable(true);
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * The value the pay thread puts in msg.what; mPayHandler acts only on this value.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	/**
	 * Created with the activity on the main thread, so the pay thread's result is handled there;
	 * msg.obj is the raw result string wrapped in Result.
	 */
	Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);

			switch (msg.what) {
			case RQF_PAY:
				// A result containing 9000 is taken as paid: the pay-state screen opens with isPay
				// true and the evaluation section is hidden; any other result opens it with isPay
				// false.
				if (result.getResult().contains("9000")) {
					skip(true);
					layout_ddpj.setVisibility(View.GONE);
				} else {
					skip(false);
				}
				// Re-enabled whatever the outcome, ending the disable that onClick started.
				btn_toPay.setClickable(true);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Log tag for the payment steps.
	 */
	public static final String TAG = "alipay-sdk";

	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		Log.d(TAG, "outTradeNo: " + key);
		return key;
	}

	private String getNewOrderInfo(int position) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(getOutTradeNo());
		sb.append("\"&subject=\"");
		sb.append(modelOrderInfos.get(0).getOrder_Route_Name());
		sb.append("\"&body=\"");
		sb.append(modelOrderInfos.get(0).getOrder_Route_Name() + "（订单编号："
				+ modelOrderInfos.get(0).getOrder_Id() + "）");
		sb.append("\"&total_fee=\"");
		sb.append(modelOrderInfos.get(0).getOrder_TotalMoney());
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode("http://testapi.shop-pay.example/alipay/notify_url.aspx"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop-pay.example");

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	/**
	 * Appended after the sign parameter to tell AliPay.pay the signature scheme; it names RSA,
	 * matching the Rsa.sign call.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Starts the MobclickAgent session for this screen; onPause closes it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Opens PaystateAc with isPayState always true and isPay carrying the outcome; this screen
	 * stays open underneath.
	 */
	public void skip(boolean isPay) {
		Intent intent = new Intent(this, PaystateAc.class);
		intent.putExtra("isPayState", true);
		intent.putExtra("isPay", isPay);
		startActivity(intent);
	};

	/**
	 * Closes the MobclickAgent session when the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
