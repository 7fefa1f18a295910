/*
 * Hosts the app's five tabs and stores the city found from the device location. Four radio buttons
 * switch tabs by tag. The member button opens MemberCenter or Login depending on login_State in
 * the "MemberInfo" preferences, which the login screen writes. A location client started in
 * onCreate calls the listener with results. The listener cuts the city name at the first 市, 区 or 县
 * and posts message 1 or 2 to mHandler, which either looks the name up in the city table or clears
 * the stored city. The result is written to the "cityData" preferences as dCity_ID, dCity_Name and
 * branch_ID.
 */
package com.welderen.lvyoubaishitong.ac;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welderen.lvyoubaishitong.db.DBOperator;
import com.welderen.lvyoubaishitong.entity.CityData;

public class MainAc extends TabActivity {

	/** 标签宿主 */
	public static TabHost dipanTabHost;

	/** 旅游资讯 */
	public static RadioButton information_rBtn;
	
	/** 旅游路线 */
	public static RadioButton route_rBtn;
	
	/** 会员中心 */
	public static RadioButton member_rBtn;
	
	/** 更多服务 */
	public static RadioButton more_rBtn;
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	private String loc = null;

	// 百度地图
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();

	private DBOperator dbOperator;
	private CityData cityData;
			
	private SharedPreferences sp;                // SharedPreferences保存
	private SharedPreferences spMember;          // SharedPreferences保存登陆信息
	private SharedPreferences.Editor editor;           // SharedPreferences保存编辑
	/**
	 * Written by the location listener and read by getCityData through the handler. When a city
	 * name has none of the three suffixes, it keeps its previous value, which starts as empty.
	 */
	private String strCityName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		
		initView();
		initListener();
		
