/*
 * Shows a paged list of travel routes fetched over HTTP, with a three-tab bar whose tabs open
 * drop-down popups for destination, sort order and price/day filters. onCreate builds the views
 * and tab strip. initData then reads the launching extras, builds the three popups once, and sends
 * a destination request and a route request. Every popup choice, pull-to-refresh and load-more
 * writes into the one shared RequestParams and calls RequestData, so earlier choices stay in
 * effect until params is rebuilt. fastjson parses the responses into the routeDatas and leftGroups
 * lists, and mHandler then ends the pull state, sets whether more pages exist and refreshes the
 * adapters.
 */
package com.welderen.lvyoubaishitong.ac.route;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.edmodo.rangebar.RangeBar;
import com.edmodo.rangebar.RangeBar.OnRangeBarChangeListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.CityContactAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.AreaContentAdapter;
import com.welderen.lvyoubaishitong.adapter.PopCenterAdapter;
import com.welderen.lvyoubaishitong.adapter.PopLeftAdapter;
import com.welderen.lvyoubaishitong.adapter.PopRightAdapter;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;
import com.welderen.lvyoubaishitong.entity.Route;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utils;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.welderen.lvyoubaishitong.view.PullDownListView.OnRefreshListioner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteAreaTabAc extends SwipeBackActivity implements
		OnClickListener, OnRefreshListioner {
	private DisplayMetrics dm;
	private ImageButton ibtn_back;
	private ImageButton ibtn_other;
	private TextView tv_title;
	private TextView tv_at;
	private TextView tv_city;
	private ImageView iv_down;
	/**
	 * Set to "B" in initData and sent as dataType only after a destination is picked;
	 * setRequestParams always sends an empty dataType.
	 */
	private String dataType;

	private PullDownListView mPullDownView;
	private ListView lv_content;

	private SharedPreferences spCity;// 用来获取本地城市数据
	private Bundle bundle;
	private Route route;
	/**
	 * Backing list of the main adapter: RequestData replaces it on page 1 and appends to it on
	 * later pages, and the item click indexes into it.
	 */
	private List<RouteData> routeDatas;
	private PullDownListView mPopLeftPullDownView;// 左侧ListView组容器
	private RadioGroup radiogroup;
	private RadioButton rbtn_jnei, rbtn_jwai;
	private ListView leftLv_group;
	/**
	 * Backing list of the left popup adapter, filled by RequestMudidiData the same way: replaced
	 * on page 1, appended to on later pages.
	 */
	private List<DestinationByBranch_ID_Data> leftGroups;
	private PopLeftAdapter leftAdapter;
	private PopupWindow leftPopupWindow;
	private View leftView;
	/**
	 * Starts at 1; onLoadMore increments it, and a failed later page steps it back down.
	 */
	private int pageIndex;// ListView的页码
	private int route_Type;// 线路类型
	private int route_Class;// 线路类别
	private int branch_ID;// 分支ID
	private int route_cat_id;// 目的地ID
	private int dCity_ID;// 城市ID
	private String dCity_Name;// 城市名称
	private DestinationByBranch_ID byBranch_ID;
	/**
	 * Single parameter set shared by every route request. Popup handlers add keys to it, and only
	 * setRequestParams replaces it, in initData and after a city change.
	 */
	private RequestParams params;
	private PopCenterAdapter centerAdapter;
	private PopupWindow centerPopupWindow;
	private View centerView;
	private ListView centerLv_group;
	private List<HashMap<String, Object>> centerData;

	/**
	 * Parallel to typeContents, sorts and orderBys: entry i of each forms one sort option. For
	 * example, index 3 sends orderBy 2 with sort 1, and index 2 sends the same orderBy with sort
	 * 0.
	 */
	private String types[] = { "默认","销量","价格","价格","行程天数","行程天数","上架时间","上架时间" };
	private String typeContents[] = { " ", " ", " "," "," "," "," "," "};
	private int sorts[] = {0,0, 0, 1, 0, 1, 0, 1};
	private int orderBys[] = {1,1, 2, 2, 3, 3, 4, 4};
	/**
	 * Read only by setRequestParams; choices in the sort popup write params directly, so these
	 * keep their initData values of 0 and 1.
	 */
	private int sort;
	private int orderBy;
	private PopRightAdapter rightAdapter;
	private PopupWindow rightPopupWindow;
	private View rightView;
	private Button btn_pop_right_submit;
	private GridView right_gView;
	private List<HashMap<String, Object>> rightData;

	private RangeBar rangebar;
	private TextView tvRange;
	private AreaContentAdapter adapter;
	private TextView leftTvtitle;
	private TextView centerTvtitle;
	private TextView rightTvtitle;
	/**
	 * Page of the destination list in the left popup, counted separately from pageIndex.
	 */
	private int popLeftPageIndex;
	/**
	 * One tab per entry; each tab TextView gets its index as its id, which onClick matches as
	 * cases 0, 1 and 2.
	 */
	private String[] title = { "全部目的地", "默认排序","全部产品" };
	/**
	 * Indexed by tab; txtLines holds the indicator under each tab, which setSelector highlights.
	 */
	private ArrayList<TextView> textViews;
	private ArrayList<TextView> txtLines;
	private LinearLayout line, main;
	/**
	 * One third of the display width in pixels, used as the width of each indicator.
	 */
	private int H_width;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * 底部加载等待对话框
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_routearea_tab);
		// 获取手机分辨率
		dm = new DisplayMetrics();
		// Order matters. initViews finds main and line, which initTitle fills. initTitle fills
		// textViews, which setSelector(0) reads. initData then builds the popups and starts the
		// requests.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initViews();
		initTitle();
		setSelector(0);
		initData();
	}

	private void initViews() {
		// Same preferences file that onActivityResult reads the chosen city from.
		spCity = getSharedPreferences("cityData", MODE_APPEND);
		mPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_routearea);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_top_back);
		ibtn_other = (ImageButton) findViewById(R.id.ibtn_top_other);
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_at = (TextView) findViewById(R.id.tv_top_at);
		tv_city = (TextView) findViewById(R.id.tv_top_city);
		iv_down = (ImageView) findViewById(R.id.iv_top_down);
		main = (LinearLayout) findViewById(R.id.ll_main);
		line=(LinearLayout) findViewById(R.id.ll_line);
		horizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		// The content list is the pull-down view's inner ListView, so refresh and load-more
		// gestures reach onRefresh and onLoadMore through setRefreshListioner below.
		lv_content = mPullDownView.mListView;
		ibtn_back.setOnClickListener(this);
		ibtn_other.setOnClickListener(this);

		routeDatas = new ArrayList<RouteData>();
		adapter = new AreaContentAdapter(RouteAreaTabAc.this, routeDatas);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(RouteAreaTabAc.this, RouteDetailsAc.class);
				// The clicked position minus one indexes routeDatas, so position 1 opens the first
				// route; its route ID travels as the rid extra.
				intent.putExtra("rid", routeDatas.get(arg2 - 1).getRoute_ID());
				startActivity(intent);

			}
		});
		tv_city.setOnClickListener(this);
		tv_at.setOnClickListener(this);
		iv_down.setOnClickListener(this);
		mPullDownView.setRefreshListioner(this);

	}

	/**
	 * @Description 下载数据
	 */
	private void initData() {
		progressDialog = new ProgressDialog(RouteAreaTabAc.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		// Both page counters start at 1, because page 1 is what makes the response handlers clear
		// their lists instead of appending to them.
		pageIndex = 1;
		popLeftPageIndex = 1;
		sort = sorts[0];
		orderBy = 1;
		
		dataType="B";
		// The launching intent must carry these extras; an absent int reads as 0. The bundle is
		// kept because RequestMudidiData reads indexName again on every call.
		bundle = getIntent().getExtras();
		tv_title.setText(bundle.getString("indexName"));
		
		route_Type = bundle.getInt("route_Type");
		route_Class = bundle.getInt("route_Class");
		branch_ID = bundle.getInt("branch_ID");
		dCity_Name = bundle.getString("dCity_Name");
		dCity_ID = bundle.getInt("dCity_ID");

		tv_city.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_city.setText(dCity_Name);
		// leftWindow init
		showLeftWindow();
		// leftWindow Data Request
		RequestMudidiData();
		// centerWindow init
		showCenterWindow();
		// rightWindow init
		showRightWindow();
		// 数据请求
		params = setRequestParams();
		// params must exist before this call and before any popup handler runs, since all of them
		// write into it. The popups were built just above so that their lists and adapters exist
		// when the responses arrive.
		RequestData();
	}

	/**
	 * @Description 初始化Titles
	 */
	void initTitle() {
		// For each title, builds a tab cell in main and an indicator in line. Dividers go only
		// between tabs, so three titles give three cells and two dividers in each row.
		textViews = new ArrayList<TextView>();
		txtLines = new ArrayList<TextView>();
		// Example on a 1080 px wide screen: H_width is 360, while each tab cell below is (1080 -
		// 1dp) / 3, i.e. 359 px at 3 px per dp.
		H_width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 3f);
		// 30dp in pixels, the base for both divider heights below.
		int height = Utils.dip2px(RouteAreaTabAc.this,30f);
		for (int i = 0; i < title.length; i++) {
			LayoutParams txtlayoutParams=	new LinearLayout.LayoutParams(
					(int) (( getWindowManager().getDefaultDisplay()
							.getWidth()-Utils.dip2px(RouteAreaTabAc.this, 1f)) / 3f),
					LayoutParams.WRAP_CONTENT);
			LinearLayout layout=new LinearLayout(RouteAreaTabAc.this);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(txtlayoutParams);
			LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(RouteAreaTabAc.this);
			textView.setText(title[i]);
			textView.setTextSize(14f);
			textView.setLayoutParams(txtParams);
			textView.setTextColor(Color.BLACK);
			textView.setSingleLine(true);
			Log.e("aa", "text_width="+textView.getWidth());
			textView.setPadding(0, Utils.dip2px(RouteAreaTabAc.this, 8f), 0,
					Utils.dip2px(RouteAreaTabAc.this, 8f));
		    textView.setGravity(Gravity.CENTER);
			// The id is the tab index, which onClick and setSelector use to tell the tabs apart.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);
			layout.addView(textView);
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					Utils.dip2px(RouteAreaTabAc.this, 5f), LayoutParams.WRAP_CONTENT);
			ivParams.setMargins( Utils.dip2px(RouteAreaTabAc.this, 2f), 0, 0, 0);
			ImageView iv=new ImageView(RouteAreaTabAc.this);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setAdjustViewBounds(true);
			iv.setLayoutParams(ivParams);
			iv.setImageResource(R.drawable.tab_triangle);
			layout.addView(iv);
			View view = new View(RouteAreaTabAc.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.width = Utils.dip2px(RouteAreaTabAc.this, 1f);
			// Each tab divider is 1dp wide and 5dp taller than the 30dp height value.
			layoutParams.height = Utils.dip2px(RouteAreaTabAc.this, 5f) + height;
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			view.setBackgroundResource(R.drawable.information_xline);
			main.addView(layout);
			if (i != title.length - 1) {
				main.addView(view);
			}
			Log.e("aa", "linearLayout_width="+main.getWidth());
			TextView lineView = new TextView(RouteAreaTabAc.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					H_width, LayoutParams.WRAP_CONTENT);
			lineView.setLayoutParams(params);
			lineView.setBackgroundResource(R.color.transparent);
			txtLines.add(lineView);
			View v = new View(RouteAreaTabAc.this);
			LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vParams.width = Utils.dip2px(RouteAreaTabAc.this, 1f);
			// Subtracts 40 raw pixels from the 30dp pixel value, e.g. 90 - 40 = 50 at 3 px per dp.
			vParams.height =height-40;
			vParams.gravity = Gravity.CENTER;
			v.setLayoutParams(vParams);
			v.setBackgroundResource(R.color.transparent);
			line.addView(lineView);
			if (i != title.length - 1) {
				line.addView(v);
			}
		}
	}

	/**
	 * @Description 点击后界面的改变
	 * @param id
	 */
	public void setSelector(int id) {
		// Marks the tab whose index equals id with red text and the pressed indicator, and resets
		// every other tab to black text with a transparent indicator. With three titles, i never
		// exceeds 3, so the strip always scrolls back to its start.
		for (int i = 0; i < title.length; i++) {

			if (id == i) {
				textViews.get(id).setTextColor(Color.RED);
				txtLines.get(id).setBackgroundResource(
						R.drawable.information_yline_press);
				if (i > 3) {
					horizontalScrollView.smoothScrollTo(
							textViews.get(i).getWidth() * i, 0);

				} else {
					horizontalScrollView.smoothScrollTo(0, 0);
				}
			} else {
				textViews.get(i).setTextColor(Color.BLACK);
				txtLines.get(i).setBackgroundResource(R.color.transparent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tab views reach cases 0 to 2 because initTitle set their ids to their indexes. Each tab
		// marks itself selected first, then drops its popup below itself.
		switch (v.getId()) {
		// top
		case R.id.tv_top_city:
		case R.id.tv_top_at:
		case R.id.iv_top_down:
			// Clickability is switched off and back on within the same call. Request code 100 is
			// what onActivityResult checks for.
			v.setClickable(false);
			Intent intent = new Intent();
			intent.setClass(this, CityContactAc.class);

			startActivityForResult(intent, 100);

			v.setClickable(true);
			break;
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.ibtn_top_other:

			break;
		case 0:
			setSelector(v.getId());
			leftPopupWindow.showAsDropDown(
			v, 0, 0);
			break;

		case 1:
			setSelector(v.getId());
			centerPopupWindow.showAsDropDown(v, 0, 0);
			break;
		case 2:
			setSelector(v.getId());
			rightPopupWindow.showAsDropDown(v, 0, 0);
			break;
		// ac_pop_left
		case R.id.rb_pop_left_jnei:
			// Radio choices switch route_Type between 2 and 3 and reload destinations at the
			// current popLeftPageIndex. The route list keeps the route_type already stored in
			// params.
			route_Type = 2;
			RequestMudidiData();
			break;
		case R.id.rb_pop_left_jwai:
			route_Type = 3;
			RequestMudidiData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 for request 100 counts as a city choice. The choice is read back
		// from the cityData preferences, giving -1 or an empty name when a key is missing.
		if (requestCode == 100 && resultCode == 200) {

			dCity_ID = spCity.getInt("selection_dCity_ID", -1);
			dCity_Name = spCity.getString("selection_dCity_Name", "");
			// branch_ID reaches only setRequestMudidiParams; route requests always send branch_id
			// 0.
			branch_ID = spCity.getInt("selection_branch_ID", -1);
			tv_city.setText(dCity_Name);
			pageIndex = 1;
			popLeftPageIndex = 1;
			// Rebuilding params drops route_cat_id, the price keys and travelDays, resets dataType
			// to empty, and returns orderBy and sort to their field values. The new city therefore
			// starts from the default filters.
			params = setRequestParams();
			params.put("pageIndex", "" + pageIndex);
			// 设置参数
			System.out.println(params.toString());

			progressDialog.show();
			RequestMudidiData();
			RequestData();

		}
	}

	/**
	 * @Description 初始化左侧目的地等ListView窗口
	 */
	private void showLeftWindow() {
		// Views, adapter and popup are created only on the first call; the settings and listeners
		// after this block are applied on every call.
		if (leftPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			leftView = mLayoutInflater.inflate(R.layout.ac_pop_left, null);
			radiogroup = (RadioGroup) leftView.findViewById(R.id.radiogroup);
			rbtn_jnei = (RadioButton) leftView
					.findViewById(R.id.rb_pop_left_jnei);
			rbtn_jwai = (RadioButton) leftView
					.findViewById(R.id.rb_pop_left_jwai);
			mPopLeftPullDownView = (PullDownListView) leftView
					.findViewById(R.id.pulldownlv_lv_pop_left_routearea);
			leftLv_group = (ListView) leftView
					.findViewById(R.id.lvGroup_pop_left);
			// The domestic/abroad radio group is shown only for route_Class 3.
			switch (route_Class) {
			case 3:
				radiogroup.setVisibility(RadioGroup.VISIBLE);
				break;

			default:
				radiogroup.setVisibility(RadioGroup.GONE);
				break;
			}
			rbtn_jnei.setOnClickListener(this);
			rbtn_jwai.setOnClickListener(this);
			rbtn_jnei.setChecked(true);
			// The adapter goes on the pull-down view's inner list, which replaces the ListView
			// found by id just above.
			leftLv_group = mPopLeftPullDownView.mListView;

			leftGroups = new ArrayList<DestinationByBranch_ID_Data>();
			leftAdapter = new PopLeftAdapter(RouteAreaTabAc.this, leftGroups);
			leftLv_group.setAdapter(leftAdapter);
			// 创建出PopupWindow
			leftPopupWindow = new PopupWindow(leftView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			leftPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}

		leftPopupWindow.setFocusable(true);
		leftPopupWindow.setOutsideTouchable(true);
		leftPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_dark));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 计算xoff
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- leftPopupWindow.getWidth() / 2;
		// xPos is only logged; the popups are shown from onClick with offsets 0, 0.
		Log.i("coder", "xPos:" + xPos);
		leftLv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Picking a destination restarts at page 1 and adds dcity_id, route_cat_id and
				// dataType to the shared params. They stay there for later sort, filter and paging
				// requests until params is rebuilt. position - 1 indexes leftGroups, so position 1
				// is the first destination.
				pageIndex = 1;
				// 获取选择的目的地ID
				route_cat_id = leftGroups.get(position - 1).getRoute_Cat_ID();
				params.put("dcity_id", "" + dCity_ID);
				params.put("route_cat_id", "" + route_cat_id);
				params.put("pageIndex", "" + pageIndex);
				params.put("dataType", dataType);
				// 设置参数
				System.out.println(params.toString());
				progressDialog.show();
				RequestData();
				if (leftPopupWindow != null)
					leftPopupWindow.dismiss();
			}
		});
		mPopLeftPullDownView.setRefreshListioner(new OnRefreshListioner() {

			@Override
			public void onRefresh() {
				// Paging in the left popup works like the main list: refresh restarts at page 1,
				// and load-more asks for the next page of destinations.
				popLeftPageIndex = 1;
				RequestMudidiData();
			}

			@Override
			public void onLoadMore() {
				popLeftPageIndex++;
				RequestMudidiData();
			}
		});
	}

	/**
	 * @Description 显示中间排序popWindow
	 */
	private void showCenterWindow() {
		if (centerPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			centerView = mLayoutInflater.inflate(R.layout.ac_pop_center, null);
			centerLv_group = (ListView) centerView
					.findViewById(R.id.lvGroup_pop_center);
			centerData = new ArrayList<HashMap<String, Object>>();
			// Builds one map per sort option from the parallel arrays. Only option 0 starts with
			// state true, which matches the orderBy 1, sort 0 that setRequestParams sends by
			// default.
			for (int i = 0; i < types.length; i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("typeName", types[i]);
				hashMap.put("content", typeContents[i]);
				hashMap.put("sort", sorts[i]);
				hashMap.put("orderBy", orderBys[i]);
				if (i == 0) {
					hashMap.put("state", true);
				} else {
					hashMap.put("state", false);
				}
				centerData.add(hashMap);
			}
			centerAdapter = new PopCenterAdapter(RouteAreaTabAc.this, centerData);
			centerLv_group.setAdapter(centerAdapter);
			// 创建出PopupWindow
			centerPopupWindow = new PopupWindow(centerView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			centerPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}

		centerPopupWindow.setFocusable(true);
		centerPopupWindow.setOutsideTouchable(true);
		centerPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_dark));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 计算xoff
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- centerPopupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		centerLv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 只标记当前选中的排序方式
				centerData.get(position).put("state", true);
				// Leaves exactly one option, the clicked one, with state true, so the adapter can
				// mark it after notifyDataSetChanged.
				for (int i = 0; i < centerData.size(); i++) {
					if (i != position) {
						centerData.get(i).put("state", false);
					}
					System.out.println(centerData.get(i).get("state"));
				}
				pageIndex = 1;
				// The option's orderBy and sort go into the shared params. For example, position 5
				// sends orderBy 3 with sort 1, and the list restarts at page 1.
				params.put("orderBy", "" + centerData.get(position).get("orderBy"));
				params.put("sort", "" + centerData.get(position).get("sort"));
				params.put("pageIndex", "" + pageIndex);
				// 设置参数
				System.out.println(params.toString());
				progressDialog.show();
				RequestData();
				centerAdapter.notifyDataSetChanged();
				if (centerPopupWindow != null)
					centerPopupWindow.dismiss();
			}
		});
	}

	/**
	 * @Description 显示右侧筛选popWindow
	 */
	private void showRightWindow() {
		if (rightPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			rightView = mLayoutInflater.inflate(R.layout.ac_pop_right, null);
			btn_pop_right_submit = (Button) rightView
					.findViewById(R.id.btn_pop_right_submit);
			right_gView = (GridView) rightView.findViewById(R.id.gview_pop_right);
			rangebar = (RangeBar) rightView.findViewById(R.id.rangebar1);
			tvRange = (TextView) rightView.findViewById(R.id.tv_range_);
			rightData = new ArrayList<HashMap<String, Object>>();
			// Day options come from the day string array; entry 0 starts selected.
			String[] dayStr = getResources().getStringArray(R.array.day);
			for (int i = 0; i < dayStr.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (i == 0) {
					map.put("state", true);
				} else {
					map.put("state", false);
				}
				map.put("text", dayStr[i]);
				rightData.add(map);
			}
			rightAdapter = new PopRightAdapter(RouteAreaTabAc.this, rightData);
			right_gView.setAdapter(rightAdapter);
			// Eight ticks, one per label in ranges below, so thumb indexes run from 0 to 7.
			rangebar.setTickCount(8);
			rangebar.setTickHeight(0);
			rangebar.setBarWeight(Utils.dip2px(RouteAreaTabAc.this, 2f));
			rangebar.setConnectingLineWeight(Utils.dip2px(RouteAreaTabAc.this, 2f));
			rangebar.setBarColor(getResources().getColor(R.color.gray_ccc));
			rangebar.setConnectingLineColor(getResources()
					.getColor(R.color.green));
			// 创建出PopupWindow
			rightPopupWindow = new PopupWindow(rightView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			rightPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}

		rightPopupWindow.setFocusable(true);
		rightPopupWindow.setOutsideTouchable(true);
		rightPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_dark));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 计算xoff
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- rightPopupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		rangebar.setOnRangeBarChangeListener(new OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				// Sets the label only; the values actually sent are chosen by the submit button
				// from the thumb indexes.
				String[] ranges = { "0", "200", "500", "1000", "2000", "5000",
						"10000", "不限" };
				tvRange.setText(ranges[leftThumbIndex] + "-"
						+ ranges[rightThumbIndex]);
				System.out.println("左边：" + leftThumbIndex + ",右边："
						+ rightThumbIndex);
			}
		});
		btn_pop_right_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the left thumb index to startPrice; index 7 sends 0.
				switch (rangebar.getLeftIndex()) {
				case 0:
					params.put("startPrice", "0");
					break;
				case 1:
					params.put("startPrice", "200");
					break;
				case 2:
					params.put("startPrice", "500");
					break;
				case 3:
					params.put("startPrice", "1000");
					break;
				case 4:
					params.put("startPrice", "2000");
					break;
				case 5:
					params.put("startPrice", "5000");
					break;
				case 6:
					params.put("startPrice", "10000");
					break;
				case 7:
					params.put("startPrice", "0");
					break;

				default:
					break;
				}
				// Maps the right thumb index to endPrice; index 7, shown as the open end of the
				// range, sends 0. For example, thumbs at 2 and 5 send 500 and 5000.
				switch (rangebar.getRightIndex()) {
				case 0:
					params.put("endPrice", "0");
					break;
				case 1:
					params.put("endPrice", "200");
					break;
				case 2:
					params.put("endPrice", "500");
					break;
				case 3:
					params.put("endPrice", "1000");
					break;
				case 4:
					params.put("endPrice", "2000");
					break;
				case 5:
					params.put("endPrice", "5000");
					break;
				case 6:
					params.put("endPrice", "10000");
					break;
				case 7:
					params.put("endPrice", "0");
					break;

				default:
					break;
				}
				// travelDays carries the selected grid position; both branches send that number,
				// so position 0 goes out as "0".
				if (rightAdapter.getPosition() != 0) {
					params.put("travelDays", "" + rightAdapter.getPosition());
				} else {
					params.put("travelDays", "" + 0);
				}
				pageIndex = 1;

				params.put("pageIndex", "" + pageIndex);
				// 设置参数
				System.out.println(params.toString());
				progressDialog.show();
				RequestData();
				if (rightPopupWindow != null)
					rightPopupWindow.dismiss();
				
			}
		});
	}

	/**
	 * Builds a fresh parameter set from the current fields, always with branch_id 0 and an empty
	 * dataType. Callers assign the result to params, and the popup handlers then add to it.
	 */
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		params.put("route_type", "" + route_Type);
		params.put("route_class", "" + route_Class);
		params.put("branch_id", "" + 0);
		params.put("orderBy", "" + orderBy);
		params.put("sort", "" + sort);
		params.put("dataType", "");
		params.put("pageIndex", "" + pageIndex);
		System.out.println(params.toString());
		return params;
	}

	/**
	 * Posts the shared params using a new client for each call, with a 15-second timeout. The body
	 * is parsed into Route, whose data field is itself a JSON array string and is parsed again
	 * into RouteData items. Page 1 replaces routeDatas and sends message 1; later pages append and
	 * send 2. mHandler turns these into the matching completion on the pull view.
	 */
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(15000);
		client.post("http://api.example/Interface/GetRouteList.ashx", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, String arg1) {
						System.out.println("--->" + arg1);
						// 用JSON将返回数据转换成实体
						route = JSON.parseObject(arg1, Route.class);
						if (route != null) {
							// 判断数据是否为空
							if (route.getData() != null
									&& route.getData().length() > 0) {
								List<RouteData> data = JSON.parseArray(
										route.getData(), RouteData.class);
								switch (pageIndex) {
								case 1:
									routeDatas.clear();
									if (data != null && data.size() > 0) {
										for (RouteData data1 : data) {
											routeDatas.add(data1);
										}
									} else {
										// A page-1 response whose array is empty still clears the
										// list and shows the empty-data toast.
										MyToast.showNull(RouteAreaTabAc.this);
									}
									mHandler.sendEmptyMessage(1);
									break;
								default:
									for (RouteData data1 : data) {
										routeDatas.add(data1);
									}
									mHandler.sendEmptyMessage(2);
									break;
								}
							} else {
								// An empty data string clears the list only on page 1; on a later
								// page it keeps what is shown and ends the load-more.
								if (pageIndex == 1) {
									routeDatas.clear();
								}
								MyToast.showNull(RouteAreaTabAc.this);
								mHandler.sendEmptyMessage(pageIndex == 1 ? 1 : 2);
							}
						} else {
							// An empty body still ends the pull state and closes the dialog.
							mHandler.sendEmptyMessage(pageIndex == 1 ? 1 : 2);
						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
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
						progressDialog.cancel();
						super.onFailure(arg0, arg1);
					}
				});

	}

	/**
	 * Destination requests carry the stored branch_ID and the left popup's own page counter.
	 */
	private RequestParams setRequestMudidiParams() {
		RequestParams params = new RequestParams();
		params.put("route_class", "" + route_Class);
		params.put("route_type", "" + route_Type);
		params.put("branch_id", "" + branch_ID);
		params.put("pageIndex", "" + popLeftPageIndex);
		return params;
	}

	private void RequestMudidiData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(15000);
		String urlstr="http://api.example/Interface/GetDestinationByBranch_ID.ashx";
		// For this one indexName value the same parameters go to a different endpoint. indexName
		// must be present, because equals is called on it.
		if(bundle.getString("indexName").equals("自由行")){
			Log.d("222", "22222");
			urlstr="http://api.example/Interface/GetTravelConsultant.ashx";
		}
		client.post(urlstr,
				setRequestMudidiParams(), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, String arg1) {
						if (arg1 != null) {
							byBranch_ID = JSON.parseObject(arg1,
									DestinationByBranch_ID.class);
							if (byBranch_ID != null) {
								// 判断数据是否为空
								if (byBranch_ID.getData() != null
										&& byBranch_ID.getData().length() > 0) {
									List<DestinationByBranch_ID_Data> datas = JSON
											.parseArray(byBranch_ID.getData(),
													DestinationByBranch_ID_Data.class);
									// Page 1 replaces leftGroups and sends message 11; later pages
									// append and send 22.
									switch (popLeftPageIndex) {
									case 1:
										leftGroups.clear();
										for (DestinationByBranch_ID_Data data : datas) {
											leftGroups.add(data);
										}
										mHandler.sendEmptyMessage(11);
										break;
									default:
										for (DestinationByBranch_ID_Data data : datas) {
											leftGroups.add(data);
										}
										mHandler.sendEmptyMessage(22);
										break;
									}
								} else {
									// An empty data string clears the old destinations on page 1 and ends the
									// refresh or load-more.
									if (popLeftPageIndex == 1) {
										leftGroups.clear();
									}
									mHandler.sendEmptyMessage(popLeftPageIndex == 1 ? 11 : 22);
								}
							}else{
								//置为没有更多了，然后让适配器显示空数据
								mPopLeftPullDownView.setMore(false);
								leftAdapter.notifyDataSetChanged();
							}
						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						switch (popLeftPageIndex) {
						case 1:
							mHandler.sendEmptyMessage(11);
							break;
						default:
							// A failed later page steps popLeftPageIndex back, so the next
							// load-more asks for the same page again.
							popLeftPageIndex--;
							mHandler.sendEmptyMessage(22);
							break;
						}
						super.onFailure(arg0, arg1);
					}

				});

	}

	/**
	 * 下拉刷新时回调，重新加载第一页数据
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Only pageIndex changes in params, so destination, sort and filter keys chosen earlier
		// carry over into the refresh.
		params.put("pageIndex", "" + pageIndex);
		RequestData();
	}

	/**
	 * 上拉加载更多时回调，加载下一页数据
	 */
	@Override
	public void onLoadMore() {
		pageIndex++;
		params.put("pageIndex", "" + pageIndex);
		System.out.println(params.toString());
		RequestData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session tracking with MobclickAgent is paired with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Built with the no-argument constructor, so it runs on the thread that creates the activity.
	 * Because dispatchMessage is overridden, every message lands here directly. Messages 1 and 2
	 * end the main list's refresh or load-more; 11 and 22 do the same for the left popup.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Data ListView
				mPullDownView.onRefreshComplete();
				if (route != null) {
					// getTotal is treated as a page count: with a total of 3, page 2 keeps
					// load-more on and page 3 turns it off. When route is null, the more-flag is
					// left as it was.
					if (pageIndex >= route.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				// Notified here, after the response handler has changed routeDatas, and the
				// loading dialog is closed.
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;
			case 2:
				// Data ListView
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
			case 11:
				// left PopupWindow
				mPopLeftPullDownView.onRefreshComplete();
				// Same page-count check, against the last destination response.
				if (byBranch_ID != null) {
					if (popLeftPageIndex >= byBranch_ID.getTotal()) {
						mPopLeftPullDownView.setMore(false);
					} else {
						mPopLeftPullDownView.setMore(true);
					}
				}
				leftAdapter.notifyDataSetChanged();
				break;
			case 22:
				// left PopupWindow
				mPopLeftPullDownView.onLoadMoreComplete();
				if (byBranch_ID != null) {
					if (popLeftPageIndex >= byBranch_ID.getTotal()) {
						mPopLeftPullDownView.setMore(false);
					} else {
						mPopLeftPullDownView.setMore(true);
					}
				}
				leftAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

}
