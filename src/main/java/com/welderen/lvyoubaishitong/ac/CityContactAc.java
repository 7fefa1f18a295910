/*
 * Lets the user pick a departure city, either from a pinyin-sorted list with a letter index bar or
 * from a search popup, then saves the pick to the "cityData" shared preferences and finishes with
 * result code 200. On create it reads the local "city" table. If that table is empty it posts to a
 * remote service, replaces the table with the parsed response, and handler message 1 reloads and
 * rebinds the list. The popup searches the same table by name or pinyin prefix as the user types.
 * A background thread polls the popup's visibility and sends messages that hide or show the title
 * and search bars; onDestroy interrupts it.
 */
package com.welderen.lvyoubaishitong.ac;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.adapter.AddressContactAdapter;
import com.welderen.lvyoubaishitong.adapter.PopSearchCityAdapter;
import com.welderen.lvyoubaishitong.db.DBOperator;
import com.welderen.lvyoubaishitong.entity.City;
import com.welderen.lvyoubaishitong.entity.CityData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.ChineseToPinYin;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utils;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.QuickAlphabeticBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CityContactAc extends SwipeBackActivity implements OnClickListener {

	private LayoutInflater inflater;
	private MyTopView myTopView;
	private ImageView iv_search;
	private LinearLayout layout_root;
	private LinearLayout layout_search;
	private Button btn_city;
	private ListView personList;
	private QuickAlphabeticBar alpha;
	private AddressContactAdapter adapter;
	/**
	 * Rows behind the main list, in pY ascending order as read by getCityData; item-click
	 * positions index straight into this list.
	 */
	private List<CityData> cityDatas;
	private DBOperator dbOperator;
	private City city;
	private TextView tvtitle;
	private DisplayMetrics dm;
	private String cityName;
	private int resultCode;
	private SharedPreferences spCity;// 城市存取
	private Editor editor;
	private PopupWindow popupWindow;
	private View view;
	// 关键字
	private EditText myet_city;
	// 搜索结果
	private ListView lv_group;
	private PopSearchCityAdapter groupAdapter;
	/**
	 * Search results for the popup. This list is cleared and refilled in place, because
	 * groupAdapter was built over this same object and only sees changes after
	 * notifyDataSetChanged.
	 */
	private List<CityData> groups;
	// 轮询搜索窗口状态的线程，界面销毁时中断
	private Thread pollThread;

	// 处理城市列表刷新、网络错误提示和标题栏显隐
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 comes after a successful download, 2 after a failure or a response without
			// data, and 11 or 22 from the polling thread.
			switch (msg.what) {
			case 1:
				// This appends rows to the same list. This path only runs after the first load
				// found an empty table, so no rows are duplicated. A new adapter builds the letter
				// index over the filled list.
				getCityData();
				setAdapter();
				break;
			case 2:
				MyToast.showTxt(CityContactAc.this, "亲，网络堵车了！");
				break;
			case 11:
				// 搜索窗口未显示，显示标题
				myTopView.setVisibility(View.VISIBLE);
				layout_search.setVisibility(View.VISIBLE);
				break;
			case 22:
				// 搜索窗口显示中，隐藏标题
				myTopView.setVisibility(View.GONE);
				layout_search.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setEdgeFromLeft();
		inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.ac_city_contact, null));// 填充布局

		findViews();
		initData();
		// An empty table makes this return false and starts an asynchronous request. setAdapter
		// still runs at once with an empty list, so the screen stays empty until message 1 rebinds
		// it.
		if (!getCityData()) {
			RequestData();
		}
		setAdapter();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_city_contace);
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		personList = (ListView) findViewById(R.id.acbuwa_list);
		btn_city = (Button) findViewById(R.id.btn_city_contact_city);
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		layout_search = (LinearLayout) findViewById(R.id.layout_address_contace_search);

		btn_city.setOnClickListener(this);
		// Only the back button id is handled; clicks on other views of the top bar do nothing.
		myTopView.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				}
			}
		});
	}

	private void initData() {
		spCity = getSharedPreferences("cityData", MODE_MULTI_PROCESS);
		dm = new DisplayMetrics();
		// The screen height in pixels is kept here so setAdapter can size the letter bar.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dbOperator = DBOperator.getInstance(this);
		cityDatas = new ArrayList<CityData>();

		// The popup must exist before the polling thread starts, since the thread does nothing
		// while popupWindow is null.
		showSearchCityWindow();
		// 轮询搜索窗口状态，切换标题栏显隐
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// This sends one message about every 10 ms whether or not the state changed. If
				// the interrupt arrives outside sleep, the flag stays set and the next sleep
				// throws at once, so the loop still ends.
				while (true) {
					try {
						if (popupWindow != null) {
							if (popupWindow.isShowing()) {
								mHandler.sendEmptyMessage(22);
							} else {
								mHandler.sendEmptyMessage(11);
							}
						}

						Thread.sleep(10);
					} catch (InterruptedException e) {
						// onDestroy interrupts the thread, which ends the polling.
						return;
					}
				}
			}
		});
		pollThread.start();

	}

	public void btnOnClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter receives the letter bar so it can build the index from cityDatas. The bar
		// height is the screen height minus what Utils.dip2px returns for 105.
		adapter = new AddressContactAdapter(this, cityDatas, alpha);
		personList.setAdapter(adapter);
		alpha.init(CityContactAc.this);
		alpha.setListView(personList);
		alpha.setHight(dm.heightPixels - Utils.dip2px(this, 105));
		alpha.setVisibility(View.VISIBLE);
		personList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 城市缓存
				editor = spCity.edit();
				editor.putInt("selection_dCity_ID",
						cityDatas.get(position).getDCity_ID());
				editor.putString("selection_dCity_Name",
						cityDatas.get(position).getDCity_Name());
				editor.putInt("selection_branch_ID", cityDatas.get(position)
						.getBranch_ID());
				editor.putBoolean("is_selection", true);
				editor.commit();
				// 执行返回
				setResult(200);
				finish();
			}

		});
	}

	@Override
	protected void onDestroy() {
		// Interrupting the thread ends the polling loop, so it stops posting messages to a
		// destroyed screen.
		pollThread.interrupt();
		super.onDestroy();
	}

	private RequestParams setRequestParams() {
		// The request carries no parameters.
		return new RequestParams();
	}

	/**
	 * 请求网络数据源
	 */
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// After 15000 ms without a response, onFailure runs and message 2 shows the network toast.
		client.setTimeout(15000);
		client.post(
				"http://api.example/Interface/GetDepartureCity.ashx",
				setRequestParams(), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty or null body sends no message, so the list stays empty and no
						// toast appears.
						if (content != null && content.length() > 0) {
							// The response wraps the city list as a JSON string in its data field,
							// so it is parsed a second time into CityData objects.
							city = JSON.parseObject(content, City.class);
							if (city != null) {
								if (city.getData() != null
										&& city.getData().length() > 0) {
									// json解析
									List<CityData> cityDatas = JSON
											.parseArray(city.getData(),
													CityData.class);
									// 插入城市数据
									dbOperator.deleteAllData("city");
									for (CityData citydata : cityDatas) {
										ContentValues values = new ContentValues();
										values.put("dCity_ID",
												citydata.getDCity_ID());
										values.put("dCity_Name",
												citydata.getDCity_Name());
										values.put("branch_ID",
												citydata.getBranch_ID());
										// pY holds the upper-cased pinyin of the name and drives
										// both sorting and pinyin search. A city whose pinyin is
										// "beijing" is stored as "BEIJING", and SQLite LIKE
										// ignores ASCII case, so the key "bei" still matches
										// through "bei%".
										values.put("pY",
												new ChineseToPinYin()
														.getStringPinYin(
																citydata.getDCity_Name())
														.toUpperCase());
										dbOperator.insertData("city", values);

										System.out.println(citydata
												.getDCity_Name()
												+ new ChineseToPinYin()
														.getStringPinYin(citydata
																.getDCity_Name()
																.toUpperCase()));
									}
									// The handler then reads the new rows from the table and
									// builds a new adapter over them.
									mHandler.sendEmptyMessage(1);
								} else {
									mHandler.sendEmptyMessage(2);
								}
							} else {
								mHandler.sendEmptyMessage(2);
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mHandler.sendEmptyMessage(2);
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * 获取城市数据源
	 * 
	 * @return 本地数据库有城市数据时返回 true
	 */
	private boolean getCityData() {
		// The query reads all columns of every row, ordered by pY ascending, so the list and the
		// letter bar follow pinyin order.
		Cursor cursor = dbOperator.fetchData("city", null, null, null, null,
				null, "pY ASC", null);
		// Rows are appended to cityDatas without clearing it first. The method returns true only
		// if the table has at least one row, and it closes the database on both branches.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				CityData cityData = new CityData();
				cityData.setDCity_ID(cursor.getInt(cursor
						.getColumnIndex("dCity_ID")));
				cityData.setDCity_Name(cursor.getString(cursor
						.getColumnIndex("dCity_Name")));
				cityData.setBranch_ID(cursor.getInt(cursor
						.getColumnIndex("branch_ID")));
				cityData.setpY(cursor.getString(cursor.getColumnIndex("pY")));
				cityDatas.add(cityData);

				System.out.println(cityData.getDCity_ID() + ","
						+ cityData.getDCity_Name() + ","
						+ cityData.getBranch_ID() + "," + cityData.getpY());

			}

			cursor.close();
			dbOperator.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			dbOperator.close();
			return false;
		}
	}

	/**
	 * 城市查询弹出窗口
	 */
	private void showSearchCityWindow() {
		// The views and adapter are built only on the first call; later calls only reapply the
		// window settings and listeners.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.ac_pop_city, null);
			myet_city = (EditText) view
					.findViewById(R.id.et_city_contact_city);
			iv_search = (ImageView) view
					.findViewById(R.id.iv_city_contact_search);
			lv_group = (ListView) view.findViewById(R.id.lvGroup_pop_city);
			groups = new ArrayList<CityData>();
			groupAdapter = new PopSearchCityAdapter(CityContactAc.this, groups);
			lv_group.setAdapter(groupAdapter);
			// The window fills the screen. The true argument makes it focusable, so the EditText
			// inside can take keyboard input.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.color.transparent_dark));

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将城市信息写入sp|缓存
				editor = spCity.edit();
				editor.putInt("selection_dCity_ID",
						groups.get(position).getDCity_ID());
				editor.putString("selection_dCity_Name",
						groups.get(position).getDCity_Name());
				editor.putInt("selection_branch_ID",
						groups.get(position).getBranch_ID());
				editor.putBoolean("is_selection", true);
				editor.commit();
				setResult(200);
				// 关闭窗口和本activity
				if (popupWindow != null) {
					popupWindow.dismiss();
					// 左滑回退
					scrollToFinishActivity();
				}
			}
		});

		iv_search.setOnClickListener(this);
		myet_city.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit rebuilds the results from scratch. An empty or whitespace-only key
				// leaves groups empty, which hides the result list.
				groups.clear();
				// 获取搜索关键字
				String key = myet_city.getText().toString().trim();
				if (key != null && key.length() > 0) {
					searchCityData(key);

				}
				// The list is visible with a panel background only when there are matches;
				// otherwise it is hidden with a transparent background.
				if (groups != null && groups.size() > 0) {
					lv_group.setBackgroundResource(R.drawable.panel_bg);
					lv_group.setVisibility(View.VISIBLE);
				} else {
					lv_group.setBackgroundResource(R.color.transparent);
					lv_group.setVisibility(View.GONE);
				}
				groupAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**
	 * 弹出搜索窗口或开始搜索
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_city_contact_city:
			// The popup is shown under layout_root with no offset. The polling thread then sees
			// that it is showing and hides the title bar.
			popupWindow.showAsDropDown(layout_root, 0, 0);
			break;
		case R.id.iv_city_contact_search:
			// The search icon runs the same search as the text watcher, so tapping it with an
			// unchanged key gives the same results.
			groups.clear();
			String key = myet_city.getText().toString().trim();
			if (key != null && key.length() > 0) {
				searchCityData(key);

			}
			if (groups != null && groups.size() > 0) {
				lv_group.setBackgroundResource(R.drawable.panel_bg);
				lv_group.setVisibility(View.VISIBLE);
			} else {
				lv_group.setBackgroundResource(R.color.transparent);
				lv_group.setVisibility(View.GONE);
			}
			groupAdapter.notifyDataSetChanged();

			break;

		}

	}

	/**
	 * 功能描述：根据关键字搜索城市列表（城市名或拼音前缀匹配）
	 * 
	 * @param key
	 */
	private void searchCityData(String key) {
		// Both columns use prefix LIKE with the same key. The key "bj" becomes "bj%" and matches
		// names or pY values that start with those characters, and the results are ordered by pY.
		// A % or _ typed by the user also acts as a wildcard.
		Cursor cursor = dbOperator.fetchData("city", null,
				"dCity_Name like ? or pY like ?", new String[] { key + "%",
						key + "%" }, null, null, "pY ASC", null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				CityData cityData = new CityData();
				cityData.setDCity_ID(cursor.getInt(cursor
						.getColumnIndex("dCity_ID")));
				cityData.setDCity_Name(cursor.getString(cursor
						.getColumnIndex("dCity_Name")));
				cityData.setBranch_ID(cursor.getInt(cursor
						.getColumnIndex("branch_ID")));
				cityData.setpY(cursor.getString(cursor.getColumnIndex("pY")));
				groups.add(cityData);

				System.out.println(cityData.getDCity_ID() + ","
						+ cityData.getDCity_Name() + ","
						+ cityData.getBranch_ID() + "," + cityData.getpY());

			}

			dbOperator.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session is resumed here and paused in onPause, so the two calls stay
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
