/*
 * Screen listing the logged-in user's favourite routes in a paged pull-to-refresh list.
 * RequestData posts the stored user id and pageindex. The reply is parsed into a Route whose data
 * field holds a JSON array of RouteData. Page 1 replaces favoriteDatas; later pages append to it.
 * mHandler then ends the matching refresh (what 1) or load-more (what 2) state and decides whether
 * more pages exist. Tapping a row opens its route details. A long press opens a dialog whose
 * delete button posts a removal request and drops the row when the server reports success.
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
import com.welderen.lvyoubaishitong.ac.route.RouteDetailsAc;
import com.welderen.lvyoubaishitong.adapter.FavoriteAdapter;
import com.welderen.lvyoubaishitong.entity.Delect;
import com.welderen.lvyoubaishitong.entity.Route;
import com.welderen.lvyoubaishitong.entity.RouteData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.FavoriteDialog;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyfavoriteAc extends SwipeBackActivity implements PullDownListView.OnRefreshListioner {
	private MyTopView myTopView;
	private PullDownListView mPullDownView;
	private ListView lv_content;
	private ProgressDialog progressDialog;
	private SharedPreferences spMember;

	/**
	 * This list is handed to the adapter, and every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<RouteData> favoriteDatas;
	/**
	 * Last parsed response; mHandler reads its total to decide whether more pages exist.
	 */
	private Route favorite;
	private FavoriteAdapter adapter;
	/**
	 * One-based page number. onRefresh resets it to 1 and onLoadMore increments it before
	 * requesting. A failed later page steps it back.
	 */
	private int pageindex;
	/**
	 * Id of the favourite chosen for deletion. It is set just before the delete request builds its
	 * parameters.
	 */
	private long userCollection_id;
	private FavoriteDialog favoriteDialog;
	/**
	 * Index into favoriteDatas, which is the list position minus one.
	 */
	private int delectIndex;//删除的那个item的下标
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myfavorite);
		setEdgeFromLeft();
		findViews();

	}

	/**
	 * 关联View
	 */
	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_myfavorite);
		mPullDownView = (PullDownListView) findViewById(R.id.pulldownlv_myfavorite);
		// Clicks and the adapter are attached to the list inside the pull-down view.
		lv_content = mPullDownView.mListView;
		// initData must run first, because initListener registers a listener on favoriteDialog,
		// which only exists after initData.
		initData();
		initListener();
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

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(MyfavoriteAc.this,
						RouteDetailsAc.class);
				// List positions are one higher than favoriteDatas indices; tapping position 3
				// opens favoriteDatas.get(2).
				intent.putExtra("rid", favoriteDatas.get(arg2-1).getRoute_ID());
				startActivity(intent);


			}
		});
		
		lv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Only the index is remembered here; the item is read when delete is pressed.
				delectIndex=arg2-1;
				favoriteDialog.show();
				return true;
			}
		});
		
		favoriteDialog.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_cancel:
					// 取消	
					v.setClickable(false);
					favoriteDialog.cancel();
					v.setClickable(true);
					break;
				case R.id.btn_dialog_delect:
					// 删除
					v.setClickable(false);
					// The id is stored before the request, because
					// setRequestDelBest_UserCollectionParams reads it from the field.
					userCollection_id=favoriteDatas.get(delectIndex).getUserCollection_ID();
					RequestDelBest_UserCollectionData();
					favoriteDialog.cancel();
					v.setClickable(true);
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		// The spinner stays up until the first page request reports back; the back key can cancel
		// it.
		progressDialog.show();
		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);
		favoriteDatas = new ArrayList<RouteData>();
		adapter = new FavoriteAdapter(MyfavoriteAc.this, favoriteDatas);
		lv_content.setAdapter(adapter);
		pageindex = 1;
		
		favoriteDialog=new FavoriteDialog(this, R.style.MyDialog);
		RequestData();
	}

	/**
	 * 设置请求参数
	 * 
	 * @return
	 */
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		// The user id is -1 when no login id is stored under MemberInfo.
		params.put("userid", "" + spMember.getLong("login_User_ID", -1));
		params.put("index", "" + pageindex);
		System.out.println(params);
		return params;
	}

	/**
	 * 获取网络连接
	 */
	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(15000);
		client.post("http://app-api.example/Interface/GetBest_UserCollectionList.ashx",
				setRequestParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						Log.i("ssss", arg1);
						if (arg1 != null && arg1.length() > 0) {
							favorite = JSON.parseObject(arg1, Route.class);

							if (favorite.getData() != null
									&& favorite.getData().length() > 0) {
								List<RouteData> datas = JSON.parseArray(
										favorite.getData(), RouteData.class);
								// Page 1 replaces the rows, and later pages append; for example,
								// 10 rows plus a 10-row page 2 gives 20.
								switch (pageindex) {
								case 1:
									favoriteDatas.clear();
									for (RouteData routeData : datas) {
										favoriteDatas.add(routeData);
									}
									mHandler.sendEmptyMessage(1);
									break;
								default:
									for (RouteData routeData : datas) {
										favoriteDatas.add(routeData);
									}
									mHandler.sendEmptyMessage(2);
									break;
								}

							} else {
								// An empty page still sends the matching message, so the pull-down
								// state is closed.
								MyToast.showTxt(MyfavoriteAc.this, "亲，还没有收藏线路！");
								switch (pageindex) {
								case 1:
									favoriteDatas.clear();
									mHandler.sendEmptyMessage(1);
									break;
								default:
									mHandler.sendEmptyMessage(2);
									break;
								}
								progressDialog.cancel();
							}

						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						switch (pageindex) {
						case 1:
							mHandler.sendEmptyMessage(1);
							break;
						default:
							// Stepping back makes the next load-more ask for the same page again;
							// a failed page 3 returns to 2, so the next request is for 3 again.
							pageindex--;
							mHandler.sendEmptyMessage(2);
							break;
						}
						progressDialog.cancel();
						super.onFailure(arg0, arg1);
					}
				});
	}

	/**
	 * Both cases compare pageindex with getTotal, so the total acts as a page count; with total 3
	 * and pageindex 3, load-more is switched off.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mPullDownView.onRefreshComplete();
				// favorite is null until a response has been parsed, and then the more flag is
				// left unchanged.
				if (favorite != null) {
					if (pageindex >= favorite.getTotal()) {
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
				if (favorite != null) {
					if (pageindex >= favorite.getTotal()) {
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

	
	private RequestParams setRequestDelBest_UserCollectionParams() {
		RequestParams params = new RequestParams();
		params.put("userid", "" + spMember.getLong("login_User_ID", -1));
		params.put("userCollection_id", "" + userCollection_id);
		return params;
	}
	/**
	 * 删除个人收藏的线路
	 */
	private void RequestDelBest_UserCollectionData() {
		// The item is captured when the request is sent and removed by object rather than by
		// index. A shift in the list before the reply then cannot remove a different row.
		final RouteData delectData = favoriteDatas.get(delectIndex);// 请求发出时要删除的收藏
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app-api.example/Interface/DelBest_UserCollection.ashx",
				setRequestDelBest_UserCollectionParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						if (arg1 != null && arg1.length() > 0) {
							Delect delect=JSON.parseObject(arg1, Delect.class);
							// ret 1 means deleted and 0 means refused; any other value changes
							// nothing.
							switch (delect.getRet()) {
							case 0:
								//删除失败
								MyToast.showTxt(MyfavoriteAc.this, "删除失败！");
								break;
							case 1:
								//删除成功
								MyToast.showTxt(MyfavoriteAc.this, "删除成功！");
								favoriteDatas.remove(delectData);
								adapter.notifyDataSetChanged();
								break;

							default:
								break;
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
	
	
	/**
	 * Analytics session tracking needs onResume and onPause paired on every screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, so the next reply replaces the whole list.
		pageindex = 1;
		RequestData();

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onFailure undoes this if the load fails.
		pageindex++;
		RequestData();

	}

}
