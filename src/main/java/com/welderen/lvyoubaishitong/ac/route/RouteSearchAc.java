/*
 * Lets the user pick a departure city and a destination, then opens a route search result screen
 * with the chosen filters. Destinations arrive page by page from a remote endpoint as JSON. They
 * go into one shared list that backs a full-screen popup list. A main-thread Handler then ends the
 * popup's refresh or load-more, picks a default destination and decides whether more pages exist.
 * Changing the route type radio buttons or the departure city clears the list, resets to page 1
 * and reloads. The departure city comes first from the launching Intent, and later from
 * SharedPreferences once the city picker returns.
 */
package com.welderen.lvyoubaishitong.ac.route;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.CityContactAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.PopToCityAdapter;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路搜索
 */
public class RouteSearchAc extends SwipeBackActivity implements View.OnClickListener {
	private MyTopView myTopView;
	private LinearLayout layout_root;
	// 检索请求类别
	private RadioButton rb_jnei, rb_jwai;
	// 请求的数据参数
	private Button btn_fromcity, btn_tocity, btn_search;
	private EditText et_numberday, et_minprice, et_maxprice;
	/**
	 * Both are sent with every destination request and passed to the search; route_Class stays 2,
	 * while route_Type is 2 or 3 depending on which radio button was tapped last.
	 */
	private int route_Class, route_Type;
	// PopWindow
	private View view;
	private PopupWindow popupWindow;
	private ListView lv_group;
	/**
	 * One list instance is shared by the adapter, the network callback and the Handler; it is
	 * cleared and refilled in place so the adapter keeps seeing the same object.
	 */
	private List<DestinationByBranch_ID_Data> toCitygroups;
	private PopToCityAdapter groupAdapter;
	// UI
	private PullDownListView mPopPullDownView;
	// 目的地数据
	private DestinationByBranch_ID byBranch_ID;
	/**
	 * One-based page number of the destination request; the Handler compares it with the response
	 * total to decide whether load-more is offered.
	 */
	private int popPageIndex;
	/**
	 * The destination that will be searched; the search button does nothing while this is null.
	 */
	private DestinationByBranch_ID_Data branch_ID_Data = null;
	// 默认城市
	private SharedPreferences spCity;
	private Bundle bundle;
	private String dCity_Name;
	private int dCity_ID, branch_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_route_search);
		this.setEdgeFromLeft();
		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) this.findViewById(R.id.mytopview_route_search);

		layout_root = (LinearLayout) this.findViewById(R.id.layout_root);

		rb_jnei = (RadioButton) this.findViewById(R.id.rb_route_search_jnei);
		rb_jwai = (RadioButton) this.findViewById(R.id.rb_route_search_jwai);

		btn_fromcity = (Button) this
				.findViewById(R.id.btn_route_search_fromcity);
		btn_tocity = (Button) this.findViewById(R.id.btn_route_search_tocity);

		et_numberday = (EditText) this
				.findViewById(R.id.et_route_search_numberday);
		et_minprice = (EditText) this.findViewById(R.id.et_route_search_minprice);
		et_maxprice = (EditText) this.findViewById(R.id.et_route_search_maxprice);

		btn_search = (Button) this.findViewById(R.id.btn_route_search);
		initData();
		initListener();
	}

	/**
	 * The popup must be built before the first request, because the response callback and the
	 * Handler use toCitygroups, mPopPullDownView and lv_group.
	 */
	private void initData() {
		// 获取默认城市
		spCity = getSharedPreferences("cityData", MODE_APPEND);
		// 添加城市选择的_目的地_PopWindow
		showSearchCityWindow();
		bundle = this.getIntent().getExtras();
		dCity_Name = bundle.getString("dCity_Name");
		dCity_ID = bundle.getInt("dCity_ID");
		branch_ID = bundle.getInt("branch_ID");
		btn_fromcity.setText(dCity_Name);
		popPageIndex = 1;
		// Starts with type 2, the same value the rb_jnei button sets.
		route_Type = 2;
		route_Class = 2;
		RequestMudidiData();
	}

	private void initListener() {
		btn_fromcity.setOnClickListener(this);
		btn_tocity.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		rb_jnei.setOnClickListener(this);
		rb_jwai.setOnClickListener(this);
		// The top bar listener only reacts to its back button, which closes this screen.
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
		Intent intent = new Intent();
		switch (v.getId()) {
		// Switching type drops the old destinations and the shown selection before reloading page
		// 1; setMore(false) hides load-more until the Handler reads the new total.
		case R.id.rb_route_search_jnei:
			btn_tocity.setText("");
			toCitygroups.clear();
			mPopPullDownView.setMore(false);
			route_Type = 2;
			popPageIndex = 1;
			RequestMudidiData();
			break;
		case R.id.rb_route_search_jwai:
			btn_tocity.setText("");
			toCitygroups.clear();
			mPopPullDownView.setMore(false);
			route_Type = 3;
			popPageIndex = 1;
			RequestMudidiData();
			break;
		case R.id.btn_route_search_fromcity:
			intent.setClass(this, CityContactAc.class);
			// Request code 100 is matched in onActivityResult; the picker reports its choice
			// through SharedPreferences, not through the result Intent.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_route_search_tocity:
			// 选择城市的PopWindow
			popupWindow.showAsDropDown(layout_root, 0, 0);
			break;
		case R.id.btn_route_search:
			// Searches only when a departure city name is set and a destination has been chosen,
			// either from the popup or by the Handler's default.
			if (dCity_Name != null && dCity_Name.length() > 0
					&& branch_ID_Data != null) {

				// Empty fields stay 0. Filled ones are cut to int when passed on, so "3.7" days is
				// sent as 3. Text that is not a number (such as a lone ".") starts no search.
				float travelDays = 0, startPrice = 0, endPrice = 0;

				try {
					if (et_numberday.getText().toString().trim().length() > 0) {
						travelDays = Float.valueOf(et_numberday.getText().toString()
								.trim());
					}

					if (et_minprice.getText().toString().trim().length() > 0) {
						startPrice = Float.valueOf(et_minprice.getText().toString()
								.trim());
					}

					if (et_maxprice.getText().toString().trim().length() > 0) {
						endPrice = Float.valueOf(et_maxprice.getText().toString()
								.trim());
					}
				} catch (NumberFormatException e) {
					break;
				}

				intent.setClass(this, RouteSearchresultTabAc.class);
				// Clicks are switched off only for the span of this call, since startActivity
				// returns without waiting for the new screen.
				btn_search.setClickable(false);
				System.out.println((int) travelDays + ";" + (int) startPrice
						+ ";" + (int) endPrice);
				Bundle bundle = new Bundle();
				bundle.putInt("dCity_ID", dCity_ID);
				bundle.putString("dCity_Name", dCity_Name);
				bundle.putInt("branch_ID", branch_ID);
				bundle.putInt("route_Type", route_Type);
				bundle.putInt("route_Class", route_Class);
				// The chosen destination is passed as a whole object, so its class must be
				// Serializable for putSerializable to accept it.
				bundle.putSerializable("branch_ID_Data", branch_ID_Data);

				bundle.putInt("travelDays", (int) travelDays);
				bundle.putInt("startPrice", (int) startPrice);
				bundle.putInt("endPrice", (int) endPrice);
				intent.putExtras(bundle);
				startActivity(intent);
				btn_search.setClickable(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result code 200 counts; -1 and the empty string are the fallbacks
		// when the picker saved nothing.
		if (requestCode == 100) {
			if (resultCode == 200) {
				dCity_ID = spCity.getInt("selection_dCity_ID", -1);
				dCity_Name = spCity.getString("selection_dCity_Name", "");
				branch_ID = spCity.getInt("selection_branch_ID", -1);
				btn_fromcity.setText(dCity_Name);
				btn_tocity.setText("");

				// 重置变量
				popPageIndex = 1;
				toCitygroups.clear();
				mPopPullDownView.setMore(false);

				RequestMudidiData();
			}
		}
	}

	/**
	 * 选择_目的地城市_的popupWindow
	 */
	private void showSearchCityWindow() {
		// The popup, its list and the adapter are built once; the settings and listeners below are
		// applied on every call.
		if (popupWindow == null) {
			LayoutInflater mInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.ac_pop_to_city, null);

			mPopPullDownView = (PullDownListView) view
					.findViewById(R.id.pulldownlv_lv_pop_left_routearea);

			lv_group = mPopPullDownView.mListView;
			toCitygroups = new ArrayList<DestinationByBranch_ID_Data>();
			groupAdapter = new PopToCityAdapter(this, toCitygroups);
			lv_group.setAdapter(groupAdapter);

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.transparent_dark));
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos,
					long id) {
				// List positions run one ahead of toCitygroups indices, so tapping position 1
				// selects entry 0.
				branch_ID_Data = toCitygroups.get(pos-1);
				btn_tocity.setText(branch_ID_Data.getRoute_Cat_Name());

				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
		mPopPullDownView
				.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh always goes back to page 1, which the response handler
						// treats as a full replace.
						popPageIndex = 1;
						RequestMudidiData();
					}

					@Override
					public void onLoadMore() {
						// The page is raised before the request; onFailure lowers it again if that
						// page fails.
						popPageIndex++;
						RequestMudidiData();
					}
				});
	}

	/**
	 * 设置请求目的地参数
	 */
	private RequestParams setRequestMudidiParams() {
		// All values are sent as strings; for example route_Type 3 on page 2 gives route_type "3"
		// and pageIndex "2".
		RequestParams params = new RequestParams();
		params.put("route_class", route_Class + "");
		params.put("route_type", route_Type + "");
		params.put("branch_id", branch_ID + "");
		params.put("pageIndex", popPageIndex + "");
		System.out.println("setRequestMudidiParams-->" + params.toString());
		return params;
	}

	/**
	 * 请求返回目的地数据
	 */
	private void RequestMudidiData() {
		AsyncHttpClient myClient = new AsyncHttpClient();
		myClient.setTimeout(15000);
		myClient.post(
				"http://api.travel.example/Interface/GetDestinationByBranch_ID.ashx",
				setRequestMudidiParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// 返回的数据不为空
						if (content != null) {
							// The response is parsed in two steps: the outer object holds a total
							// and a data string, and that string is itself a JSON array of
							// destinations.
							byBranch_ID = JSON.parseObject(content,
									DestinationByBranch_ID.class);
							if (byBranch_ID != null
									&& byBranch_ID.getData() != null
									&& byBranch_ID.getData().length() > 0) {
								List<DestinationByBranch_ID_Data> datas = JSON
										.parseArray(byBranch_ID.getData(),
												DestinationByBranch_ID_Data.class);
								// Page 1 replaces the list and later pages append to it; message 1
								// ends a refresh and message 2 ends a load-more.
								switch (popPageIndex) {
								case 1:
									toCitygroups.clear();
									for (DestinationByBranch_ID_Data destinationByBranch_ID_Data : datas) {
										toCitygroups
												.add(destinationByBranch_ID_Data);
									}
									mHandler.sendEmptyMessage(1);
									break;
								default:
									for (DestinationByBranch_ID_Data destinationByBranch_ID_Data : datas) {
										toCitygroups
												.add(destinationByBranch_ID_Data);
									}
									mHandler.sendEmptyMessage(2);
									break;
								}
							} else {
								// No data still ends the refresh or load-more.
								mHandler.sendEmptyMessage(popPageIndex == 1 ? 1 : 2);
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						// A failed first page only ends the refresh, so the list keeps what it
						// already showed.
						switch (popPageIndex) {
						case 1:
							mHandler.sendEmptyMessage(1);
							break;
						default:
							// The failed page is asked for again by the next load-more.
							popPageIndex--;
							mHandler.sendEmptyMessage(2);
							break;
						}
						super.onFailure(throwable, content);
					}
				});
	}

	/**
	 * Created as a field of the activity, so it runs on the main thread and can touch the views;
	 * dispatchMessage is overridden, so every message goes straight to this switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:// 刷新
				mPopPullDownView.onRefreshComplete();
				if (toCitygroups != null && toCitygroups.size() > 0) {
					// After every load, the first destination in the list becomes the selected one
					// and is shown on the button. An empty list clears the selection.
					branch_ID_Data = toCitygroups.get(0);
					btn_tocity.setText(branch_ID_Data.getRoute_Cat_Name());
					// A white background is shown behind a filled list and a transparent one when
					// it is empty.
					lv_group.setBackgroundResource(R.color.white);
				}else{
					branch_ID_Data = null;
					btn_tocity.setText("");
					lv_group.setBackgroundResource(R.color.transparent);
				}
				if (byBranch_ID != null) {
					// Total is compared as a page count: with total 3, page 3 turns load-more off
					// and page 2 leaves it on.
					if (popPageIndex >= byBranch_ID.getTotal()) {
						mPopPullDownView.setMore(false);
					} else {
						mPopPullDownView.setMore(true);
					}
				}
				groupAdapter.notifyDataSetChanged();
				break;
			case 2:// 加载更多
				mPopPullDownView.onLoadMoreComplete();
				if (toCitygroups != null && toCitygroups.size() > 0) {
					// A load-more also resets the selection to the first entry; an empty list here
					// clears only the button text and leaves branch_ID_Data as it was.
					branch_ID_Data = toCitygroups.get(0);
					btn_tocity.setText(branch_ID_Data.getRoute_Cat_Name());
					lv_group.setBackgroundResource(R.color.white);
				}else{
					btn_tocity.setText("");
					lv_group.setBackgroundResource(R.color.transparent);
				}
				if (byBranch_ID != null) {
					if (popPageIndex >= byBranch_ID.getTotal()) {
						mPopPullDownView.setMore(false);
					} else {
						mPopPullDownView.setMore(true);
					}
				}
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
