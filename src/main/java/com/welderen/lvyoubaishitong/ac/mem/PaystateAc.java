/*
 * Shows the result screen after an order is placed or paid, with the layout chosen from intent
 * extras. initData first checks isPayState. If it is set, isPay picks the success or failure
 * images and hides both text views. If it is not set, isOnLinePay picks the title and whether the
 * extra note is shown. The content text carries a clickable, red span that opens MyorderAc and
 * closes this screen.
 */
package com.welderen.lvyoubaishitong.ac.mem;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.util.Clickable;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

public class PaystateAc extends SwipeBackActivity {

	private MyTopView myTopView;
	private ImageView iv_mood;
	private ImageView iv_stateTxt;
	private TextView tv_content;
	private TextView tv_showTxt;

	/**
	 * Read only when isPayState is false; chooses between the online and in-store titles.
	 */
	private boolean isOnLinePay;// 是否在线支付
	
	/**
	 * True means this screen reports a payment outcome, not a newly placed order.
	 */
	private boolean isPayState;// 是否是支付结果状态
	/**
	 * Read only when isPayState is true; picks the success or failure images.
	 */
	private boolean isPay;// 是否支付成功
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_state);

		setEdgeFromLeft();

		findViews();
	}

	private void findViews() {
		myTopView = (MyTopView) findViewById(R.id.mytopview_order_state);
		iv_mood = (ImageView) findViewById(R.id.iv_pay_state_is_mood);
		iv_stateTxt = (ImageView) findViewById(R.id.iv_pay_state_is_statetxt);
		tv_content = (TextView) findViewById(R.id.tv_pay_state_content);
		tv_showTxt = (TextView) findViewById(R.id.tv_pay_state_is_online);

		initData();
		initListener();
	}

	private void initListener() {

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
	}

	private void initData() {

		tv_content.setText(getClickableSpan());
		// Without LinkMovementMethod, taps on the clickable span would not reach its listener.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		isPayState = getIntent()
				.getBooleanExtra("isPayState", false);
		// Payment-result branch. The title is always the online-payment one, and neither text view
		// is shown.
		if(isPayState){
			isPay = getIntent()
					.getBooleanExtra("isPay", false);
			if(isPay){
				iv_mood.setImageResource(R.drawable.pay_success);
				iv_stateTxt.setImageResource(R.drawable.pay_order_success);
			}else{
				iv_mood.setImageResource(R.drawable.pay_failure);
				iv_stateTxt.setImageResource(R.drawable.pay_order_failure);
			}
			myTopView.setTopTxt("在线支付");
			tv_content.setVisibility(View.GONE);
			tv_showTxt.setVisibility(View.GONE);
		}else{
			isOnLinePay = getIntent().getBooleanExtra("isOnLinePay", false);
			// Both order branches use the same images and show tv_content. They differ only in the
			// title and in whether tv_showTxt is visible.
			if (isOnLinePay) {
				iv_mood.setImageResource(R.drawable.order_success);
				iv_stateTxt.setImageResource(R.drawable.online_order_success);
				
				tv_content.setVisibility(View.VISIBLE);
				tv_showTxt.setVisibility(View.GONE);
				
				myTopView.setTopTxt("在线支付");
			} else {
				myTopView.setTopTxt("到店支付");
				iv_mood.setImageResource(R.drawable.order_success);
				iv_stateTxt.setImageResource(R.drawable.online_order_success);
				
				tv_content.setVisibility(View.VISIBLE);
				tv_showTxt.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 得到可点击的span
	 */
	private SpannableString getClickableSpan() {
		// Finishing after starting the order list means Back from the order list does not return
		// here.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(PaystateAc.this, MyorderAc.class));
				finish();
			}
		};
		SpannableString spanableInfo = new SpannableString(
				"订单已生成至 订单管理 中，可点击进入查看订单详情！");
		// The offsets come from the lengths of the text's prefixes. The first prefix gives start 7
		// and the longer one gives end 11, so the span covers the four characters after the first
		// space.
		String startStr = "订单已生成至 ";
		String endStr = "订单已生成至 订单管理";
		int start = startStr.length();
		int end = endStr.length();
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.red_f00));
		// The click span and the red colour cover the same exclusive range, so only the
		// highlighted words respond to taps.
		spanableInfo.setSpan(new Clickable(listener), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(redSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
