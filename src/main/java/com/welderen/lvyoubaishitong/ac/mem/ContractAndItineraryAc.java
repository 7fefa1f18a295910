/*
 * Screen for one order that downloads its contract (PDF) and itinerary (HTML) into a folder on
 * external storage and then opens them. The contract takes two steps: a POST with the order id
 * returns a code, which is appended to the base address in strContractUrl. A background thread
 * then fetches the file bytes and passes them in a Message to mHandler, which writes the file on
 * the main thread. The itinerary response text is written to its file directly in the HTTP
 * callback. Each reading button starts disabled and is enabled only after its matching download
 * succeeds.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.ContractUtil;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.SignedUtil;
import com.welderen.lvyoubaishitong.util.StringConversionFile;
import com.welderen.lvyoubaishitong.view.MyTopView;

import java.io.File;
import java.io.FileOutputStream;

//我的订单  电子合同/行程单
public class ContractAndItineraryAc extends SwipeBackActivity implements
		View.OnClickListener {
	private MyTopView myTopView;
	/**
	 * Each download button is disabled while its request runs, and it is only re-enabled on
	 * failure.
	 */
	private Button btn_contract_reading, btn_contract_download,
			btn_itinerary_reading, btn_itinerary_download;

	// 传入String型
	private String orderId;

	// 合同文件地址，签名追加在末尾
	private String strContractUrl;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_contract_and_itinerary);
		findViews();

	}

	/**
	 * 关联View
	 */
	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_contract_and_itinerary);
		btn_contract_reading = (Button) findViewById(R.id.btn_contract_reading);
		btn_contract_download = (Button) findViewById(R.id.btn_contract_download);
		btn_itinerary_reading = (Button) findViewById(R.id.btn_itinerary_reading);
		btn_itinerary_download = (Button) findViewById(R.id.btn_itinerary_download);

		// initData runs before initListener, so orderId and the disabled reading buttons are in
		// place before any click can arrive.
		initData();
		initListener();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// If the extra is missing, orderId is null, and setRequestParams then sends the text
		// "null".
		orderId = getIntent().getStringExtra("orderId");
		
		btn_contract_reading.setEnabled(false);
		btn_itinerary_reading.setEnabled(false);
		// Base address for the contract file; the code returned by the contract-code request is
		// appended to it.
		strContractUrl = "http://contract-files.example/w/GetContractFile.aspx?sign=";
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btn_contract_reading.setOnClickListener(this);
		btn_contract_download.setOnClickListener(this);
		btn_itinerary_reading.setOnClickListener(this);
		btn_itinerary_download.setOnClickListener(this);

		// Only the back button in the top bar is handled, and it finishes the activity.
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

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_contract_reading:
			// 阅读合同
			if (SignedUtil.ExistSDCard()) {
				// Resolves to the same folder and file name that mHandler writes the contract to.
				File file = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ "lvyoubaishitong.files", "/contract（合同）.pdf");
				if (file.exists()) {
					SignedUtil.openFile(ContractAndItineraryAc.this, file);
				} else {
					MyToast.showTxt(ContractAndItineraryAc.this, "此文件已不存在！");
				}
			} else {
				MyToast.showTxt(ContractAndItineraryAc.this, "未检测到SD卡！");
			}
			
			break;
		case R.id.btn_contract_download:
			// 下载合同
			if (SignedUtil.ExistSDCard()) {
				// Disabling the button first stops repeat taps from starting parallel downloads.
				btn_contract_download.setEnabled(false);
				btn_contract_download.setText("下载中...");
				RequestContractData();
			} else {
				MyToast.showTxt(ContractAndItineraryAc.this, "未检测到SD卡！");
			}
			break;
		case R.id.btn_itinerary_reading:
			// 阅读行程单
			if (SignedUtil.ExistSDCard()) {
				File file = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ "lvyoubaishitong.files", "/itinerary（行程单）.html");
				if (file.exists()) {
					SignedUtil.openFile(ContractAndItineraryAc.this, file);
				} else {
					MyToast.showTxt(ContractAndItineraryAc.this, "此文件已不存在！");
				}
			} else {
				MyToast.showTxt(ContractAndItineraryAc.this, "未检测到SD卡！");
			}
			break;
		case R.id.btn_itinerary_download:
			// 下载行程单
			if (SignedUtil.ExistSDCard()) {
				btn_itinerary_download.setEnabled(false);
				// The request is asynchronous, so the label change runs before any callback.
				RequestTravelData();
				btn_itinerary_download.setText("下载中...");
			} else {
				MyToast.showTxt(ContractAndItineraryAc.this, "未检测到SD卡！");
			}
			break;
		default:
			break;
		}

	}

	

	/**
	 * 设置请求参数
	 * 
	 * @return
	 */
	private RequestParams setRequestParams() {
		RequestParams params = new RequestParams();
		// Concatenating with an empty string turns orderId into text, including a null value.
		params.put("orderId", "" + orderId);
		return params;
	}

	/**
	 * 下载合同，签名部分
	 */

	private void RequestContractData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Ten-second timeout; a timeout reaches onFailure, which restores the download button.
		client.setTimeout(10000);
		client.post("http://app-api.example/Interface/GetContractCode.ashx",
				setRequestParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						if (arg1 != null) {
							// The response body is the code appended to the base address to form
							// the file address.
							final String contractUrl = strContractUrl + arg1;

							// The byte fetch runs off the main thread, because Android forbids
							// network I/O there. mHandler then brings the result back to the main
							// thread.
							new Thread(new Runnable() {
								public void run() {
									byte[] bytes = ContractUtil
											.httpRequestByteArray(contractUrl);
									Message msg = new Message();
									System.out.println("byte-->" + bytes.length);
									// what = 1 is the only case mHandler handles, and it selects
									// the contract-save branch.
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putByteArray("fileByte", bytes);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}

							}).start();

						} else {
							MyToast.showTxt(ContractAndItineraryAc.this,
									"亲，网络堵车了！");
							btn_contract_download.setEnabled(true);
							btn_contract_download.setText("下载");
						}
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showTxt(ContractAndItineraryAc.this,
								"亲，网络堵车了！");
						btn_contract_download.setEnabled(true);
						btn_contract_download.setText("下载");
						super.onFailure(arg0, arg1);
					}

				});
	}

	/**
	 * This Handler is created as a field initializer on the main thread, so it is bound to the
	 * main looper. That lets it touch the buttons. Overriding dispatchMessage routes every message
	 * here.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			Bundle b = msg.getData();
			System.out.println("byte-->" + b.getByteArray("fileByte").length);
			switch (msg.what) {
			case 1:
				File f = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath(), "lvyoubaishitong.files");
				// mkdirs creates the folder along with any missing parent directories.
				if (!f.exists()) {
					f.mkdirs();
				}

				File file2 = new File(f, "contract（合同）.pdf");

				try {
					// FileOutputStream truncates any earlier contract file, so each download
					// replaces the previous copy.
					FileOutputStream oStream = new FileOutputStream(file2);
					oStream.write(b.getByteArray("fileByte"));
					oStream.flush();
					oStream.close();
					System.out.println("ok");
					// The download button stays disabled after success; only the reading button
					// becomes active.
					btn_contract_download.setText("完成");
					btn_contract_reading.setEnabled(true);

				} catch (Exception e) {
					e.printStackTrace();
					MyToast.showTxt(ContractAndItineraryAc.this, "亲，网络堵车了！");
					System.out.println("Exception");
					// A write error puts the download button back so the user can retry.
					btn_contract_download.setEnabled(true);
					btn_contract_download.setText("下载");
				}

				break;

			}
		};
	};

	
	/**
	 * 下载行程单，获取网络连接
	 */
	private void RequestTravelData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.post("http://app-api.example/Interface/DownloadTravel.ashx",
				setRequestParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {

						// The itinerary response needs no second request: the body is saved as the
						// HTML file.
						File f = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath(), "lvyoubaishitong.files");
						if (!f.exists()) {
							f.mkdirs();
						}
						StringConversionFile.string2File(arg1, f, "/itinerary（行程单）.html");
						btn_itinerary_reading.setEnabled(true);
						
						// As with the contract, the download button stays disabled after a
						// successful save.
						btn_itinerary_download.setText("完 成");

						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						MyToast.showTxt(ContractAndItineraryAc.this, "行程单下载-失败！");
						btn_itinerary_download.setEnabled(true);
						btn_itinerary_download.setText("下 载");
						super.onFailure(arg0, arg1);
					}
				});

	}
}
