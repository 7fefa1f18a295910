/*
 * Shows a list of orders, each row with its route name, total price, travel date and status text,
 * plus two tappable texts: view details and pay. The pay text is visible only for status 102.
 * Tapping pay saves the row index in currentIndex, posts that order's id to the server for payment
 * details, builds and signs a payment string, and runs the AliPay SDK on a background thread. The
 * result comes back through mHandler, which opens the pay-state screen and, on success, sets the
 * row to 103 and redraws. currentIndex is the only link between the tap, the request parameters
 * and the handler, and ctx must be a MyorderAc because it is cast to one.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.sdk.AliPay;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.ac.mem.MyorderAc;
import com.welderen.lvyoubaishitong.ac.mem.OrderDetailsAc;
import com.welderen.lvyoubaishitong.ac.mem.PaystateAc;
import com.welderen.lvyoubaishitong.entity.OrderListData;
import com.welderen.lvyoubaishitong.entity.PayDetail;
import com.welderen.lvyoubaishitong.entity.PayDetailData;
import com.welderen.lvyoubaishitong.pay.Result;
import com.welderen.lvyoubaishitong.pay.Rsa;

import java.net.URLEncoder;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrderListData> data;
	private Context ctx;
	/**
	 * Filled from the server's payment-detail reply; supplies the partner, seller, amount and
	 * private key used to build and sign the payment string.
	 */
	private PayDetailData payDetailData;// 实体类

	public OrderAdapter(Context ctx, List<OrderListData> data) {
		this.data = data;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows themselves never react to taps; only the two text buttons inside each row do.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OrderListData orderData = data.get(position);
		// A new row is inflated when there is nothing to recycle or the recycled view has no
		// holder; the shared listener is attached only here, which is why the position tags are
		// reset on every bind below.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.order_item,
					null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_order_item_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_order_item_title);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_order_item_price);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_order_item_date);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_order_item_state);
			holder.tv_lookdetail = (TextView) convertView
					.findViewById(R.id.tv_order_item_lookdetail);
			holder.tv_pay = (TextView) convertView
					.findViewById(R.id.tv_order_item_pay);
			holder.tv_lookdetail.setOnClickListener(listener);
			holder.tv_pay.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		holder.tv_title.setText(orderData.getOrder_Route_Name());
		holder.tv_price.setText(orderData.getOrder_TotalMoney());
		// Only the part before the first space is shown, so a value "A B" shows "A 出游"; a value
		// made only of spaces splits to an empty array, the check skips it, and the recycled row
		// keeps its old date.
		String dates[] = orderData.getOrder_Route_Time_Time().split(" ");
		if (dates.length > 0) {
			holder.tv_date.setText(dates[0] + " 出游");
		}
		// Every branch sets both the label and the pay visibility, because a recycled row still
		// carries the previous order's state.
		switch (orderData.getOrder_Status()) {
		// 100 待确定 101 已确定 102 已签约 103 已付款 104 已出游 105 已回团 106 已完成 200 已取消 其它
		case 100:
			holder.tv_state.setText("待确定");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 101:
			holder.tv_state.setText("已确定");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 102:
			holder.tv_state.setText("已签约");
			holder.tv_pay.setVisibility(View.VISIBLE);
			break;
		case 103:
			holder.tv_state.setText("已付款");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 104:
			holder.tv_state.setText("已出游");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 105:
			holder.tv_state.setText("已回团");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 106:
			holder.tv_state.setText("已完成");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		case 200:
			holder.tv_state.setText("已取消");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		default:
			holder.tv_state.setText("");
			holder.tv_pay.setVisibility(View.GONE);
			break;
		}
		// Tags carry the row position so the shared listener can find its order, and must be set
		// on each bind because views move between positions.
		holder.tv_lookdetail.setTag(position);
		holder.tv_pay.setTag(position);
		return convertView;
	}

	/**
	 * 数据块封装
	 */
	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_price, tv_date, tv_state, tv_lookdetail, tv_pay;
	}

	/**
	 * Row of the last tapped button; read later by the request parameters and by mHandler when the
	 * payment result arrives.
	 */
	private int currentIndex;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the Integer position set in getView, so toString and valueOf recover
			// it.
			currentIndex = Integer.valueOf(v.getTag().toString());
			System.out.println("-->currentIndex:" + currentIndex);
			OrderListData orderData = data.get(currentIndex);
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_order_item_lookdetail:
				intent.setClass(ctx, OrderDetailsAc.class);
				intent.putExtra("orderid", orderData.getOrder_Id());
				intent.putExtra("rid", orderData.getOrder_Route_ID());
				ctx.startActivity(intent);
				break;
			case R.id.tv_order_item_pay:
				Toast.makeText(ctx, "正在获取订单数据，请稍候...", Toast.LENGTH_SHORT).show();
				RequestCreate_PayDetailData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The POST body holds only the order id of the row at currentIndex.
	 */
	private RequestParams setRequestCreate_PayDetailParams() {
		RequestParams rp = new RequestParams();
		rp.put("orderId", data.get(currentIndex).getOrder_Id() + "");
		Log.i("id", data.get(currentIndex).getOrder_Id() + "");
		return rp;
	}

	/**
	 * 获取支付详情数据
	 */
	private void RequestCreate_PayDetailData() {
		// A new client is made per request, with a 5 second timeout; a timeout or network error
		// ends in onFailure.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(5 * 1000);
		httpClient.post("http://api.travelapp.example/Interface/CreatePayDetail.ashx",
				setRequestCreate_PayDetailParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.i("sss", content);
						// An empty reply does nothing, with no message to the user.
						if (null != content && content.length() > 0) {
							PayDetail payDetail = JSON.parseObject(content,
									PayDetail.class);
							// Only ret "1" counts as success; its data field is itself a JSON
							// string, so it is parsed a second time into PayDetailData. Any other
							// ret shows the server's msg.
							if (payDetail.getRet().equals("1")) {
								payDetailData = JSON.parseObject(
										payDetail.getData(),
										PayDetailData.class);
								try {
									Log.i("ExternalPartner", "onItemClick");
									String orderInfo = getNewOrderInfo(payDetailData);

									// The unsigned string is signed with the key from the reply,
									// the signature is URL-encoded and appended, giving
									// orderInfo&sign="…"&sign_type="RSA".
									String sign = Rsa.sign(orderInfo,payDetailData.getPrivate_key());
									sign = URLEncoder.encode(sign);
									orderInfo += "&sign=\"" + sign + "\"&"
											+ getSignType();
									Log.i("ExternalPartner", "start pay");
									// start the pay.
									Log.i(TAG, "info = " + orderInfo);
									final String info = orderInfo;
									// The pay call blocks, so it runs off the main thread and
									// hands its result string back through mHandler with what set
									// to RQF_PAY.
									Thread payThread = new Thread() {
										public void run() {
											AliPay alipay = new AliPay(
													(MyorderAc) ctx, mHandler);

											String result = alipay.pay(info);
											Log.i(TAG, "result = "
													+ result);
											Message msg = new Message();
											msg.what = RQF_PAY;
											msg.obj = result;
											mHandler.sendMessage(msg);

										}
									};

									payThread.start();
								} catch (Exception ex) {
									ex.printStackTrace();
									Toast.makeText(
											ctx,
											R.string.remote_call_failed,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, payDetail.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ctx, "获取订单数据失败，请稍后再试", Toast.LENGTH_SHORT)
								.show();
						super.onFailure(error, content);
					}
				});
	}

	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	public static final String TAG = "alipay-sdk";

	/**
	 * Created with the looper of the thread that builds the adapter, so handleMessage, and the UI
	 * work in it, runs on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result resultObj = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				Log.d(TAG, "result: " + resultObj.getResult());
				// A result string containing "9000" counts as paid: the row is set to 103 locally
				// so the redraw hides its pay button; any other result opens the failure screen.
				if (resultObj.getResult().contains("9000")) {
					skip(true);
					data.get(currentIndex).setOrder_Status(103);
					OrderAdapter.this.notifyDataSetChanged();
				} else {
					skip(false);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens PaystateAc for a result with request code 100; isPayState is always true and isPay
	 * carries the outcome.
	 */
	public void skip(boolean isPay) {
		Intent it1 = new Intent(ctx, PaystateAc.class);
		it1.putExtra("isPayState", true);
		it1.putExtra("isPay", isPay);
		((MyorderAc) ctx).startActivityForResult(it1, 100);
	}

	/**
	 * Builds key="value" pairs joined by &, inserting values as they are except notify_url and
	 * return_url, which are URL-encoded; service, charset, payment_type and it_b_pay are fixed.
	 * This exact text is what gets signed, so changing any pair, its order or its quoting changes
	 * the signature.
	 */
	private String getNewOrderInfo(PayDetailData payDetailData) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(payDetailData.getPartner());
		sb.append("\"&out_trade_no=\"");
		sb.append(payDetailData.getPayDetail_ID());
		sb.append("\"&subject=\"");
		sb.append(payDetailData.getSubject());
		sb.append("\"&body=\"");
		sb.append(payDetailData.getBody());
		sb.append("\"&total_fee=\"");
		sb.append(payDetailData.getNeedTotalPayMoney());
		sb.append("\"&notify_url=\"");

		sb.append(URLEncoder.encode(payDetailData.getNotify_url()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"");
		sb.append("1");
		sb.append("\"&seller_id=\"");
		sb.append(payDetailData.getSeller_ID());
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");

		return new String(sb);
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
