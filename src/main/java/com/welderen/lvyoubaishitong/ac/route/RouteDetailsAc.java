/*
 * Shows the details of one tour route whose id arrives as the "rid" long extra. initData starts
 * three asynchronous HTTP posts: route details, the first page of reviews and the first page of
 * customer questions. Each response callback parses JSON into the shared fields and sends a
 * numbered message to mHandler, which fills the views: 1 for details, 5/6 for reviews, 9/10 for
 * questions. Section headers toggle their content panels, and the calendar shows per-date prices.
 * Booking, collecting and posting a question all read the "login_State" flag from the "MemberInfo"
 * preferences. A fling on the scroll view shows or hides the bottom booking bar.
 */
package com.welderen.lvyoubaishitong.ac.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.welderen.lvyoubaishitong.ac.LoginTwoAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.util.Clickable;
import com.welderen.lvyoubaishitong.ac.TelphoneregisterAc;
import com.welderen.lvyoubaishitong.ac.WriteorderAc;
import com.welderen.lvyoubaishitong.adapter.GukezixunAdapter;
import com.welderen.lvyoubaishitong.adapter.LuxianpingjiaAdapter;
import com.welderen.lvyoubaishitong.entity.AddBestAskWorks;
import com.welderen.lvyoubaishitong.entity.AddBest_UserCollection;
import com.welderen.lvyoubaishitong.entity.RotueAskWorksList;
import com.welderen.lvyoubaishitong.entity.RotueAskWorksListData;
import com.welderen.lvyoubaishitong.entity.RotueCommentList;
import com.welderen.lvyoubaishitong.entity.RotueCommentListData;
import com.welderen.lvyoubaishitong.entity.RouteDetails;
import com.welderen.lvyoubaishitong.entity.RouteDetailsData;
import com.welderen.lvyoubaishitong.entity.Route_Image;
import com.welderen.lvyoubaishitong.entity.Route_Info;
import com.welderen.lvyoubaishitong.entity.Route_Time_List;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.ChildViewPager;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.StringInterconversionDate;
import com.welderen.lvyoubaishitong.util.Utility;
import com.welderen.lvyoubaishitong.util.Utils;
import com.welderen.lvyoubaishitong.view.CalendarView;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @Descriptin 路线详细
 */
