/*
 * Shows the logged-in member's saved tourists in a list, loaded from a server endpoint each time
 * the screen resumes and redrawn on the UI thread through a handler message. A tap returns the
 * chosen tourist to the caller unless the screen was opened from the member center. A long press
 * opens a dialog that either deletes the tourist on the server or opens it for editing. The long
 * press stores the selected tourist in fields that the dialog's buttons and the delete request
 * read afterwards, so the press must always come first.
 */
package com.welderen.lvyoubaishitong.ac;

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
import com.welderen.lvyoubaishitong.adapter.TouristAdapter;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.entity.Tourist;
import com.welderen.lvyoubaishitong.entity.TouristData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.TouristDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TouristAc extends SwipeBackActivity implements View.OnClickListener {

	private MyTopView myTopView;
	private ListView lv_content;
	private TouristAdapter adapter;
	private List<TouristData> touristDatas;
	private Tourist tourist;
	private TouristDialog touristDialog;

	/**
	 * Tourist chosen by the most recent tap or long press; the dialog's delete and edit buttons
	 * both act on it.
	 */
	private TouristData currentTouristData;

	private int currentDelIndex;
	/**
	 * Id copied from currentTouristData just before a delete request; setRequestDelGuestParams
	 * reads it when building the parameters.
	 */
	private long guest_id;

	/**
	 * Read from the launching intent and false when absent, which makes a tap return a result and
	 * close the screen.
	 */
	private boolean isMemberCenter;

	private ProgressDialog progressDialog;
	private SharedPreferences spMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_visitorstothin);
		setEdgeFromLeft();
		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_visitorstothin);
		lv_content = (ListView) findViewById(R.id.lv_visitorstothin);

		// initData must run before initListener, because the listeners are attached to
		// touristDialog, which initData creates.
		initData();
		initListener();
	}

	private void initData() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.closeOptionsMenu();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		// The spinner is shown only here and is cancelled by the first load's outcome: the handler
		// on success, or the empty-response and failure paths.
		progressDialog.show();
		isMemberCenter = getIntent().getBooleanExtra("isMemberCenter", false);

		spMember = getSharedPreferences("MemberInfo", MODE_APPEND);

		// The adapter keeps this same list object, so loads and deletes change it in place and
		// then notify the adapter instead of replacing it.
		touristDatas = new ArrayList<TouristData>();
		adapter = new TouristAdapter(TouristAc.this, touristDatas);
		lv_content.setAdapter(adapter);

		touristDialog = new TouristDialog(TouristAc.this, R.style.MyDialog);

	}

	private void initListener() {
		myTopView.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.ibtn_top_back:
					finish();
					break;

				case R.id.ibtn_top_other:
					v.setClickable(false);
					Intent intent = new Intent();
					intent.setClass(TouristAc.this, AddTouristAc.class);
					startActivity(intent);
					v.setClickable(true);
					break;

				default:
					break;
				}
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Outside the member center the list acts as a picker and returns the chosen tourist
				if (!isMemberCenter) {
					currentTouristData = touristDatas.get(position);

					// The caller receives result code 200 with the tourist under the touristData
					// key; the launching intent is reused as the result intent.
					setResult(200, getIntent().putExtra("touristData", currentTouristData));
					finish();
				}

			}
		});

		lv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				currentDelIndex = position;
				currentTouristData = touristDatas.get(currentDelIndex);

				Log.i("sss:",(currentTouristData.getGuest_Birthday()!=null)+"");
				Log.i("sss:",(currentTouristData.getGuest_Mobile()!=null)+"");
				Log.i("sss:",(currentTouristData.getGuest_Name()!=null)+"");
				Log.i("sss:",(currentTouristData.getGuest_Number()!=null)+"");
				Log.i("sss:",(currentTouristData.getGuest_Tel()!=null)+"");
				Log.i("sss:",currentTouristData.getGuest_ID()+"");

				touristDialog.show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});

		touristDialog.setOnClickListener(new MyListener() {

			@Override
			public void OnClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_delect:
					v.setClickable(false);
					// guest_id must be set before RequestDelGuestData, because the request builds
					// its parameters from this field.
					guest_id = currentTouristData.getGuest_ID();
					RequestDelGuestData();
					touristDialog.cancel();
					v.setClickable(true);

					break;
				case R.id.btn_dialog_edit:
					v.setClickable(false);
					Intent intent = new Intent();
					intent.setClass(TouristAc.this, EditTouristAc.class);
					intent.putExtra("touristData", currentTouristData);
					startActivity(intent);
					touristDialog.cancel();
					v.setClickable(true);
					break;

				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	private RequestParams setRequestGetGuestParams() {
		RequestParams params = new RequestParams();
		// If no login id is stored, the default -1 is sent as the string "-1".
		params.put("userid", spMember.getLong("login_User_ID", -1) + "");

		return params;
	}

	private void RequestGetGuestData() {

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/GetGuest.ashx", setRequestGetGuestParams(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The response is parsed twice: the outer object holds its data as a JSON
						// string, which is then parsed again as an array of TouristData.
						if (content != null && content.length() > 0) {
							tourist = JSON.parseObject(content, Tourist.class);
							if (tourist.getData() != null && (tourist.getData().length() > 0)) {
								List<TouristData> datas = JSON.parseArray(tourist.getData(), TouristData.class);
								touristDatas.clear();
								for (TouristData touristData : datas) {
									touristDatas.add(touristData);
								}
								// The adapter refresh and the dialog cancel run through mHandler
								// message 1.
								mHandler.sendEmptyMessage(1);

							} else {
								MyToast.showTxt(TouristAc.this, "亲，还没添加过游客！");
								progressDialog.cancel();
							}
						} else {
							progressDialog.cancel();
						}

						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						progressDialog.cancel();
						super.onFailure(error, content);
					}

				});
	}

	private RequestParams setRequestDelGuestParams() {
		RequestParams params = new RequestParams();
		params.put("guest_id", guest_id + "");

		System.out.println(params+"");
		return params;
	}

	private void RequestDelGuestData() {

		final TouristData delTouristData = currentTouristData; // 请求发出时要删除的游客
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.post("http://app.example/Interface/DelGuest.ashx", setRequestDelGuestParams(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (content != null && content.length() > 0) {
							ResultState resultState = JSON.parseObject(content, ResultState.class);

							// ret 0 means failure and 1 means success; any other value shows
							// nothing and leaves the list unchanged.
							switch (resultState.getRet()) {
							case 0:
								MyToast.showTxt(TouristAc.this, "删除失败！");
								break;

							case 1:
								MyToast.showTxt(TouristAc.this, "删除成功！");
								// Removal uses the tourist captured when the request started, not
								// currentTouristData, which a later long press may have changed by
								// the time the response arrives.
								touristDatas.remove(delTouristData);
								adapter.notifyDataSetChanged();
								break;

							default:
								break;
							}

						}

						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						MyToast.showTxt(TouristAc.this, "亲，网络堵车了！");
						super.onFailure(error, content);
					}

				});
	}

	// Message 1: guest list loaded, refresh the list and hide the progress dialog
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				progressDialog.cancel();
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume picks up tourists added in AddTouristAc or changed in
		// EditTouristAc once the user returns here.
		RequestGetGuestData();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call so the analytics library sees when this
		// screen stops being visible.
		MobclickAgent.onPause(this);
	}

}
