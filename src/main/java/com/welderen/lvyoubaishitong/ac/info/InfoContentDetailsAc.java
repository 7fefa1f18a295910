/*
 * Shows one article with its attached routes and comments, and lets a logged-in member post a
 * comment. On creation, four things start together: a spinner, and three POST requests keyed by
 * the article id from the launching intent, for the article body, its routes and the first page of
 * comments. Each network callback parses the JSON with fastjson into shared fields, then posts a
 * numbered message to mHandler, which updates the views. The comment list is paged through
 * evaluationPageIndex. The pull-down listener changes that page number before each request, and
 * the response reads it to decide whether to replace the list or append to it.
 */
package com.welderen.lvyoubaishitong.ac.info;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.LoginTwoAc;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.util.Clickable;
import com.welderen.lvyoubaishitong.ac.TelphoneregisterAc;
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.adapter.OtherRouteAdapter;
import com.welderen.lvyoubaishitong.adapter.ZixunEvaluationAdapter;
import com.welderen.lvyoubaishitong.entity.Article;
import com.welderen.lvyoubaishitong.entity.ArticleData;
import com.welderen.lvyoubaishitong.entity.ArticleEvaluation;
import com.welderen.lvyoubaishitong.entity.ArticleEvaluationData;
import com.welderen.lvyoubaishitong.entity.OtherRoute;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utility;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:资讯内容详情页
 */
public class InfoContentDetailsAc extends SwipeBackActivity implements View.OnClickListener {

	private MyTopView myTopView;
	private LinearLayout layout_otherroute, layout_otherroute_content, layout_comment, layout_comment_content;
	private TextView tv_title, tv_date, tv_peoplenumber, tv_loginOrregister;
	private WebView webView_content;
	private ListView lv_otherRoute, lv_evaluation;
	/**
	 * Wraps lv_evaluation. Its refresh and load-more callbacks drive the comment paging, and it
	 * must be told when each finishes.
	 */
	private PullDownListView mevaluationPullDownView;// 评论上拉加载更多视图
	private EditText et_feedbackContent;
	private Button btn_send;