		setLocate();
	}
	
	@Override
	protected void onDestroy() {
		// mLocationClient is created in setLocate, which onCreate always calls, so it is set by
		// the time onDestroy runs.
		mLocationClient.stop();// 停止定位
		super.onDestroy();
	}

	private void initView() {
		sp = getSharedPreferences("cityData", MODE_APPEND);
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);
		dbOperator = DBOperator.getInstance(MainAc.this);
		
		// The Login tab has no radio button of its own; it is reached only through the member
		// button while logged out.
		dipanTabHost = getTabHost();
		dipanTabHost.addTab(dipanTabHost.newTabSpec("TourInformation")
				.setIndicator("tourInformation")
				.setContent(new Intent(this, InformationTab2Ac.class)));
		dipanTabHost.addTab(dipanTabHost.newTabSpec("TourRoute")
				.setIndicator("tourRoute")
				.setContent(new Intent(this, RouteTabAc.class)));
		dipanTabHost.addTab(dipanTabHost.newTabSpec("MemberCenter")
				.setIndicator("memberCenter")
				.setContent(new Intent(this, MemberCenterAc.class)));
		dipanTabHost.addTab(dipanTabHost.newTabSpec("More").setIndicator("more")
				.setContent(new Intent(this, MoreAc.class)));
		dipanTabHost.addTab(dipanTabHost.newTabSpec("Login").setIndicator("login")
				.setContent(new Intent(this, LoginAc.class)));
		
		information_rBtn = (RadioButton) findViewById(R.id.rb_main_information);
		route_rBtn = (RadioButton) findViewById(R.id.rb_main_route);
		member_rBtn = (RadioButton) findViewById(R.id.rb_main_member);
		more_rBtn = (RadioButton) findViewById(R.id.rb_main_more);

		information_rBtn.setChecked(true);
	}

	private  void initListener(){
		information_rBtn.setOnClickListener(rbtnListener);
		route_rBtn.setOnClickListener(rbtnListener);
		member_rBtn.setOnClickListener(rbtnListener);
		more_rBtn.setOnClickListener(rbtnListener);
	}
	
	private View.OnClickListener rbtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_main_information:
				dipanTabHost.setCurrentTabByTag("TourInformation");
				break;
				
			case R.id.rb_main_route:
				dipanTabHost.setCurrentTabByTag("TourRoute");
				break;
				
			case R.id.rb_main_member:
				// The flag is read on every tap, so a login finished on another screen takes
				// effect on the next tap.
				if(spMember.getBoolean("login_State", false)){
					dipanTabHost.setCurrentTabByTag("MemberCenter");
				}else{
					dipanTabHost.setCurrentTabByTag("Login");
				}
				break;
				
			case R.id.rb_main_more:
				dipanTabHost.setCurrentTabByTag("More");
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {

		System.out.println("onNewIntent---->start");

		System.out.println("onNewIntent---->end");

		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode+";"+resultCode);
		// Only request code 100 is handled; if the user comes back still logged out, the
		// information tab is selected again.
		if(requestCode ==100){
			if(!spMember.getBoolean("login_State", false)){
				information_rBtn.setChecked(true);
				dipanTabHost.setCurrentTabByTag("TourInformation");
			}
		}
	}

	@Override
	protected void onRestart() {
		System.out.println("--onRestart-");
		super.onRestart();
	}

	/**
	 * 处理按两次返回键关闭应用程序的逻辑*
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: with exitTime at 0, a press at 5000 ms gives 5000 > 2000, so the toast
			// shows and exitTime becomes 5000. A press at 6500 ms gives 1500, so the app finishes
			// and exits the process. Both branches consume the key.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位
	 */
	private void setLocate() {
		// 声明定位的客户端，对定位管理
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 定位的设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 经纬度百度
		// With a 1000 ms span, results can arrive repeatedly, and each one re-runs the city lookup
		// and the preference commit.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		option.disableCache(false);// 启用缓存定位

		mLocationClient.setLocOption(option);

		// 客户端启动、定位
		mLocationClient.start();
		mLocationClient.requestLocation();

		System.out.println(mLocationClient.requestLocation()+"-->"+mLocationClient.isStarted());
	}

	/**
	 * 定位结果监听，从城市名中截取市、区或县之前的部分
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				StringBuffer sb = new StringBuffer(128);
				sb.append(location.getCity());
				String strCity = sb.toString().trim();
				// Example: "深圳市" gives index 2 and the name "深圳". An index of 0 is rejected, so a
				// bare suffix falls through. A null city is appended as "null", matches no suffix
				// and leaves the name unchanged.
				int index = strCity.indexOf("市");
				if (index>0){
					strCityName = strCity.substring(0, index);
				} else {
					index = strCity.indexOf("区");
					if (index > 0){
						strCityName = strCity.substring(0, index);
					} else {
						index = strCity.indexOf("县");
						if (index > 0){
							strCityName = strCity.substring(0, index);
						}
					}
				}
				// Message 1 is posted even when no suffix matched, so the lookup then uses the
				// previous name.
				mHandler.sendEmptyMessage(1);
			} else {
				strCityName = null;
				mHandler.sendEmptyMessage(2);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:                                    // 获取当前定位城市成功
				getCityData();
				break;
				
			case 2:                                    // 获取当前定位城市失败
				editor = sp.edit();

				// -1 for both ids and an empty name mark that no city was located.
				editor.putInt("dCity_ID", -1);
				editor.putString("dCity_Name", "");
				editor.putInt("branch_ID", -1);
				
				editor.commit();
				break;
			default:
				break;
			}
		}	
	};
	
	// 获取及更改城市信息
	private void getCityData(){
		
		// Matches the stored name exactly. When several rows match, the first in pY order wins;
		// when none match, the preferences are left unchanged.
		Cursor cursor = dbOperator.fetchData("city", null, "dCity_Name =?", new String[]{strCityName}, null, null, "pY ASC", null);
		if(cursor.moveToFirst()){
			editor = sp.edit();
			
			editor.putInt("dCity_ID", cursor.getInt(cursor.getColumnIndex("dCity_ID")));
			editor.putString("dCity_Name", cursor.getString(cursor.getColumnIndex("dCity_Name")));
			editor.putInt("branch_ID", cursor.getInt(cursor.getColumnIndex("branch_ID")));
			
			editor.commit();
		}
		dbOperator.close();
		cursor.close();
	}
}
