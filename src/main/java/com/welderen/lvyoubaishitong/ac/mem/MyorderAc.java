/*
 * Lists the logged-in member's orders page by page in a pull-down list, fetched from a server.
 * onCreate leads through findViews to initData, which shows a spinner, binds the adapter to a
 * shared list and requests page 1, and then to initListener. RequestData posts the user ID and
 * pageindex; its response handler fills the list and posts message 1 (refresh) or 2 (load more) to
 * mHandler. mHandler ends the list's loading state, decides whether more pages exist and refreshes
 * the adapter. pageindex is the state shared by all of these: onRefresh resets it to 1, onLoadMore
 * raises it, and a failed later page lowers it again.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.OrderAdapter;
import com.welderen.lvyoubaishitong.entity.OrderList;
import com.welderen.lvyoubaishitong.entity.OrderListData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyorderAc extends SwipeBackActivity implements
		PullDownListView.OnRefreshListioner {

	private SharedPreferences spMember;
	private MyTopView myTopView;

	private PullDownListView mPullDownView;
	private ListView lv_content;

	/**
	 * The adapter keeps this same list, so responses change it in place instead of replacing it.
	 */
	private List<OrderListData> orderListDatas;
	/**
	 * Last parsed response; mHandler reads its total to decide whether another page can be loaded.
	 */
	private OrderList orderList;

	private OrderAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Page last requested. 1 means the list is replaced; higher values mean the new rows are
	 * appended.
	 */
	private int pageindex;// 刷新和加载的当前页数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myorder);

		setEdgeFromLeft();

		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_myorder);

		mPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_myorder);
		lv_content = mPullDownView.mListView;

		initData();
		initListener();
	}

	private void initData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		
		// Source of the stored login user ID that setRequestParams sends.
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);

		orderListDatas = new ArrayList<OrderListData>();
		adapter = new OrderAdapter(this, orderListDatas);
		lv_content.setAdapter(adapter);

		// The first load is always treated as a refresh of page 1.
		pageindex = 1;
		RequestData();
	}

	private void initListener() {
		mPullDownView.setRefreshListioner(this);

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

		// Row clicks are received but do nothing.
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		// The ID is sent as text and becomes "-1" when no login ID is stored.
		params.put("userid", spMember.getLong(
				"login_User_ID", -1) + "");
		params.put("index", pageindex + "");

		return params;
	}

	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout is 10000 ms, i.e. 10 seconds.
		client.setTimeout(10000);
		client.post("http://api.example/Interface/GetOrderList.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, String arg1) {

						if (arg1!= null && arg1.length() > 0) {
							Log.i("", arg1);
							// The envelope's data field is itself a JSON array string, so it is
							// parsed a second time into rows.
							orderList = JSON
									.parseObject(arg1, OrderList.class);
							if (orderList.getData() != null
									&& orderList.getData().length() > 0) {
								List<OrderListData> datas = JSON.parseArray(
										orderList.getData(),
										OrderListData.class);
								// On page 1 the list is cleared before adding, so a pull-down
								// refresh never duplicates rows. On page 2 or later the rows go
								// after the existing ones.
								switch (pageindex) {
								case 1:
									orderListDatas.clear();
									for (OrderListData data : datas) {
										orderListDatas.add(data);
									}
									break;
								default:
									for (OrderListData data : datas) {
										orderListDatas.add(data);
									}
									break;
								}
							} else {
								// With no rows, the current list is kept unchanged and only the
								// spinner is closed.
								MyToast.showTxt(MyorderAc.this, "亲，还没下过订单！");
								progressDialog.cancel();
							}
							// Completion goes through mHandler so the list view and adapter are
							// updated on the main thread.
							switch (pageindex) {
							case 1:
								mHandler.sendEmptyMessage(1);
								break;
							default:
								mHandler.sendEmptyMessage(2);
								break;
							}
						}

						super.onSuccess(arg0, arg1);
					}

					public void onFailure(Throwable arg0, String arg1) {
						switch (pageindex) {
						case 1:
							mHandler.sendEmptyMessage(1);
							break;
						default:
							// A failed load-more steps the page back, e.g. from 3 to 2, so the
							// next onLoadMore asks for page 3 again.
							pageindex = pageindex - 1;
							mHandler.sendEmptyMessage(2);
							break;
						}
						progressDialog.cancel();

						super.onFailure(arg0, arg1);
					}
				});
	}

	/**
	 * Overrides dispatchMessage instead of handleMessage. Message 1 ends a refresh, message 2 ends
	 * a load-more; both then update the more flag, the adapter and the spinner.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mPullDownView.onRefreshComplete();
				// orderList stays null until a response has been parsed, and setMore is skipped in
				// that case.
				if (orderList != null) {
					// With total 3, page 3 turns load-more off, while page 2 leaves it on.
					if (pageindex >= orderList.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			case 2:
				mPullDownView.onLoadMoreComplete();
				if (orderList != null) {
					if (pageindex >= orderList.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with result 200 reloads the list from page 1.
		if (requestCode == 100 && resultCode == 200) {
			pageindex = 1;
			RequestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		RequestData();
	}

	@Override
	public void onLoadMore() {
		pageindex = pageindex+1;
		RequestData();
	}

}