public class RouteDetailsAc extends SwipeBackActivity implements
		View.OnClickListener,View.OnTouchListener {
	/**返回按钮、路线名称topview*/
	private MyTopView myTopView;
	/**显示价格的控件*/
	private TextView tv_price,
	/**出发天数*/
	tv_earlyDays,
	/**旅游天数*/
	tv_travelDays,
	/**目的地*/
	tv_DCity,
	/**交通方式*/
	tv_traveTransport,
	/**登录 注册*/
	tv_loginOrregister,
	/**日历日期*/
	tv_date;
	/**路线的简介*/
	private TextView tv_name;
	/**viewpager标题*/
	private TextView tv_title;
	/**路线评价的人数*/
	private TextView tv_lxpj_peoplenumber,
	/**路线客户咨询的人数*/
	tv_gkzx_peoplenumber;
	/**按钮--预定*/
	private Button btn_pay,
	/**收藏*/
	btn_Collection,
	/**提交反馈*/
	btn_send;
	/**主体部分左-->右的箭头-->打开收起*/
	private ImageView iv_tuanqi,iv_cptese,iv_xcxiangqing,iv_fyshuoming,iv_ydxuzhi,iv_zyshixiang,iv_lxpinjia,iv_gukezixun;
	/**日历左右切换*/
	private ImageView iv_left,iv_right,
	/**支付*/
	iv_pay;
	/**线路出行*/
	private CheckBox cBox_xingcheng,
	/**导游接机*/
	cBox_daoyou,
	/**酒店住宿*/
	cBox_zhusu,
	/**优惠交通*/
	cBox_jiaotong,
	/***提前预定划算*/
	cBox_yudingguocheng;
	/**
	 * Text of the question the user types in the customer-question panel; sending requires it to
	 * be non-empty.
	 */
	private EditText et_feedback,
	/**邮箱*/
	et_email;
	/**日历*/
	private CalendarView calendar;
	/**产品特色的布局*/
	private LinearLayout layout_cptese_content,
	/**行程详情布局*/
	layout_xcxiangqing_content,
	/**费用说明布局*/
	layout_fyshuoming_content,
	/**预定须知布局*/
	layout_ydxuzhi_content,
	/**注意事项布局*/
	layout_zyshixiang_content,
	/**线路评价布局*/
	layout_lxpinjia_content,
	/**顾客咨询*/
	layout_gukezixun_content,
	/**团期布局*/
	layout_tuanqi_content,
	/**viewpager*/
	layout_vPager,
	/**viewpager标题（小圆点）*/
	layout_dot;
	/**底部预定、收藏栏*/
	private LinearLayout layout_bottom;
	/**产品特色*/
	private WebView wv_cptese,
	/**行程详情*/
	wv_xcxiangqing,
	/**费用说明（包含说明）*/
	wv_fyshuomingOne,
	/**费用说明（不包含说明）*/
	wv_fyshuomingTwo,
	/**预定须知*/
	wv_ydxuzhi,
	/**注意事项*/
	wv_zyshixiang;
	/**路线详情的滚动布局*/
	private ScrollView sView;
	/**路线评价*/
	private ListView lv_luxianpingjia,
	/**顾客咨询*/
	lv_gukezixun;
	/**
	 * Clickable header rows; onClick flips the visibility of the matching *_content layout and its
	 * arrow icon.
	 */
	private RelativeLayout layout_lxpinjia,
	/**顾客咨询*/
	layout_gukezixun,
	/**团期*/
	layout_tuanqi,
	/**产品特色*/
	layout_cptese,
	/**行程详情*/
	layout_xcxiangqing,
	/**费用说明*/
	layout_fyshuoming,
	/**预定须知*/
	layout_ydxuzhi,
	/**注意事项*/
	layout_zyshixiang;
	/**路线评价、顾客咨询的下拉刷新列表*/
	private PullDownListView mluxianpingjiaPullDownView,mgukezixunPullDownView;
	/**路线评价的页号*/
	private int luxianpingjiaPageIndex,
	/**顾客咨询的页号*/
	gukezixunPageIndex;
	/**
	 * Bound to commentListDatas, which is cleared or appended in place, so notifyDataSetChanged is
	 * enough to refresh it.
	 */
	private LuxianpingjiaAdapter luxianpingjiaAdapter;
	/**
	 * Bound to askWorksListDatas, which is mutated in place the same way as the review list.
	 */
	private GukezixunAdapter gukezixunAdapter;
	/**
	 * Holds the inflated pager layout (pager, dot row and title); it is created detached and later
	 * added to layout_vPager.
	 */
	private View view;
	/**图片轮播*/
	private ChildViewPager viewPager;
	/**图片轮播信息*/
	private List<Route_Image> images;
	/**当前viewpager滑动到的position*/
	private int currentItem = 0;
	/**图片轮播的适配器*/
	private MyAdapter vpagerAdapter;
	/**
	 * Rebuilt by getvPagerData, one view per entry in images; MyAdapter hands these out by
	 * position, so both lists must stay the same length.
	 */
	private List<ImageView> imageViews;// 滑动的图片集合
	/**
	 * Shown in initData; it is cancelled only by message 1 or by a failed details request.
	 */
	private ProgressDialog progressDialog;
	/**加载图片*/
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**图片配置*/
	private DisplayImageOptions options;
	/**路线id*/
	private long rid;
	/**路线详情*/
	private RouteDetails routeDetails;
	/**路线详情请求后返回的data数据*/
	private RouteDetailsData routeDetailsData;
	/**路线的详情*/
	private Route_Info route_Info;
	/**路线评价*/
	private RotueCommentList commentList;
	/**路线评价*/
	private List<RotueCommentListData> commentListDatas;
	/**顾客咨询*/
	private RotueAskWorksList askWorksList;
	/**顾客咨询*/
	private List<RotueAskWorksListData> askWorksListDatas;
	/**行程*/
	private int xingcheng,
	/**导游*/
	daoyou,
	/**住宿*/
	zhusu,
	/**交通*/
	jiaotong,
	/**预定过程*/
	yudingguocheng;
	/**团期日历显示的日期与价格*/
	private List<HashMap<String, Object>> datePrice;
	/**
	 * Login state store: "login_State" gates the member actions and "login_User_ID" is sent as
	 * userid, defaulting to -1.
	 */
	private SharedPreferences spMember;
	/**定时任务*/
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Fed every touch on sView through onTouch; only its fling callback changes the UI.
	 */
	private GestureDetector mGesture;
	private float beforeX, beforeY, currentX, currentY;
	public Utility utility = new Utility(RouteDetailsAc.this);
	/**
	 * Filled with the default display's metrics in initData to size the image pager from the
	 * screen width.
	 */
	private DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs from findViews, which ends by calling initData and then initListener, so
		// the views exist before any data or listener touches them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_routedetails2);
		setEdgeFromLeft();
		findViews();
	}

	/**
	 * @Description 声明控件
	 */
	private void findViews() {
		// Every field looked up here is used without null checks, so these ids must exist in
		// ac_routedetails2.
		iv_pay=(ImageView) findViewById(R.id.iv_routedetails_pay);
		myTopView = (MyTopView) findViewById(R.id.mytopview_routedetails);
		sView=(ScrollView) findViewById(R.id.scrollView_route_details);
		tv_price = (TextView) findViewById(R.id.tv_route_details_Price);
		tv_name = (TextView) findViewById(R.id.tv_route_details_name);
		tv_earlyDays = (TextView) findViewById(R.id.tv_route_details_EarlyDays);
		tv_travelDays = (TextView) findViewById(R.id.tv_route_details_TravelDays);
		tv_DCity = (TextView) findViewById(R.id.tv_route_details_DCity);
		tv_traveTransport = (TextView) findViewById(R.id.tv_route_details_TraveTransport);
		layout_vPager = (LinearLayout) findViewById(R.id.layout_route_details_vpager);
		layout_tuanqi=(RelativeLayout) findViewById(R.id.layout_routedetails_tuanqi);
		layout_cptese=(RelativeLayout) findViewById(R.id.layout_routedetails_cptese);
		layout_xcxiangqing=(RelativeLayout) findViewById(R.id.layout_routedetails_xcxiangqing);
		layout_fyshuoming=(RelativeLayout) findViewById(R.id.layout_routedetails_fyshuoming);
		layout_ydxuzhi=(RelativeLayout) findViewById(R.id.layout_routedetails_ydxuzhi);
		layout_zyshixiang=(RelativeLayout) findViewById(R.id.layout_routedetails_zyshixiang);
		layout_lxpinjia=(RelativeLayout) findViewById(R.id.layout_routedetails_lxpinjia);
		layout_gukezixun=(RelativeLayout) findViewById(R.id.layout_routedetails_gkzixun);
		layout_tuanqi_content=(LinearLayout) findViewById(R.id.layout_routedetails_tuanqi_content);
		layout_cptese_content=(LinearLayout) findViewById(R.id.layout_routedetails_cptese_content);
		layout_xcxiangqing_content=(LinearLayout) findViewById(R.id.layout_routedetails_xcxiangqing_content);
		layout_fyshuoming_content=(LinearLayout) findViewById(R.id.layout_routedetails_fyshuoming_content);
		layout_ydxuzhi_content=(LinearLayout) findViewById(R.id.layout_routedetails_ydxuzhi_content);
		layout_zyshixiang_content=(LinearLayout) findViewById(R.id.layout_routedetails_zyshixiang_content);
		layout_lxpinjia_content=(LinearLayout) findViewById(R.id.layout_routedetails_lxpinjia_content);
		layout_gukezixun_content=(LinearLayout) findViewById(R.id.layout_routedetails_gkzixun_content);
		tv_lxpj_peoplenumber=(TextView) findViewById(R.id.tv_routedetails_lxpinjia_lxpj_peoplenumber);
		tv_gkzx_peoplenumber=(TextView) findViewById(R.id.tv_routedetails_lxpinjia_gkzx_peoplenumber);
		iv_tuanqi=(ImageView) findViewById(R.id.iv_routedetails_tuanqi_openOrClose);
		iv_cptese=(ImageView) findViewById(R.id.iv_routedetails_cptese_openOrClose);
		iv_xcxiangqing=(ImageView) findViewById(R.id.iv_routedetails_xcxiangqing_openOrClose);
		iv_fyshuoming=(ImageView) findViewById(R.id.iv_routedetails_fyshuoming_openOrClose);
		iv_ydxuzhi=(ImageView) findViewById(R.id.iv_routedetails_ydxuzhi_openOrClose);
		iv_zyshixiang=(ImageView) findViewById(R.id.iv_routedetails_zyshixiang_openOrClose);
		iv_lxpinjia=(ImageView) findViewById(R.id.iv_routedetails_lxpinjia_openOrClose);
		iv_gukezixun=(ImageView) findViewById(R.id.iv_routedetails_gkzixun_openOrClose);
		wv_cptese=(WebView) findViewById(R.id.wv_routedetails_cptese_content);
		wv_xcxiangqing=(WebView) findViewById(R.id.wv_routedetails_xcxiangqing_content);
		wv_fyshuomingOne=(WebView) findViewById(R.id.wv_routedetails_fyshuoming_content_one);
		wv_fyshuomingTwo=(WebView) findViewById(R.id.wv_routedetails_fyshuoming_content_two);
		wv_ydxuzhi=(WebView) findViewById(R.id.wv_routedetails_ydxuzhi_content);
		wv_zyshixiang=(WebView) findViewById(R.id.wv_routedetails_zyshixiang_content);
		iv_left = (ImageView) findViewById(R.id.iv_calendar_left);
		iv_right = (ImageView) findViewById(R.id.iv_calendar_right);
		tv_date = (TextView) findViewById(R.id.tv_calendar_date);
		calendar = (CalendarView) findViewById(R.id.calendarview);
		// The pager layout is inflated without a parent, so its children must be found through
		// view rather than findViewById.
		view = getLayoutInflater().inflate(R.layout.route_details_viewpager, null);
		viewPager = (ChildViewPager) view.findViewById(R.id.vpager);
		layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		mluxianpingjiaPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_luxianpingjia);
		// The list views come from the pull-down wrappers' mListView field, so adapters are set on
		// the inner lists while refresh callbacks go through the wrappers.
		lv_luxianpingjia = mluxianpingjiaPullDownView.mListView;
		mgukezixunPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_gukezhixun);
		lv_gukezixun = mgukezixunPullDownView.mListView;
		tv_loginOrregister=(TextView) findViewById(R.id.tv_routedetails_loginOrregister);
		cBox_xingcheng = (CheckBox) findViewById(R.id.cBox_gukezixun_xingcheng);
		cBox_daoyou = (CheckBox) findViewById(R.id.cBox_gukezixun_daoyou);
		cBox_zhusu = (CheckBox) findViewById(R.id.cBox_gukezixun_zhusu);
		cBox_jiaotong = (CheckBox) findViewById(R.id.cBox_gukezixun_jiaotong);
		cBox_yudingguocheng = (CheckBox) findViewById(R.id.cBox_gukezixun_yudingguocheng);
		et_feedback = (EditText) findViewById(R.id.et_gukezixun_feedback);
		et_email = (EditText) findViewById(R.id.et_gukezixun_email);
		btn_send = (Button) findViewById(R.id.btn_gukezixun_send);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_route_details_bottom);
		btn_pay = (Button) findViewById(R.id.btn_route_details_pay);
		btn_Collection = (Button) findViewById(R.id.btn_route_details_collection);
		// GestureListener reacts to flings by toggling the bottom bar.
		mGesture = new GestureDetector(this, new GestureListener());
		// initData needs the views found above, and the requests it starts may answer before
		// initListener runs; their handlers touch only views, not listeners.
		initData();
		initListener();
	}

	/**
	 * @Description 数据的初始化
	 */
	private void initData() {
		// A spinner that the user can dismiss with back but not by touching outside; it covers the
		// wait for the route details.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();
		// MODE_APPEND is passed as the mode for reading the shared preferences.
		spMember=getSharedPreferences("MemberInfo",Context.MODE_APPEND);
		// Booking stays disabled until message 1 has filled route_Info and switched both controls
		// back on.
		iv_pay.setClickable(false);
		btn_pay.setClickable(false);
		tv_loginOrregister.setText(getClickableSpan());
		// LinkMovementMethod is what routes taps to the Clickable spans; without it the login and
		// register words would only be coloured.
		tv_loginOrregister.setMovementMethod(LinkMovementMethod.getInstance());
		// Every section starts collapsed with the pop_up arrow; message 1 later expands some of
		// them.
		setVisibility(View.GONE,R.drawable.pop_up);
		// -1 marks a missing extra; in that case no request is sent and the dialog stays up until
		// the user dismisses it.
		rid=getIntent().getLongExtra("rid", -1);
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/**根据viewpager在xml中的大小，设置viewpager的参数*/
		RelativeLayout.LayoutParams vpparams=new RelativeLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels*330/600f));
		viewPager.setLayoutParams(vpparams);
		// Sets up the image options and an empty adapter before the pager's parent view is
		// attached.
		initViewPager();
		layout_vPager.addView(view);
		
		datePrice = new ArrayList<HashMap<String, Object>>();
		// Price text stays off until message 1 has a date-price list to show.
		calendar.setIsPriceTxt(false);
		tv_date.setText(calendar.getYearAndmonth());
		commentListDatas = new ArrayList<RotueCommentListData>();
		luxianpingjiaAdapter = new LuxianpingjiaAdapter(this, commentListDatas);
		lv_luxianpingjia.setAdapter(luxianpingjiaAdapter);
		askWorksListDatas = new ArrayList<RotueAskWorksListData>();
		gukezixunAdapter = new GukezixunAdapter(this, askWorksListDatas);
		lv_gukezixun.setAdapter(gukezixunAdapter);
		// The "route travel" box starts checked, so its code 1 is preset to match; the other codes
		// start at 0.
		cBox_xingcheng.setChecked(true);
		xingcheng = 1;
		if (rid!=-1) {
			RequestData();
			// Each page index is set before its request because the parameter builders read the
			// current index when the request is made.
			luxianpingjiaPageIndex = 1;
			RequestRotueCommentListData();
			gukezixunPageIndex = 1;
			RequestRotueAskWorksListData();
		}
	}
	/**
	 * @Description 监听控件
	 */
	private void initListener() {
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		layout_tuanqi.setOnClickListener(this);
		layout_cptese.setOnClickListener(this);
		layout_xcxiangqing.setOnClickListener(this);
		layout_fyshuoming.setOnClickListener(this);
		layout_ydxuzhi.setOnClickListener(this);
		layout_zyshixiang.setOnClickListener(this);
		layout_lxpinjia.setOnClickListener(this);
		layout_gukezixun.setOnClickListener(this);
		iv_pay.setOnClickListener(this);
		// Only the top bar's back button is handled; it closes this screen.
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
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date date) {
				
			}

		});
		btn_pay.setOnClickListener(this);
		btn_Collection.setOnClickListener(this);
		// Touches on the scroll view go to onTouch, which forwards them to mGesture.
		sView.setOnTouchListener(this);
		cBox_xingcheng.setOnClickListener(this);
		cBox_daoyou.setOnClickListener(this);
		cBox_zhusu.setOnClickListener(this);
		cBox_jiaotong.setOnClickListener(this);
		cBox_yudingguocheng.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		// Refresh restarts at page 1, which replaces the list; load-more asks for the next page,
		// which appends. A failed load-more rolls the index back.
		mluxianpingjiaPullDownView.setRefreshListioner(new PullDownListView.OnRefreshListioner() {

			@Override
			public void onRefresh() {
				luxianpingjiaPageIndex = 1;
				RequestRotueCommentListData();
			}

			@Override
			public void onLoadMore() {
				luxianpingjiaPageIndex++;
				RequestRotueCommentListData();
			}
		});
		mgukezixunPullDownView.setRefreshListioner(new PullDownListView.OnRefreshListioner() {

			@Override
			public void onRefresh() {
				gukezixunPageIndex = 1;
				RequestRotueAskWorksListData();
			}

			@Override
			public void onLoadMore() {
				gukezixunPageIndex++;
				RequestRotueAskWorksListData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Built up front but only filled in the booking branches.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The view is disabled and re-enabled within this call; a logged-in user with no
		// route_Info yet gets no action at all.
		case R.id.iv_routedetails_pay:// 预约
			v.setClickable(false);
			if (spMember.getBoolean("login_State", false)) {
				if (route_Info!=null) {
					intent.setClass(this, WriteorderAc.class);
					// WriteorderAc receives the route id plus the route type and class from the
					// loaded details.
					intent.putExtra("rid", rid);
					intent.putExtra("route_Type",
							route_Info.getRoute_Type());
					intent.putExtra(
							"route_Class",
							route_Info.getRoute_Class());
					startActivity(intent);
				}
				
				
			} else {
				// Not logged in: go to the login screen instead of the order form.
				startActivity(new Intent(RouteDetailsAc.this,
						LoginTwoAc.class));
			}
			v.setClickable(true);
			break;
		// Same flow as the image button: the bottom-bar booking button.
		case R.id.btn_route_details_pay:// 预约
			v.setClickable(false);
			if (spMember.getBoolean("login_State", false)) {
				if (route_Info!=null) {
					intent.setClass(this, WriteorderAc.class);
					intent.putExtra("rid", rid);
					intent.putExtra("route_Type",
							route_Info.getRoute_Type());
					intent.putExtra(
							"route_Class",
							route_Info.getRoute_Class());
					startActivity(intent);
				}
				
			} else {
				startActivity(new Intent(RouteDetailsAc.this,
						LoginTwoAc.class));
			}
			v.setClickable(true);
			break;
		case R.id.btn_route_details_collection:// 收藏
			// Disabled here and re-enabled only by the collect request's callbacks or by the login
			// branch below, which blocks double submissions.
			btn_Collection.setClickable(false);
			// Non-empty price text stands in for "details loaded", because message 1 sets tv_price
			// only when route_Info is non-null.
			if (spMember.getBoolean("login_State", false)&&tv_price.getText().toString().length()>0) {
				RequestAddBest_UserCollectionData();
				
			} else {
				startActivity(new Intent(RouteDetailsAc.this,
						LoginTwoAc.class));
				btn_Collection.setClickable(true);
			}
			
			break;
		case R.id.iv_calendar_left:// 日历左
			// Changing month redraws the calendar, so the year/month label and the price overlay
			// are applied again after the move.
			calendar.clickLeftMonth();
			tv_date.setText(calendar.getYearAndmonth());
			calendar.setIsPriceTxt(true);
			calendar.setPriceText(datePrice);

			break;
		case R.id.iv_calendar_right:// 日历右
			calendar.clickRightMonth();
			tv_date.setText(calendar.getYearAndmonth());
			calendar.setIsPriceTxt(true);
			calendar.setPriceText(datePrice);
			break;
		case R.id.layout_routedetails_cptese:// 产品特色
			// Accordion toggle: VISIBLE collapses and GONE expands; INVISIBLE falls through to
			// default and nothing changes. The same pattern repeats for each section below.
			switch (layout_cptese_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_cptese_content, iv_cptese);
				break;
			case View.GONE:
				showView(layout_cptese_content, iv_cptese);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_fyshuoming:// 费用说明
			switch (layout_fyshuoming_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_fyshuoming_content, iv_fyshuoming);
				break;
			case View.GONE:
				showView(layout_fyshuoming_content, iv_fyshuoming);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_gkzixun:// 顾客咨询
			switch (layout_gukezixun_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_gukezixun_content, iv_gukezixun);
				break;
			case View.GONE:
				showView(layout_gukezixun_content, iv_gukezixun);
				break;
			default:
				break;
			}
			break;
		case R.id.cBox_gukezixun_xingcheng:// 线路出行
			// Each checkbox stores a fixed code when checked and 0 when unchecked (1, 2, 3, 4 and
			// 6); the parameter builder joins the non-zero codes.
			if (cBox_xingcheng.isChecked()) {
				xingcheng = 1;
			} else {
				xingcheng = 0;
			}
			break;
		case R.id.cBox_gukezixun_daoyou:// 导游接机
			if (cBox_daoyou.isChecked()) {
				daoyou = 2;
			} else {
				daoyou = 0;
			}
			break;
		case R.id.cBox_gukezixun_zhusu:// 酒店住宿
			if (cBox_zhusu.isChecked()) {
				zhusu = 3;
			} else {
				zhusu = 0;
			}
			break;
		case R.id.cBox_gukezixun_jiaotong:// 优惠交通
			if (cBox_jiaotong.isChecked()) {
				jiaotong = 4;
			} else {
				jiaotong = 0;
			}
			break;
		case R.id.cBox_gukezixun_yudingguocheng:// 预定过程
			if (cBox_yudingguocheng.isChecked()) {
				yudingguocheng = 6;
			} else {
				yudingguocheng = 0;
			}
			break;
		case R.id.btn_gukezixun_send:
			// The question text is checked before the email, so if both are empty only the
			// question field gets the error and focus.
			if (et_feedback.getText().toString().length()>0) {
				if (et_email.getText().toString().length()>0) {
					RequestAddBestAskWorksData();
				}else {
					et_email.setError("不能为空~");
					et_email.requestFocus();
				}
			}else {
				et_feedback.setError("不能为空~");
				et_feedback.requestFocus();
			}
			
			
			break;
		case R.id.layout_routedetails_lxpinjia:// 线路评价
			switch (layout_lxpinjia_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_lxpinjia_content, iv_lxpinjia);
				break;
			case View.GONE:
				showView(layout_lxpinjia_content, iv_lxpinjia);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_tuanqi:// 团期
			switch (layout_tuanqi_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_tuanqi_content, iv_tuanqi);
				break;
			case View.GONE:
				showView(layout_tuanqi_content, iv_tuanqi);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_xcxiangqing:// 行程详情
			switch (layout_xcxiangqing_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_xcxiangqing_content, iv_xcxiangqing);
				break;
			case View.GONE:
				showView(layout_xcxiangqing_content, iv_xcxiangqing);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_ydxuzhi:// 预定须知
			switch (layout_ydxuzhi_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_ydxuzhi_content, iv_ydxuzhi);
				break;
			case View.GONE:
				showView(layout_ydxuzhi_content, iv_ydxuzhi);
				break;
			default:
				break;
			}
			break;
		case R.id.layout_routedetails_zyshixiang:// 注意事项
			switch (layout_zyshixiang_content.getVisibility()) {
			case View.VISIBLE:
				hideView(layout_zyshixiang_content, iv_zyshixiang);
				break;
			case View.GONE:
				showView(layout_zyshixiang_content, iv_zyshixiang);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @Description 统一设置所有内容布局的显示状态及其箭头图标
	 * @param type
	 * @param direction
	 */
	private void setVisibility(int type, int direction) {
		layout_tuanqi_content.setVisibility(type);
		layout_cptese_content.setVisibility(type);
		layout_xcxiangqing_content.setVisibility(type);
		layout_fyshuoming_content.setVisibility(type);
		layout_ydxuzhi_content.setVisibility(type);
		layout_zyshixiang_content.setVisibility(type);
		layout_lxpinjia_content.setVisibility(type);
		layout_gukezixun_content.setVisibility(type);
		iv_tuanqi.setImageResource(direction);
		iv_cptese.setImageResource(direction);
		iv_xcxiangqing.setImageResource(direction);
		iv_fyshuoming.setImageResource(direction);
		iv_ydxuzhi.setImageResource(direction);
		iv_zyshixiang.setImageResource(direction);
		iv_lxpinjia.setImageResource(direction);
		iv_gukezixun.setImageResource(direction);
	}

	/**
	 * @Description 显示lv展开的控件
	 * @param ll
	 * @param iv
	 */
	private void showView(LinearLayout ll, ImageView iv) {
		// The put_away arrow marks an expanded section and pop_up a collapsed one; hideView
		// reverses both.
		ll.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.put_away);
	}

	/**
	 * @Description 隐藏控件
	 * @param ll
	 * @param iv
	 */
	private void hideView(LinearLayout ll, ImageView iv) {
		ll.setVisibility(View.GONE);
		iv.setImageResource(R.drawable.pop_up);
	}
	
	/**
	 * @param webView
	 * @param strHtml
	 * @Descrition 设置webView属性
	 * 
	 */
	private void setWebViewProperty(WebView webView, String strHtml) {
		// Sets up one of the HTML sections: zoom is off, text is laid out in a single column, and
		// any link tapped inside it is dropped.
		WebSettings webSettings = webView.getSettings();
		// 设置是否支持缩放
		// ,得到WebSettings对象的setSupportZoom方法可以实现是否支持触屏缩放,默认值是true
		webSettings.setSupportZoom(false);
		// 默认的缩小密度显示
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 不显示内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 设置单列显示
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 拦截链接点击，不跳转
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView handles the URL itself and never navigates, so
				// taps on links have no visible effect.
				return true;
			}
		});
		// The fragment is loaded as UTF-8 HTML with an about:blank base, so relative URLs in it
		// have no host to resolve against.
		webView.loadDataWithBaseURL("about:blank", strHtml, "text/html",
				"utf-8", null);
		// 设置背景颜色
		webView.setBackgroundColor(getResources().getColor(R.color.gray_f5));
	}

	/**
	 * Prepares the image pager: the loader options use iv_loading for empty URIs, failures and the
	 * placeholder, and images are cached in memory and on disk. The adapter starts over an empty
	 * images list, so the pager shows nothing until message 1 fills it. The dot row stays hidden.
	 */
	private void initViewPager() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.iv_loading)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iv_loading)
				.showStubImage(R.drawable.iv_loading)
				.resetViewBeforeLoading(false)// default
				.delayBeforeLoading(10)
				.cacheInMemory(true)// default //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// default //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		images = new ArrayList<Route_Image>();

		vpagerAdapter = new MyAdapter();
		viewPager.setAdapter(vpagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		layout_dot.setVisibility(View.GONE);
	}

	/**
	 * Moves the highlighted dot from the previously selected page to the new one and updates the
	 * title.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the dot currently highlighted; it starts at 0 because getvPagerData marks the
		 * first dot as pressed.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			currentItem = position;
			// The selected position indexes images and dots directly, so both must already have
			// been built by getvPagerData.
			tv_title.setText(images.get(position).getImage_Name());
			dots.get(oldPosition).setImageResource(R.drawable.home_dot_normal);
			dots.get(position).setImageResource(R.drawable.home_dot_press);
			oldPosition = position;
		}

	}

	/**
	 * The page count comes from images and the page views from imageViews, so the two must be
	 * rebuilt together before notifyDataSetChanged.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	
	private class ScrollTask implements Runnable {

		public void run() {

		}
	}
	private List<ImageView> dots;
	/**
	 * @Description 切换viewpager当前图片的Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		}
	};
	/**
	 * @Description 接收Handler
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A details response that parsed to null shows MyToast's empty notice and closes
				// the spinner, then stops.
				if (routeDetailsData==null) {
					MyToast.showNull(RouteDetailsAc.this);
					progressDialog.cancel();
					break;
				}
				route_Info = routeDetailsData
				.getRoute_Info();
				if (route_Info != null) {
					Log.i("aaa", route_Info.getRoute_Price());
					myTopView.setTopTxt(route_Info.getRoute_Name());
					// A price of zero or less shows the "no quote" label instead of the number;
					// the string must parse as a float.
					tv_price.setText(Float.parseFloat(route_Info.getRoute_Price())<=0?"暂无报价":route_Info.getRoute_Price());
					// Name and recommendation line share one TextView; Html.fromHtml turns the
					// font tags into red and grey spans.
					tv_name.setText(Html.fromHtml("<font color='#ff0000'> "
							+ route_Info.getRoute_Name()
							+ "</font><font color='#999999'> "
							+ route_Info.getRoute_RecoWord()
							+ "</font>"));
					tv_earlyDays.setText(route_Info
							.getRoute_EarlyDays()
							+ "");
					tv_travelDays.setText(route_Info
							.getRoute_TravelDays()
							+ "");
					tv_DCity.setText(Html.fromHtml(route_Info.getDCity()
							));
					tv_traveTransport.setText(route_Info
							.getRoute_TraveTransport());
					// Stylesheet link put in front of every HTML fragment so all six WebViews
					// share one style.
					String cssStr = "<link href=\"http://203.0.113.10:8083/Common/xl.css\" rel=\"stylesheet\" type=\"text/css\">";
					setWebViewProperty(wv_cptese, cssStr
							+ route_Info.getHighlights());
					setWebViewProperty(wv_xcxiangqing,cssStr
							+ route_Info
									.getRoute_TraveContent());
					setWebViewProperty(wv_fyshuomingOne, cssStr
							+ route_Info.getRoute_Included());
					setWebViewProperty(wv_fyshuomingTwo,cssStr
							+ route_Info.getRoute_Excluded());
					setWebViewProperty(wv_ydxuzhi,cssStr
							+ route_Info.getBook_Notes());
					setWebViewProperty(wv_zyshixiang,cssStr + route_Info.getTips());
				}
				// The details carry a single image, so images is reset to that one entry and the
				// page views and dots are rebuilt before the adapter is told.
				Route_Image route_Image = routeDetailsData.getRoute_Image();
				if (route_Image!=null) {
					images.clear();
					images.add(route_Image);
					getvPagerData();
					vpagerAdapter.notifyDataSetChanged();
					tv_title.setText(images.get(0).getImage_Name());
				}
				
				List<Route_Time_List> timeList= routeDetailsData.getRoute_Time_List();
				if (timeList!=null&&timeList.size()>0) {
					datePrice.clear();
					for (Route_Time_List route_Time_List : timeList) {
						// Each departure date string is parsed with the "yyyy-MM-dd" pattern. The
						// month stored is Calendar.MONTH, which counts from 0, so a March date is
						// stored as 2; CalendarView reads these maps as they are built here.
						Calendar c=StringInterconversionDate.StringToDate(route_Time_List.getRoute_Time_Time(), "yyyy-MM-dd");
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("year", c.get(Calendar.YEAR));
						hashMap.put("month", c.get(Calendar.MONTH));
						hashMap.put("day", c.get(Calendar.DAY_OF_MONTH));
						hashMap.put("price",
								route_Time_List.getPrice());
						hashMap.put("time_id",
								route_Time_List.getRoute_Time_ID());
						// Each map carries year, month, day, price and time_id for one departure.
						datePrice.add(hashMap);
						System.out.println("year"+c.get(Calendar.YEAR)+"\n month"+c.get(Calendar.MONTH)+"\n day"+c.get(Calendar.DAY_OF_MONTH));
					}
					tv_date.setText(calendar.getYearAndmonth());
					calendar.setIsPriceTxt(true);
					calendar.setPriceText(datePrice);
					// Redraws the current month so the new prices appear without the user paging
					// the calendar.
					calendar.clickCurrentMonth();
				}
				// Expands everything, then collapses five sections, which leaves the dates,
				// product highlights and customer questions open.
				setVisibility(View.VISIBLE,R.drawable.put_away);
				hideView(layout_xcxiangqing_content,	iv_xcxiangqing);
				hideView(layout_fyshuoming_content, iv_fyshuoming);
				hideView(layout_ydxuzhi_content, iv_ydxuzhi);
				hideView(layout_zyshixiang_content, iv_zyshixiang);
				hideView(layout_lxpinjia_content, iv_lxpinjia);
				// Booking is enabled only once the details have arrived, which ensures route_Info
				// is set for onClick.
				iv_pay.setClickable(true);
				btn_pay.setClickable(true);
				progressDialog.cancel();
				break;
			case 5:
				// Ends the pull-to-refresh spinner. Load-more stays on while the page index is
				// below getTotal(): with total 3, page 2 keeps it on and page 3 turns it off.
				mluxianpingjiaPullDownView.onRefreshComplete();
				if (commentList != null) {
						if (luxianpingjiaPageIndex >= commentList
								.getTotal()) {
							mluxianpingjiaPullDownView.setMore(false);
						} else {
							mluxianpingjiaPullDownView.setMore(true);
						}
					}
					luxianpingjiaAdapter.notifyDataSetChanged();
					// A new Utility recomputes the list height from its rows after each data
					// change.
					new Utility(RouteDetailsAc.this)
							.setListViewHeightBasedOnChildren(lv_luxianpingjia);
				break;
			case 6:
				// Same as message 5 but ends the load-more spinner instead, for pages after the
				// first.
				mluxianpingjiaPullDownView.onLoadMoreComplete();
				if (commentList != null) {
					if (luxianpingjiaPageIndex >= commentList
							.getTotal()) {
						mluxianpingjiaPullDownView.setMore(false);
					} else {
						mluxianpingjiaPullDownView.setMore(true);
					}
				}
				luxianpingjiaAdapter.notifyDataSetChanged();
				new Utility(RouteDetailsAc.this)
						.setListViewHeightBasedOnChildren(lv_luxianpingjia);
				break;
			case 9:
				// Question-list counterpart of message 5, gated by askWorksList.getTotal().
				mgukezixunPullDownView.onRefreshComplete();
				if (askWorksList != null) {
					if (gukezixunPageIndex >= askWorksList
							.getTotal()) {
						mgukezixunPullDownView.setMore(false);
					} else {
						mgukezixunPullDownView.setMore(true);
					}
				}
				gukezixunAdapter.notifyDataSetChanged();
				new Utility(RouteDetailsAc.this)
						.setListViewHeightBasedOnChildren(lv_gukezixun);
				break;
			case 10:
				// Question-list counterpart of message 6.
				mgukezixunPullDownView.onLoadMoreComplete();
				if (askWorksList != null) {
					if (gukezixunPageIndex >= askWorksList
							.getTotal()) {
						mgukezixunPullDownView.setMore(false);
					} else {
						mgukezixunPullDownView.setMore(true);
					}
				}
				gukezixunAdapter.notifyDataSetChanged();
				new Utility(RouteDetailsAc.this)
						.setListViewHeightBasedOnChildren(lv_gukezixun);
				break;
			default:
				break;
			}
		}

		
		// Builds one CENTER_CROP ImageView per image, loaded asynchronously by the shared
		// ImageLoader, plus one 8 dp dot with 3 dp side margins. Views get ids equal to their
		// index and dots get index + 10. The first dot starts pressed to match oldPosition 0 in
		// the page listener. Both lists are replaced with new ones, so the adapter and the
		// listener always read the latest pair.
		private void getvPagerData() {
			imageViews = new ArrayList<ImageView>();
			layout_dot.removeAllViews();
			int dotSize = Utils.dip2px(RouteDetailsAc.this, 8);// 圆点的大小
			int marginSize = Utils.dip2px(RouteDetailsAc.this, 3);
			dots = new ArrayList<ImageView>();
			for (int i = 0; i < images.size(); i++) {
				ImageView iv = new ImageView(RouteDetailsAc.this);
				iv.setId(i);
				iv.setTag(i);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(
						images.get(i).getImage_Url(),
						iv, options);
				imageViews.add(iv);
				// 用于显示底部的点
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						dotSize, dotSize);
				params.setMargins(marginSize, 0, marginSize, 0);
				params.gravity = Gravity.CENTER_VERTICAL;

				ImageView dot = new ImageView(RouteDetailsAc.this);
				dot.setId(i + 10);
				dot.setLayoutParams(params);// 圆点的宽高

				if (i == 0) {
					dot.setImageResource(R.drawable.home_dot_press);
				} else {
					dot.setImageResource(R.drawable.home_dot_normal);
				}
				layout_dot.addView(dot);
				dots.add(dot);
			}
		
		}
	};
	/**
	 * @Description 请求路线的信息
	 * @return
	 */
	private RequestParams setRequestRouteParams() {
		// The route id is sent as a string form field under "rid".
		RequestParams params = new RequestParams();
		params.put("rid", rid+"");
		return params;
	}

	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// A 5000 ms timeout; when it expires, onFailure cancels the dialog.
		client.setTimeout(5000);
		client.post("http://api.tourapp.example/Interface/GetRouteByRoute_ID.ashx", setRequestRouteParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply is a JSON envelope whose data field is itself a JSON string,
						// so it is parsed twice. Message 1 is sent only when that inner string is
						// non-empty; otherwise nothing is sent and the dialog stays until
						// dismissed.
						if (content != null && content.length() > 0) {
							routeDetails = JSON.parseObject(content,
									RouteDetails.class);
							if (routeDetails != null) {
								if (routeDetails.getData() != null
										&& routeDetails.getData().length() > 0) {
									routeDetailsData = JSON
											.parseObject(
													routeDetails
															.getData(),
													RouteDetailsData.class);
									mHandler.sendEmptyMessage(1);
								}
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// A network error or timeout closes the spinner and shows MyToast's
						// timeout notice; the page keeps its collapsed, disabled initial state.
						progressDialog.cancel();
						MyToast.showChaoshi(RouteDetailsAc.this);
						super.onFailure(arg0, arg1);
					}

				});
	}

	/**
	 * @Description 创建路线评价请求参数
	 * @return
	 */
	private RequestParams setRequestRotueCommentListParams() {
		RequestParams params = new RequestParams();
		params.put("rid",rid+"");
		Log.i("sss",rid+"");
		// "index" carries the 1-based page number of reviews requested.
		params.put("index",luxianpingjiaPageIndex+"");
		return params;
	}

	/**
	 * Fetches the review page at luxianpingjiaPageIndex. Page 1 replaces the list and sends 5;
	 * later pages append and send 6.
	 */
	private void RequestRotueCommentListData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://api.tourapp.example/Interface/GetRotueCommentList.ashx",
				setRequestRotueCommentListParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						Log.i("sss", content);
						if (content != null && content.length() > 0) {
							commentList = JSON.parseObject(content,
									RotueCommentList.class);
							if (commentList != null) {
								if (commentList.getData() != null
										&& commentList.getData().length() > 0) {
									List<RotueCommentListData> commentDatas = JSON
											.parseArray(
													commentList
															.getData(),
													RotueCommentListData.class);
									switch (luxianpingjiaPageIndex) {
									case 1:
										commentListDatas.clear();
										for (RotueCommentListData commentListData : commentDatas) {
											commentListDatas
													.add(commentListData);
										}
										mHandler.sendEmptyMessage(5);
										break;
									default:
										for (RotueCommentListData commentListData : commentDatas) {
											commentListDatas
													.add(commentListData);
										}
										mHandler.sendEmptyMessage(6);
										break;
									}
								} else {
									// An empty data field still sends 5 or 6, so the pull-down
									// spinner is always stopped.
									mHandler.sendEmptyMessage(luxianpingjiaPageIndex == 1 ? 5 : 6);
								}
							}

						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// On failure, a load-more steps the index back, e.g. a failed page 3
						// returns to 2, so the next load-more asks for page 3 again. A failed
						// refresh keeps page 1.
						switch (luxianpingjiaPageIndex) {
						case 1:
							mHandler.sendEmptyMessage(5);
							break;
						default:
							luxianpingjiaPageIndex--;
							mHandler.sendEmptyMessage(6);
							break;
						}
						super.onFailure(arg0, arg1);
					}

				});
	}

	/**
	 * @Description 创建获取顾客交流请求参数
	 * @return
	 */
	private RequestParams setRequestRotueAskWorksListParams() {
		RequestParams params = new RequestParams();
		params.put("rid",rid+"");
		// Question pages use their own counter, so the two lists page independently.
		params.put("index",gukezixunPageIndex+"");
		return params;
	}

	/**
	 * Same paging protocol as the reviews, using gukezixunPageIndex and messages 9 and 10.
	 */
	private void RequestRotueAskWorksListData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://api.tourapp.example/Interface//GetRotueAskWorksList.ashx",
				setRequestRotueAskWorksListParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							askWorksList = JSON.parseObject(content,
									RotueAskWorksList.class);
							// Unlike the review request, the parsed envelope is used here without
							// a null check.
							if (askWorksList.getData() != null
									&& askWorksList.getData().length() > 0) {
								List<RotueAskWorksListData> rotueAskWorksListDatas = JSON
										.parseArray(
												askWorksList.getData(),
												RotueAskWorksListData.class);
								switch (gukezixunPageIndex) {
								case 1:
									askWorksListDatas.clear();
									for (RotueAskWorksListData rotueAskWorksListData : rotueAskWorksListDatas) {
										askWorksListDatas
												.add(rotueAskWorksListData);
									}
									mHandler.sendEmptyMessage(9);
									break;
								default:
									for (RotueAskWorksListData rotueAskWorksListData : rotueAskWorksListDatas) {
										askWorksListDatas
												.add(rotueAskWorksListData);
									}
									mHandler.sendEmptyMessage(10);
									break;
								}

							} else {
								mHandler.sendEmptyMessage(gukezixunPageIndex == 1 ? 9 : 10);
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						switch (gukezixunPageIndex) {
						case 1:
							mHandler.sendEmptyMessage(9);
							break;
						default:
							// A failed load-more rolls the page back so it can be retried.
							gukezixunPageIndex--;
							mHandler.sendEmptyMessage(10);
							break;
						}
						super.onFailure(arg0, arg1);
					}

				});
	}

	/**
	 * @Description 提交反馈请求参数
	 * @return
	 */
	private RequestParams setRequestAddBestAskWorksParams() {
		// Joins the non-zero topic codes in a fixed order with commas, e.g. route travel and hotel
		// checked gives "1,3", and nothing checked gives an empty string. The null checks are
		// never needed because strAskType starts as an empty string.
		String strAskType = "";
		switch (xingcheng) {
		case 1:
			if (strAskType != null && strAskType.length() > 0) {
				strAskType += "," + xingcheng;
			}else {
				strAskType += xingcheng;
			}
			break;
		default:
			break;
		}
		switch (daoyou) {
		case 2:
			if (strAskType != null && strAskType.length() > 0) {
				strAskType += "," + daoyou;
			}else {
				strAskType += daoyou;
			}
			break;
		default:
			break;
		}
		switch (zhusu) {
		case 3:
			if (strAskType != null && strAskType.length() > 0) {
				strAskType += "," + zhusu;
			}else {
				strAskType += zhusu;
			}
			break;
		default:
			break;
		}
		switch (jiaotong) {
		case 4:
			if (strAskType != null && strAskType.length() > 0) {
				strAskType += "," + jiaotong;
			}else {
				strAskType += jiaotong;
			}
			break;
		default:
			break;
		}
		switch (yudingguocheng) {
		case 6:
			if (strAskType != null && strAskType.length() > 0) {
				strAskType += "," + yudingguocheng;
			}else {
				strAskType += yudingguocheng;
			}
			break;
		default:
			break;
		}
		RequestParams params = new RequestParams();
		params.put("rid",rid+"");
		params.put("strAskType",strAskType + "");
		params.put("strContent",
				et_feedback.getText().toString() + "");
		// The user id falls back to -1 when no login id is stored.
		params.put("userid",
				spMember.getLong("login_User_ID", -1) + "");
		params.put("strEmail", et_email.getText().toString());
		System.out.println(params);
		return params;
	}

	/**
	 * Posts the question. A ret of 1 means success and clears both fields; any other ret shows the
	 * server's msg, and a network failure shows a generic toast.
	 */
	private void RequestAddBestAskWorksData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://api.tourapp.example/Interface/AddBestAskWorks.ashx",
				setRequestAddBestAskWorksParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							AddBestAskWorks addBestAskWorks = JSON
									.parseObject(content,
											AddBestAskWorks.class);
							switch (addBestAskWorks.getRet()) {
							case 1:
								MyToast.showTxt(RouteDetailsAc.this, "发表成功！");
								et_feedback.setText("");
								et_email.setText("");
								break;
							default:
								MyToast.showTxt(RouteDetailsAc.this,
										addBestAskWorks.getMsg());
								break;
							}
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showTxt(RouteDetailsAc.this, "亲，网络堵车了！");
						super.onFailure(arg0, arg1);
					}

				});
	}

	/**
	 * @Description 添加收藏请求参数
	 * @return
	 */
	private RequestParams setRequestAddBest_UserCollectionParams() {
		// The price string is parsed as a double and sent truncated to an int, e.g. "1299.5"
		// becomes "1299". route_Info must already be loaded, which the caller checks through
		// tv_price.
		double price=Double.valueOf(route_Info.getRoute_Price());
		RequestParams params = new RequestParams();
		params.put("rid",rid+"");
		params.put("userid",spMember.getLong("login_User_ID", -1) + "");
		// The collection description is a single space rather than user input.
		params.put("user_collection_desc", " ");
		params.put("route_name", route_Info.getRoute_Name()+"");
		params.put("decPrice",(int)price+"");
		return params;
	}
	/**
	 * Adds the route to the user's favourites. ret 1 is success; ret 0 shows the server msg and
	 * then a failure toast; anything else shows only the failure toast. btn_Collection is
	 * re-enabled on every outcome, including an empty reply and a network failure.
	 */
	private void RequestAddBest_UserCollectionData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://api.tourapp.example/Interface/AddBest_UserCollection.ashx",
				setRequestAddBest_UserCollectionParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							AddBest_UserCollection addBest_UserCollection = JSON.parseObject(content,
											AddBest_UserCollection.class);
							switch (addBest_UserCollection.getRet()) {
							case 1:
								MyToast.showTxt(RouteDetailsAc.this, "收藏成功！");
								break;
							case 0:
								MyToast.showTxt(RouteDetailsAc.this, addBest_UserCollection.getMsg());
								MyToast.showTxt(RouteDetailsAc.this, "收藏失败！");
								break;
							default:
								MyToast.showTxt(RouteDetailsAc.this,
										"收藏失败！");
								break;
							}
						}else {
							MyToast.showChaoshi(RouteDetailsAc.this);
						}
						btn_Collection.setClickable(true);
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showChaoshi(RouteDetailsAc.this);
						btn_Collection.setClickable(true);
						super.onFailure(arg0, arg1);
					}

				});
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned, so whenever it reports an event as handled the
		// ScrollView's own touch handling is bypassed.
		return mGesture.onTouchEvent(event);
	}

	
	/**
	 * @Description 返回SpannableString对象 有颜色、点击事件
	 * @return
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener loginListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!spMember.getBoolean("login_State", false)) {
					startActivity(new Intent(RouteDetailsAc.this,
							LoginTwoAc.class));
				}
			}
		};
		View.OnClickListener registerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!spMember.getBoolean("login_State", false)) {
					startActivity(new Intent(RouteDetailsAc.this,
							TelphoneregisterAc.class));
				}
			}
		};
		SpannableString spanableInfo = new SpannableString(
				"您的评论？请先 登录 再评论，还不是我们的会员请 注册 再评论");
		String loginStartStr = "您的评论？请先";
		String loginEndStr = "您的评论？请先 登录";
		int loginStart = loginStartStr.length();
		int loginEnd = loginEndStr.length();
		String registerStartStr = "您的评论？请先 登录 再评论，还不是我们的会员请 ";
		String registerEndStr = "您的评论？请先 登录 再评论，还不是我们的会员请 注册";
		int registerStart = registerStartStr.length();
		int registerEnd = registerEndStr.length();
		spanableInfo.setSpan(new Clickable(loginListener), loginStart,
				loginEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo
				.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.green)), loginStart, loginEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(registerListener), registerStart,
				registerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo
				.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.green)), registerStart, registerEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The prompt is only ever hidden here, never shown again, so logging out while this screen
		// is alive leaves it hidden.
		if (spMember.getBoolean("login_State", false)) {
			tv_loginOrregister.setVisibility(View.GONE);
		}
		// MobclickAgent's resume and pause calls are paired with the activity lifecycle for
		// session tracking.
		MobclickAgent.onResume(RouteDetailsAc.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(RouteDetailsAc.this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
  /**
   * Only onFling changes the UI; the other overrides log the event and return the default result.
   */
  class GestureListener extends GestureDetector.SimpleOnGestureListener {
	  
      @Override
      public boolean onDoubleTap(MotionEvent e) {
          Log.i("TEST", "onDoubleTap");
          return super.onDoubleTap(e);
      }
      @Override
      public boolean onDown(MotionEvent e) {
          Log.i("TEST","onDown");
          return super.onDown(e);
      }
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {
          Log.i("TEST", "onFling"+":velocityX = "+velocityX+" velocityY"+velocityY);
          // A negative velocityY is an upward finger fling: it shows the 50 dp bottom bar and pads
          // the scroll view by the same amount so its end is not covered. Any other fling hides
          // the bar and removes the padding.
          if(velocityY<0){
        	  layout_bottom.setVisibility(View.VISIBLE);
        	  sView.setPadding(0, 0, 0, Utils.dip2px(RouteDetailsAc.this, 50));
          }else{
        	  layout_bottom.setVisibility(View.GONE);
        	  sView.setPadding(0, 0, 0, 0);
          }
          return super.onFling(e1, e2, velocityX, velocityY);
      }
      @Override
      public void onLongPress(MotionEvent e) {
          Log.i("TEST", "onLongPress");
          super.onLongPress(e);
      }
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                              float distanceY) {
          Log.i("TEST", "onScroll:"+"distanceX = "+distanceX+" distanceY = "+distanceY);
          return super.onScroll(e1, e2, distanceX, distanceY);
      }
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
          Log.i("TEST", "onSingleTapUp");
          return super.onSingleTapUp(e);
      }
	}
}