	private ProgressDialog progressDialog;
	/**
	 * Becomes 0 when the intent has no "articleId" extra. It is then sent as "0" in every request.
	 */
	private long articleId;// 资讯id
	private Article article;
	private ArticleData articleData;
	/**
	 * One list instance, shared with otherRouteAdapter and refilled in place by the route
	 * callback, so the adapter sees the changes.
	 */
	private List<RouteData> otherRouteData;
	private OtherRouteAdapter otherRouteAdapter;
	private OtherRoute route;
	private ArticleEvaluation articleEvaluation;
	/**
	 * 1 means refresh, which replaces the list. Any higher page appends. The value is read when
	 * the response arrives, not when the request was made.
	 */
	private int evaluationPageIndex;// 请求评论列表数据的页码
	/**
	 * Shared with evaluationAdapter in the same way as otherRouteData.
	 */
	private List<ArticleEvaluationData> evaluationDatas;// 评论列表数据
	private ZixunEvaluationAdapter evaluationAdapter;
	private ResultState state;// 返回提交的状态
	/**
	 * Supplies "login_State" and "login_User_ID", which gate commenting and identify the
	 * commenter.
	 */
	private SharedPreferences spMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_information_details);
		setEdgeFromLeft();// 设置左侧可滑动
		// findViews also runs initData and initListener, so every request starts during onCreate.
		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_info_details);
		layout_otherroute = (LinearLayout) findViewById(R.id.layout_info_details_otherroute);
		layout_otherroute_content = (LinearLayout) findViewById(R.id.layout_info_details_otherroute_content);
		layout_comment = (LinearLayout) findViewById(R.id.layout_info_details_comment);
		layout_comment_content = (LinearLayout) findViewById(R.id.layout_info_details_comment_content);
		tv_title = (TextView) findViewById(R.id.tv_info_details_title);
		tv_date = (TextView) findViewById(R.id.tv_info_details_datetime);
		webView_content = (WebView) findViewById(R.id.wv_info_details_content);
		lv_otherRoute = (ListView) findViewById(R.id.lv_info_details_otherroute);
		mevaluationPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_lv_ealuation);
		// The comment ListView is the one inside the pull-down wrapper, not a separate view from
		// the layout.
		lv_evaluation = mevaluationPullDownView.mListView;
		tv_peoplenumber = (TextView) findViewById(R.id.tv_info_details_comment_peoplenumber);
		tv_loginOrregister = (TextView) findViewById(R.id.tv_info_details_comment_loginOrregister);
		et_feedbackContent = (EditText) findViewById(R.id.et_info_details_comment_feedback);
		btn_send = (Button) findViewById(R.id.btn_info_details_comment_send);

		// This must run after every view lookup above, because initData touches these fields at
		// once and starts requests whose callbacks use them.
		initData();
		initListener();
	}

	private void initData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The user can dismiss the spinner with Back, but not by touching outside it. Message 1 or
		// a failed article request cancels it in every other case.
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		progressDialog.show();

		// The login flags read from here decide whether the prompt is clickable and whether
		// sending is allowed.
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);

		articleId = getIntent().getLongExtra("articleId", 0);
		myTopView.setTopTxt(getIntent().getStringExtra("articleTitle"));
		// The two clickable spans only respond to taps because of the LinkMovementMethod set on
		// the next line.
		tv_loginOrregister.setText(getClickableSpan());
		tv_loginOrregister.setMovementMethod(LinkMovementMethod.getInstance());
		WebSettings webSettings = webView_content.getSettings();
		webSettings.setSupportZoom(false);//设置支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置页面整体默认缩放级别
		webSettings.setBuiltInZoomControls(false);//设置是否支持变焦
		webSettings.setJavaScriptEnabled(false);//设置启用或禁用WebView中的JavaScript。
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕
		// Returning true from shouldOverrideUrlLoading stops any link inside the article from
		// navigating the WebView away from the loaded HTML.
		webView_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		RequestData();// 请求该条资讯数据
		// The list and adapter are created after RequestData but before the route request, so the
		// route callback always finds otherRouteData set.
		otherRouteData = new ArrayList<RouteData>();
		otherRouteAdapter = new OtherRouteAdapter(this, otherRouteData);
		lv_otherRoute.setAdapter(otherRouteAdapter);
		RequestRouteListByArticleData();// 请求资讯中挂载的路线（其他路线）列表数据
		// The comment paging state is set up before the first comment request, because the request
		// parameters read evaluationPageIndex.
		evaluationPageIndex = 1;
		evaluationDatas = new ArrayList<ArticleEvaluationData>();
		evaluationAdapter = new ZixunEvaluationAdapter(this, evaluationDatas);
		lv_evaluation.setAdapter(evaluationAdapter);
		RequestArticleCommentListData();// 请求评论列表数据
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The handler is created while the activity is constructed, so it runs on the main thread.
		// Network callbacks route their view changes through it by message number.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A missing or empty "data" payload leaves articleData null. This case shows the
				// no-data toast and still closes the spinner.
				if (articleData == null) {
					MyToast.showNull(InfoContentDetailsAc.this);
					progressDialog.cancel();
					break;
				}
				tv_title.setText(articleData.getArticle_Title());
				tv_date.setText(articleData.getArticle_CreateTime());
				// The article HTML is loaded with an about:blank base, so the page has no base
				// address for resolving relative links.
				webView_content.loadDataWithBaseURL("about:blank", articleData.getArticle_Content(), "text/html", "utf-8", null);
				webView_content.setBackgroundColor(getResources().getColor(R.color.gray_f5));
				progressDialog.cancel();
				break;
			case 111:
				otherRouteAdapter.notifyDataSetChanged();
				// Resizes the ListView to fit all its rows, because it sits inside a scrolling
				// layout.
				new Utility(InfoContentDetailsAc.this).setListViewHeightBasedOnChildren(lv_otherRoute);// 重绘listview高度，防止只显示一行。
				// The item listener is attached only once routes have arrived. It reads
				// otherRouteData at tap time, so the position lines up with the current adapter
				// contents.
				lv_otherRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent i = new Intent(InfoContentDetailsAc.this, RouteDetailsAc.class);
						i.putExtra("rid", otherRouteData.get(position).getRoute_ID());
						startActivity(i);
					}
				});
				break;
			// Finishes a pull-to-refresh. Load-more stays enabled while the current page is below
			// the total the server reported. For example, with page 1 and a total of 3,
			// setMore(true) is called.
			case 5:
				mevaluationPullDownView.onRefreshComplete();
				if (articleEvaluation != null) {
					if (evaluationPageIndex >= articleEvaluation.getTotal()) {
						mevaluationPullDownView.setMore(false);
					} else {
						mevaluationPullDownView.setMore(true);
					}
				}
				evaluationAdapter.notifyDataSetChanged();
				new Utility(InfoContentDetailsAc.this).setListViewHeightBasedOnChildren(lv_evaluation);// 重绘listview高度，防止只显示一行。
				break;
			// Finishes a load-more, with the same rule for whether more pages remain as the
			// refresh case.
			case 6:
				mevaluationPullDownView.onLoadMoreComplete();
				if (articleEvaluation != null) {
					if (evaluationPageIndex >= articleEvaluation.getTotal()) {
						mevaluationPullDownView.setMore(false);
					} else {
						mevaluationPullDownView.setMore(true);
					}
				}
				evaluationAdapter.notifyDataSetChanged();
				new Utility(InfoContentDetailsAc.this).setListViewHeightBasedOnChildren(lv_evaluation);// 重绘listview高度，防止只显示一行。
				break;
			// A successful submit only clears the input box. The comment list is not reloaded
			// here.
			case 7:
				MyToast.showTxt(InfoContentDetailsAc.this, "提交成功！");
				et_feedbackContent.setText("");
				break;
			case 8:
				MyToast.showTxt(InfoContentDetailsAc.this, "亲，网络堵车了！");
				break;
			}
		};
	};

	private void initListener() {
		layout_otherroute.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		// Only the back button in the top bar is handled; it closes the activity.
		myTopView.setOnClickListener(new MyListener() {
			@Override
			public void OnClick(View v) {
				System.out.println(v.getId());
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;
				}
			}
		});
		mevaluationPullDownView.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
			@Override
			public void onRefresh() {
				// A refresh resets to page 1, so the response clears the list and refills it.
				evaluationPageIndex = 1;
				RequestArticleCommentListData();// 请求评论列表数据
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request. If the request fails, the
				// failure callback rolls it back.
				evaluationPageIndex++;
				RequestArticleCommentListData();// 请求评论列表数据
			}
		});
	}

	// 提示登录注册功能
	private SpannableString getClickableSpan() {
		// Both span listeners read the login flag when tapped, so a member who is already logged
		// in gets no navigation.
		View.OnClickListener loginListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean loginState = spMember.getBoolean("login_State", false);
				if (!loginState) {
					startActivity(new Intent(InfoContentDetailsAc.this, LoginTwoAc.class));
				}
			}
		};
		View.OnClickListener registerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean loginState = spMember.getBoolean("login_State", false);
				if (!loginState) {
					startActivity(new Intent(InfoContentDetailsAc.this, TelphoneregisterAc.class));
				}
			}
		};
		// The span offsets come from the lengths of prefixes of this exact text, so any change to
		// the wording must be made in the five strings below as well.
		SpannableString spanableInfo = new SpannableString("您的评论？请先 登录 再评论，还不是我们的会员请 注册 在评论");
		// The offsets work out as follows. Login runs from 7 to 10, which covers the space before
		// 登录 and the word itself. Register runs from 25 to 27, which covers 注册 exactly.
		int loginStart = "您的评论？请先".length();
		int loginEnd = "您的评论？请先 登录".length();
		int registerStart = "您的评论？请先 登录 再评论，还不是我们的会员请 ".length();
		int registerEnd = "您的评论？请先 登录 再评论，还不是我们的会员请 注册".length();
		// Each range gets two spans: one that is clickable, and one that colours it green.
		spanableInfo.setSpan(new Clickable(loginListener), loginStart, loginEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), loginStart, loginEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(registerListener), registerStart, registerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), registerStart, registerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_info_details_otherroute:
			// Tapping the section header toggles its content between VISIBLE and GONE. A content
			// view that is INVISIBLE matches neither case and stays as it is.
			switch (layout_otherroute_content.getVisibility()) {
			case View.VISIBLE:
				layout_otherroute_content.setVisibility(View.GONE);
				break;
			case View.GONE:
				layout_otherroute_content.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case R.id.layout_info_details_comment:
			switch (layout_comment_content.getVisibility()) {
			case View.VISIBLE:
				layout_comment_content.setVisibility(View.GONE);
				break;
			case View.GONE:
				layout_comment_content.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case R.id.btn_info_details_comment_send:
			boolean loginState = spMember.getBoolean("login_State", false);
			if (loginState) {
				String feedbackContent = et_feedbackContent.getText().toString();
				// The length is counted in Java chars and both limits are inclusive. For example,
				// 10 passes, 9 fails, 250 passes and 251 fails. A failure shows an inline error
				// instead of sending.
				if (feedbackContent.length() < 10 || feedbackContent.length() > 250) {
					et_feedbackContent.setError("长度为10~250");
					et_feedbackContent.requestFocus();
				} else {
					RequestArticleCommentData();// 提交反馈评论
				}
			} else {
				MyToast.showTxt(this, "亲，您还没有登录！");
			}
			break;
		}
	}

	// 添加RequestParams
	private RequestParams setRequestParams() {
		// The article request sends only the article id, as a string.
		RequestParams params = new RequestParams();
		params.put("aid", "" + articleId);
		return params;
	}

	// 请求该条资讯数据
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The 5 second timeout applies to this client instance only. Each request builds its own
		// client.
		client.setTimeout(5 * 1000);
		client.post("http://api.travelapp.example/Interface/GetArticle.ashx", setRequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				// The response is decoded in two stages. The outer object holds "data" as a JSON
				// string, which is parsed again into ArticleData.
				article = JSON.parseObject(arg1, Article.class);
				if (article != null) {
					if (article.getData() != null && article.getData().length() > 0) {
						articleData = JSON.parseObject(article.getData(), ArticleData.class);
					}
				}
				// Message 1 is sent whether or not parsing produced data. The handler decides
				// between showing the content and showing the empty-data toast.
				mHandler.sendEmptyMessage(1);// 没有数据时提示暂无数据并关闭对话框
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// On failure, the spinner is closed and the timeout toast shown directly, without
				// going through the handler.
				progressDialog.cancel();
				MyToast.showChaoshi(InfoContentDetailsAc.this);
				super.onFailure(arg0, arg1);
			}
		});
	}

	// RequestRouteListByArticle
	// 添加RequestParams
	private RequestParams setRequestRouteListByArticleParams() {
		// The route list request also sends only the article id.
		RequestParams params = new RequestParams();
		params.put("aid", "" + articleId);// 资讯ID
		return params;
	}

	// 请求资讯中挂载的路线（其他路线）列表数据
	private void RequestRouteListByArticleData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5 * 1000);
		client.post("http://api.travelapp.example/Interface/GetRouteListByArticle.ashx", setRequestRouteListByArticleParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				System.out.println("" + arg1);
				route = JSON.parseObject(arg1, OtherRoute.class);
				if (route != null) {
					// Only a non-empty "data" string is parsed as an array. The existing items are
					// cleared before the new ones are copied in, so repeated responses never
					// duplicate routes.
					if (route.getData() != null && route.getData().length() > 0) {
						List<RouteData> mList = JSON.parseArray(route.getData(), RouteData.class);
						otherRouteData.clear();
						for (RouteData mData : mList) {
							otherRouteData.add(mData);
						}
						mHandler.sendEmptyMessage(111);
					} else {
						// With no routes, the list is emptied, and message 222 is sent instead of
						// 111.
						otherRouteData.clear();// 清空数据
						mHandler.sendEmptyMessage(222);
					}
				}
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	// RequestArticleCommentList
	// 添加RequestParams
	private RequestParams setRequestArticleCommentListParams() {
		RequestParams params = new RequestParams();
		params.put("aid", "" + articleId);// 资讯ID
		// The current page number is sent, so callers must set evaluationPageIndex before calling
		// RequestArticleCommentListData.
		params.put("index", "" + evaluationPageIndex);
		return params;
	}

	// 请求评论列表数据
	private void RequestArticleCommentListData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5 * 1000);
		client.post("http://api.travelapp.example/Interface/GetArticleCommentList.ashx", setRequestArticleCommentListParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				System.out.println("" + arg1);
				// The comment list is decoded the same way as the article: an outer object whose
				// "data" string holds a JSON array.
				articleEvaluation = JSON.parseObject(arg1, ArticleEvaluation.class);
				if (articleEvaluation != null && articleEvaluation.getData() != null && articleEvaluation.getData().length() > 0) {
					List<ArticleEvaluationData> mList2 = JSON.parseArray(articleEvaluation.getData(), ArticleEvaluationData.class);
					// Page 1 replaces the list and sends 5. Any later page appends and sends 6.
					// Either way the matching pull-down spinner is ended.
					switch (evaluationPageIndex) {
					case 1:// 刷新
						evaluationDatas.clear();
						for (ArticleEvaluationData data : mList2) {
							evaluationDatas.add(data);
						}
						mHandler.sendEmptyMessage(5);
						break;
					default:// 加载更多
						for (ArticleEvaluationData data : mList2) {
							evaluationDatas.add(data);
						}
						mHandler.sendEmptyMessage(6);
						break;
					}
				} else {
					// An empty page still sends 5 or 6, so the refresh or load-more indicator
					// always stops.
					mHandler.sendEmptyMessage(evaluationPageIndex == 1 ? 5 : 6);// 没有评论数据也结束刷新或加载更多
				}
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				switch (evaluationPageIndex) {
				case 1:// 刷新
					mHandler.sendEmptyMessage(5);
					break;
				default:// 加载更多
					// For example, page 3 fails and the index drops back to 2, so the next
					// load-more asks for page 3 again. A failed refresh needs no rollback.
					evaluationPageIndex--;// 失败的页下次加载更多时再请求
					mHandler.sendEmptyMessage(6);
					break;
				}
				super.onFailure(arg0, arg1);
			}
		});
	}

	// RequestArticleComment
	// 添加RequestParams
	private RequestParams setRequestArticleCommentParams() {
		// The comment text is read again here, when the request is made. It is the same text that
		// passed the length check in onClick.
		RequestParams params = new RequestParams();
		params.put("aid", "" + articleId);// 资讯ID
		params.put("strContent", "" + et_feedbackContent.getText().toString());
		// When the preference key is missing, the user id is sent as "0".
		params.put("userid", "" + spMember.getLong("login_User_ID", 0));
		return params;
	}

	// 提交反馈评论
	private void RequestArticleCommentData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Submitting waits up to 10 seconds, twice as long as the read requests.
		client.setTimeout(10 * 1000);
		client.post("http://api.travelapp.example/Interface/AddArticleComment.ashx", setRequestArticleCommentParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				System.out.println("RequestArticleCommentData-->onSuccess" + arg1);
				state = JSON.parseObject(arg1, ResultState.class);
				if (state != null) {
					// A ret of 0 shows the server's own message. A ret of 1 clears the input by
					// way of message 7. A response that cannot be parsed into ResultState is
					// reported as a network failure.
					switch (state.getRet()) {
					case 0:
						MyToast.showTxt(InfoContentDetailsAc.this, state.getMsg());
						break;
					case 1:
						mHandler.sendEmptyMessage(7);
						break;
					}
				} else {
					mHandler.sendEmptyMessage(8);// 提交失败！
				}
				super.onSuccess(arg0, arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// Network failure and an unparseable response both end in message 8.
				mHandler.sendEmptyMessage(8);// 提交失败！
				super.onFailure(arg0, arg1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Once login_State is true, the prompt is hidden on every resume, including when returning
		// from the login screen.
		if (spMember.getBoolean("login_State", false)) {
			tv_loginOrregister.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		// Each onResume analytics call is paired here with a matching onPause call.
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
