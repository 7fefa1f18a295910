/*
 * Shows a paged, sortable list of routes for one route category and opens a route's details when a
 * row is tapped. The filter values come from the launching intent and are posted with every
 * request. Four sort tabs are built in code above a pull-down list. Each tab click, each pull-down
 * refresh and each resume restarts at page 1, while load-more moves to the next page. Results go
 * into routeDatas, which the adapter shares. A handler message then ends the refresh or load-more,
 * sets whether more pages remain, redraws the list and hides the progress dialog.
 */
package com.welderen.lvyoubaishitong.ac.route;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.AreaContentAdapter;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;
import com.welderen.lvyoubaishitong.entity.Route;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utils;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.welderen.lvyoubaishitong.view.PullDownListView.OnRefreshListioner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the tab views and as the refresh listener for the pull-down list,
 * so onClick, onRefresh and onLoadMore all end in RequestData.
 */
public class RouteSearchresultTabAc extends SwipeBackActivity implements
		OnClickListener, OnRefreshListioner {

	/**
	 * A label's index here is also the view id given to its tab in initTitle, so the cases 0 to 3
	 * in onClick and the index in setSelector both map back to this array.
	 */
	private String[] title = { "热销", "价格", "天数", "上架时间" };
	/**
	 * These three lists are parallel and indexed by tab position; they are filled only by
	 * initTitle, which must run before setSelector or onClick touch them.
	 */
	private ArrayList<TextView> textViews;
	private ArrayList<TextView> txtLines;
	private ArrayList<ImageView> iv_upOrdown;
	/**
	 * A quarter of the screen width, used as the width of each underline in the line row.
	 */
	private int H_width;
	private DisplayMetrics dm;
	/**
	 * orderBy takes 1 to 4 depending on the tab, and sort is 0 or 1 for the direction; both go out
	 * as request parameters.
	 */
	private int orderBy, sort;
	/**
	 * True means the down arrow and sort 0. The first click flips the value before it is used, so
	 * the first tap on price asks for sort 1 and shows the up arrow.
	 */
	private boolean isPrice = true, isDatetime = true;
	private LinearLayout main, line;// 两个布局元素

	private ListView lv_content;
	private AreaContentAdapter adapter;
	private PullDownListView mPullDownView;
	/**
	 * The same list object is handed to the adapter, so it is cleared or appended in place and
	 * never replaced.
	 */
	private List<RouteData> routeDatas;

	/**
	 * Read once from the intent and sent unchanged with every request.
	 */
	private int travelDays, startPrice, endPrice;

	private MyTopView myTopView;
	private HorizontalScrollView horizontalScrollView;
	private DestinationByBranch_ID_Data branch_ID_Data = null;
	private ProgressDialog progressDialog;

	/**
	 * pageIndex is the 1-based page being requested, and the handler compares it with
	 * route.getTotal() to decide whether load-more stays enabled.
	 */
	private int pageIndex, branch_ID, dCity_ID, route_cat_id, route_Type,
			route_Class;
	/**
	 * The last parsed response, still null until the first successful answer.
	 */
	private Route route;
	private String dataType, dCity_Name;
	/**
	 * Message 1 finishes a first-page load and message 2 finishes a later page; both redraw the
	 * list after the callback has changed routeDatas.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mPullDownView.onRefreshComplete();
				if (route != null) {
					// For example, with pageIndex 3 and getTotal() 3 load-more is switched off,
					// while pageIndex 2 keeps it on.
					if (pageIndex >= route.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				// Hides the dialog shown by findViews or by a tab click.
				progressDialog.cancel();
				break;
			case 2:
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
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_route_searchresult);
		findViews();
	}

	/**
	 * The order matters: dm must be filled before initTitle reads widthPixels, initTitle must run
	 * before setSelector(0) reads its lists, and initData runs last because it sets text on
	 * myTopView.
	 */
	private void findViews() {
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		myTopView = (MyTopView) findViewById(R.id.mytopview_route_search);

		main = (LinearLayout) findViewById(R.id.ll_main);
		line = (LinearLayout) findViewById(R.id.ll_line);
		// 标题选框滚动
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		// 初始化标题
		initTitle();
		// 执行标题选择
		setSelector(0);
		// 初始化List

		mPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_tabcontent);
		// The list is the one held inside the pull-down view, so the adapter and the item listener
		// attach to it.
		lv_content = mPullDownView.mListView;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The back key can dismiss the dialog, but a touch outside cannot.
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		routeDatas = new ArrayList<RouteData>();
		adapter = new AreaContentAdapter(this, routeDatas);
		lv_content.setAdapter(adapter);
		// list点击事件
		lv_content.setOnItemClickListener(new OnItemClickListener() {// 单项点击事件,事件监听
					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(RouteSearchresultTabAc.this,
								RouteDetailsAc.class);
						// Row positions are one ahead of routeDatas, so position 1 opens the first
						// route.
						intent.putExtra("rid", routeDatas.get(position - 1)
								.getRoute_ID());
						startActivity(intent);
					}
				});

		mPullDownView.setRefreshListioner(this);
		myTopView.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;

				default:
					break;
				}

			}

		});
		// 接受传值
		initData();
	}

	/**
	 * The activity must be started with extras that include a serializable branch_ID_Data;
	 * otherwise bundle or branch_ID_Data is null and this throws. Missing int keys read as 0.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		startPrice = bundle.getInt("startPrice");
		travelDays = bundle.getInt("travelDays");
		endPrice = bundle.getInt("endPrice");
		// These starting values are the same ones tab 0 sets in onClick, matching setSelector(0).
		sort = 0;
		pageIndex = 1;
		dataType = "H";
		orderBy = 1;
		branch_ID_Data = (DestinationByBranch_ID_Data) bundle
				.getSerializable("branch_ID_Data");

		branch_ID = bundle.getInt("branch_ID");
		route_Type = bundle.getInt("route_Type");
		route_Class = bundle.getInt("route_Class");
		dCity_ID = bundle.getInt("dCity_ID");
		dCity_Name = bundle.getString("dCity_Name");

		// The category id and the title text both come from the serialized object, not from
		// separate extras.
		route_cat_id = branch_ID_Data.getRoute_Cat_ID();
		myTopView.setTopTxt(branch_ID_Data.getRoute_Cat_Name());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched from page 1 on every resume, including the first one after onCreate,
		// which is why findViews already shows the progress dialog.
		pageIndex = 1;
		RequestData();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化标题
	 */
	void initTitle() {
		textViews = new ArrayList<TextView>();
		txtLines = new ArrayList<TextView>();
		iv_upOrdown = new ArrayList<ImageView>();
		H_width = (int) (dm.widthPixels / 4f);
		int line_width = Utils.dip2px(this, 1f);// 布局间的线

		int txt_size = Utils.dip2px(this, 30f);
		// On a 1080px screen at 3px per dp this gives (1080 - 3) / 4 = 269px per tab box, against
		// 270px for each underline.
		int txt_width = (int) (((dm.widthPixels - Utils.dip2px(this, 1f)) / 4f));
		for (int i = 0; i < title.length; i++) {

			LinearLayout.LayoutParams txtlayoutParams = new LinearLayout.LayoutParams(
					txt_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(txtlayoutParams);

			// 标题
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(this);
			textView.setText(title[i]);
			textView.setTextSize(14f);
			textView.setLayoutParams(txtParams);
			textView.setTextColor(Color.BLACK);
			textView.setSingleLine(true);
			Log.e("aa", "text_width=" + textView.getWidth());

			textView.setPadding(0, Utils.dip2px(this, 8f), 0,
					Utils.dip2px(this, 8f));
			textView.setGravity(Gravity.CENTER);
			// The id is the tab index, and onClick switches on it.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);// 加入到标题集合中去
			layout.addView(textView);
			// 小按钮
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					Utils.dip2px(this, 8f), LinearLayout.LayoutParams.WRAP_CONTENT);
			ivParams.setMargins(Utils.dip2px(this, 2f), 0, 0, 0);

			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setAdjustViewBounds(true);
			iv.setLayoutParams(ivParams);
			iv.setImageResource(R.drawable.tab_state_down);

			// Arrows are shown only for tabs 1 and 3, the two whose direction toggles.
			switch (i) {
			case 0:
				iv.setVisibility(View.GONE);
				break;
			case 2:
				iv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			iv_upOrdown.add(iv);
			layout.addView(iv);

			// 标题竖线1
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = line_width;
			// Each divider is 5dp plus 30dp tall.
			layoutParams.height = Utils.dip2px(this, 5f) + txt_size;
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			view.setBackgroundResource(R.drawable.information_xline);
			// 加到布局里
			main.addView(layout);
			if (i != title.length - 1) {// 最后一个没标题竖线
				main.addView(view);
			}
			Log.e("aa", "linearLayout_width=" + main.getWidth());

			// 标题下面的横线
			TextView TxtLine = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					H_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			TxtLine.setLayoutParams(params);
			TxtLine.setBackgroundResource(R.color.transparent);// 设置背景
			txtLines.add(TxtLine);

			// 选框竖线
			View v = new View(this);
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			vParams.width = 1;
			// The 40 here is raw pixels, subtracted from a dp-converted height.
			vParams.height = txt_size - 40;
			vParams.gravity = Gravity.CENTER;
			v.setLayoutParams(vParams);
			v.setBackgroundResource(R.color.transparent);

			line.addView(TxtLine);
			if (i != title.length - 1) {// 最后面没竖线
				line.addView(v);
			}
		}
	}

	// 执行标题选择
	public void setSelector(int id) {
		for (int i = 0; i < title.length; i++) {
			if (id == i) {
				textViews.get(id).setTextColor(Color.RED);
				txtLines.get(id).setBackgroundResource(
						R.drawable.information_yline_press);
				if (i > 3) {
					horizontalScrollView.smoothScrollTo(
							textViews.get(i).getWidth() * (i), 0);
				} else {
					horizontalScrollView.smoothScrollTo(0, 0);
				}
			} else {
				textViews.get(i).setTextColor(Color.BLACK);
				txtLines.get(i).setBackgroundResource(R.color.transparent);
			}
		}
	}

	/**
	 * Every tab case shows the dialog and resets to page 1 before requesting, and setSelector
	 * always runs with the clicked id afterwards.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			progressDialog.show();
			pageIndex = 1;
			dataType = "H";
			sort = 0;
			orderBy = 1;
			RequestData();
			break;
		case 1:
			progressDialog.show();
			// For example, if isPrice is true, a click flips it to false, sets the up arrow and
			// sort 1 with orderBy 2; the next click brings back the down arrow and sort 0.
			isPrice = !isPrice;
			if (isPrice) {
				iv_upOrdown.get(1).setImageResource(R.drawable.tab_state_down);
				sort = 0;
			} else {
				iv_upOrdown.get(1).setImageResource(R.drawable.tab_state_up);
				sort = 1;
			}
			orderBy = 2;
			pageIndex = 1;
			RequestData();
			break;
		case 2:
			progressDialog.show();
			// The day-count tab always asks with sort 0 and has no arrow.
			orderBy = 3;
			pageIndex = 1;
			sort = 0;
			RequestData();
			break;
		case 3:
			progressDialog.show();
			isDatetime = !isDatetime;
			if (isDatetime) {
				iv_upOrdown.get(3).setImageResource(R.drawable.tab_state_down);
				sort = 0;
			} else {
				iv_upOrdown.get(3).setImageResource(R.drawable.tab_state_up);
				sort = 1;
			}
			orderBy = 4;
			pageIndex = 1;
			RequestData();
			break;
		default:
			break;
		}
		setSelector(v.getId());
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		RequestData();
	}

	@Override
	public void onLoadMore() {
		// The page number rises before the request, and onFailure takes it back down if that page
		// fails.
		pageIndex++;
		RequestData();
	}

	// 设置请求参数
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		params.put("pageIndex", "" + pageIndex);
		params.put("route_type", "" + route_Type);
		params.put("route_class", "" + route_Class);
		params.put("dcity_id", "" + dCity_ID);
		params.put("route_cat_id", "" + route_cat_id);

		params.put("orderBy", "" + orderBy);
		params.put("sort", "" + sort);
		params.put("dataType", dataType);
		params.put("travelDays", "" + travelDays);
		params.put("startPrice", "" + startPrice);
		params.put("endPrice", "" + endPrice);
		System.out.println(params.toString());
		return params;
	}

	// 请求器
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Each call makes a new client with a 15 second timeout.
		client.setTimeout(15000);
		client.post("http://api.example/Interface/GetRouteList.ashx", setRequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The response wraps its rows as a JSON string in getData(), which is
						// parsed a second time into RouteData objects.
						route = JSON.parseObject(content, Route.class);
						if (route != null) {
							if (route.getData() != null
									&& route.getData().length() > 0) {
								List<RouteData> data = JSON.parseArray(
										route.getData(), RouteData.class);
								// Page 1 replaces the shown rows and later pages append to them.
								switch (pageIndex) {
								case 1:
									routeDatas.clear();
									if (data != null && data.size() > 0) {
										for (RouteData routeData : data) {
											routeDatas.add(routeData);
										}
									} else {
										// An empty first page clears the list and shows a toast
										// instead of rows.
										MyToast.showNull(RouteSearchresultTabAc.this);
									}
									mHandler.sendEmptyMessage(1);
									break;
								default:
									for (RouteData routeData : data) {
										routeDatas.add(routeData);
									}
									mHandler.sendEmptyMessage(2);
									break;
								}
							} else if (pageIndex == 1) {
								routeDatas.clear();
								MyToast.showNull(RouteSearchresultTabAc.this);
								mHandler.sendEmptyMessage(1);
							} else {
								// A later page with no data keeps the loaded ones.
								mHandler.sendEmptyMessage(2);
							}
						} else {
							// An empty answer still ends the refresh or load-more.
							mHandler.sendEmptyMessage(pageIndex == 1 ? 1 : 2);
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed first page keeps whatever rows were already shown.
						switch (pageIndex) {
						case 1:
							mHandler.sendEmptyMessage(1);
							break;
						default:
							// The failed page is asked for again by the next load-more.
							pageIndex--;
							mHandler.sendEmptyMessage(2);
							break;
						}
						// The dialog is cancelled here directly as well as by the handler message
						// sent above.
						progressDialog.cancel();
						MyToast.showChaoshi(RouteSearchresultTabAc.this);
						super.onFailure(error, content);
					}
				});
	}

}
