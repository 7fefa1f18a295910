/*
 * Shows a pull-to-refresh list of travel routes, fetched page by page from a remote endpoint for
 * the branch of the chosen city, and opens the search, city-choice, category and detail screens.
 * initView binds the views and calls initData, which shows a progress dialog, loads the city from
 * shared preferences, attaches the adapter and asks for page 1. RequestData posts the page
 * request; its callbacks fill the shared RouteDatas list and send message 1 (refresh done) or 2
 * (load-more done) to mHandler, which updates the pull view, refreshes the adapter and closes the
 * dialog. pageIndex is the shared paging state: onRefresh and a city change set it back to 1, and
 * onLoadMore increments it.
 */
package com.welderen.lvyoubaishitong.ac;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.route.RouteAreaTabAc;
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.ac.route.RouteSearchAc;
import com.welderen.lvyoubaishitong.adapter.RouteAdapter;
import com.welderen.lvyoubaishitong.entity.Route;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.superclass.BaseActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RouteTabAc extends BaseActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {

	private RelativeLayout layout_city, layout_search;
	private PullDownListView mPullDownView;
	private TextView tv_city;
	private LinearLayout layout_zhoubianyou, layout_guoneiyou, layout_chujingyou, layout_dangdiyou;
	private ListView lv_listview;

	private ProgressDialog progressDialog;

	private int pageIndex;
	private Route route;
	private RouteAdapter adapter;
	/**
	 * Backing list owned by the adapter; it is cleared or appended to in place, so the adapter
	 * must be notified after each change.
	 */
	private List<RouteData> RouteDatas;

	private SharedPreferences spCity;
	/**
	 * City identity sent to other screens; only branch_ID is sent to the route-list request.
	 */
	private int dCity_ID, branch_ID;
	private String dCity_Name;

	@Override
	protected void initView() {
		setContentView(R.layout.ac_route_tab);
		
		mPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_route);
		layout_search = (RelativeLayout) findViewById(R.id.layout_top_search_city);
		layout_zhoubianyou = (LinearLayout) findViewById(R.id.layout_route_tab_zhoubianyou);
		layout_guoneiyou = (LinearLayout) findViewById(R.id.layout_route_tab_guoneiyou);
		layout_chujingyou = (LinearLayout) findViewById(R.id.layout_route_tab_chujingyou);
		layout_dangdiyou = (LinearLayout) findViewById(R.id.layout_route_tab_dangdiyou);
		layout_city = (RelativeLayout) findViewById(R.id.layout_top_city);
		tv_city = (TextView) findViewById(R.id.tv_top_city);
		lv_listview = (ListView) findViewById(R.id.lv_route_tab_listview);
		// The list actually used is the pull-down view's inner ListView, so the adapter and item
		// clicks go to the list that the pull view manages.
		lv_listview = mPullDownView.mListView;
		
		initData();
	}

	@Override
	protected void initListener() {
		layout_search.setOnClickListener(this);
		layout_zhoubianyou.setOnClickListener(this);
		layout_guoneiyou.setOnClickListener(this);
		layout_chujingyou.setOnClickListener(this);
		layout_dangdiyou.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(RouteTabAc.this, RouteDetailsAc.class);
				// The clicked position is reduced by one before indexing, so list position 1 opens
				// RouteDatas element 0.
				intent.putExtra("rid", RouteDatas.get(position-1).getRoute_ID());
				startActivity(intent);
				System.out.println(RouteDatas.get(position-1).getRoute_Name());
			}
		});
	}

	@Override
	protected void initData() {

		// The dialog is cancelable by back but not by touching outside, and every handler message
		// closes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();

		pageIndex = 1;
		// The same preferences file holds both the saved city keys read in setInitCity and the
		// selection_ keys read after the city screen returns.
		spCity = getSharedPreferences("cityData", MODE_APPEND);

		// Must run before RequestData, because the request parameters read branch_ID.
		setInitCity();

		RouteDatas = new ArrayList<RouteData>();
		adapter = new RouteAdapter(this, RouteDatas);
		lv_listview.setAdapter(adapter);
		// Load-more stays off until the first response tells mHandler whether more pages exist.
		mPullDownView.setMore(false);
		mPullDownView.setRefreshListioner(this);

		RequestData();
	}

	private void setInitCity() {
		dCity_ID = spCity.getInt("dCity_ID", -1);
		dCity_Name = spCity.getString("dCity_Name", "");
		branch_ID = spCity.getInt("branch_ID", -1);
		// A missing or empty saved name replaces all three values with a fixed default city, even
		// if the saved IDs were present.
		if (dCity_Name == null || dCity_Name.length() <= 0) {
			dCity_ID = 10;
			dCity_Name = "重庆";
			branch_ID = 2;
		}
		tv_city.setText(dCity_Name);
	}

	@Override
	public void onClick(View v) {
		// Tabs stay disabled until onResume enables them again, so a second tap before the new
		// screen appears does nothing.
		setBtnEnable(false);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout_top_city:
			intent.setClass(this, CityContactAc.class);
			// Request code 100 is matched in onActivityResult, and a result code of 200 there
			// means a city was chosen.
			startActivityForResult(intent, 100);
			break;
		case R.id.layout_top_search_city:
			intent.setClass(this, RouteSearchAc.class);
			bundle.putInt("dCity_ID", dCity_ID);
			bundle.putString("dCity_Name", dCity_Name);
			bundle.putInt("branch_ID", branch_ID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_route_tab_zhoubianyou:
			// The four category tabs differ only in index, indexName, route_Type and route_Class;
			// the city values are passed along unchanged.
			intent.setClass(this, RouteAreaTabAc.class);
			bundle.putInt("index", 1);
			bundle.putString("indexName", "周边游");
			bundle.putInt("route_Type", 1);
			bundle.putInt("route_Class", 2);
			bundle.putString("dCity_Name", dCity_Name);
			bundle.putInt("dCity_ID", dCity_ID);
			bundle.putInt("branch_ID", branch_ID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_route_tab_guoneiyou:
			intent.setClass(this, RouteAreaTabAc.class);
			bundle.putInt("index", 2);
			bundle.putString("indexName", "国内游");
			bundle.putInt("route_Type", 2);
			bundle.putInt("route_Class", 2);
			bundle.putString("dCity_Name", dCity_Name);
			bundle.putInt("dCity_ID", dCity_ID);
			bundle.putInt("branch_ID", branch_ID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_route_tab_chujingyou:
			intent.setClass(this, RouteAreaTabAc.class);
			bundle.putInt("index", 3);
			bundle.putString("indexName", "出境游");
			bundle.putInt("route_Type", 3);
			bundle.putInt("route_Class", 2);
			bundle.putString("dCity_Name", dCity_Name);
			bundle.putInt("dCity_ID", dCity_ID);
			bundle.putInt("branch_ID", branch_ID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_route_tab_dangdiyou:
			intent.setClass(this, RouteAreaTabAc.class);
			bundle.putInt("index", 4);
			bundle.putString("indexName", "自由行");
			bundle.putInt("route_Type", 0);
			bundle.putInt("route_Class", 1);
			bundle.putString("dCity_Name", dCity_Name);
			bundle.putInt("dCity_ID", dCity_ID);
			bundle.putInt("branch_ID", branch_ID);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == 200) {
				// The chosen city is read from the selection_ keys in preferences, not from the
				// returned intent, and the list reloads from page 1.
				dCity_ID = spCity.getInt("selection_dCity_ID", -1);
				dCity_Name = spCity.getString("selection_dCity_Name", "");
				branch_ID = spCity.getInt("selection_branch_ID", -1);
				tv_city.setText(dCity_Name);
				pageIndex = 1;
				RequestData();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows a toast and starts a two-second window; a second press
			// inside that window ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private RequestParams setRequestParams() {

		RequestParams params = new RequestParams();
		// Every value is sent as a string; pageIndex starts at 1.
		params.put("branch_id", "" + branch_ID);
		params.put("orderBy", "1");
		params.put("dataType", "B");
		params.put("pageIndex", "" + pageIndex);
		return params;
	}

	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 15-second timeout; a timeout arrives in onFailure like any other error.
		client.setTimeout(15000);
		client.post("http://api.example/Interface/GetRouteList.ashx", setRequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {

				// route is kept in a field so mHandler can read its total page count after this
				// callback returns.
				route = JSON.parseObject(content, Route.class);

				if (route != null) {
					if (route.getData() != null && route.getData().length() > 0) {
						List<RouteData> data = JSON.parseArray(route.getData(), RouteData.class);
						// Page 1 replaces the list and reports through message 1; any later page
						// appends and reports through message 2.
						switch (pageIndex) {
						case 1:
							RouteDatas.clear();
							if (data != null && data.size() > 0) {
								for (RouteData routeData : data) {
									RouteDatas.add(routeData);
								}
							} else {
								// An empty array on page 1 leaves the list empty and shows the
								// no-data toast, but still ends the refresh.
								MyToast.showNull(RouteTabAc.this);
							}
							mHandler.sendEmptyMessage(1);
							break;
						default:
							for (RouteData routeData : data) {
								RouteDatas.add(routeData);
							}
							mHandler.sendEmptyMessage(2);
							break;
						}
					}else {
						// An empty data string clears the list only on page 1; on a later page it
						// keeps what is shown and ends the load-more.
						if (pageIndex == 1) {
							RouteDatas.clear();
						}
						MyToast.showNull(RouteTabAc.this);
						mHandler.sendEmptyMessage(pageIndex == 1 ? 1 : 2);
					}

				} else {
					// An empty body still ends the pull state and closes the dialog.
					mHandler.sendEmptyMessage(pageIndex == 1 ? 1 : 2);
				}
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Page 1 failures end the refresh; later pages end the load-more.
				switch (pageIndex) {
				case 1:
					mHandler.sendEmptyMessage(1);
					break;
				default:
					// The failed page is asked for again on the next load-more.
					pageIndex--;
					mHandler.sendEmptyMessage(2);
					break;
				}
				MyToast.showChaoshi(RouteTabAc.this);
				progressDialog.cancel();
				super.onFailure(error, content);
			}

		});
	}

	/**
	 * Both messages end the matching pull state, set load-more from the total, refresh the adapter
	 * and close the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mPullDownView.onRefreshComplete();
				// If parsing gave no route, the load-more flag keeps its previous value.
				if (route != null) {
					// getTotal is compared with pageIndex as a page count: with a total of 3,
					// pages 1 and 2 leave load-more on and page 3 turns it off.
					if (pageIndex >= route.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			case 2:
				System.out.println("onLoadMoreComplete");
				mPullDownView.onLoadMoreComplete();
				if (route != null) {
					if (pageIndex >= route.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			}
		};
	};

	// 设置控件可点击
	private void setBtnEnable(boolean b) {
		// Covers the search, city and four category tabs; the route list itself is never disabled.
		layout_search.setEnabled(b);
		layout_city.setEnabled(b);
		layout_zhoubianyou.setEnabled(b);
		layout_guoneiyou.setEnabled(b);
		layout_chujingyou.setEnabled(b);
		layout_dangdiyou.setEnabled(b);
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts at page 1, so the success callback clears the list before
		// refilling it.
		pageIndex = 1;
		RequestData();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; on failure the callback lowers it again.
		pageIndex++;
		RequestData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the tabs that onClick disabled, once this screen is back in front.
		setBtnEnable(true);
		// Analytics session calls are paired: onResume here and onPause below.
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
