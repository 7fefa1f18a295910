package com.welderen.lvyoubaishitong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;

/**
 * 满意度评分对话框：标题、星级评分条，取消和确定按钮
 */
public class MyRatingBarDialog extends Dialog
{
	Context context;
	private View view;
	private TextView tv_title;
	private RatingBar ratingBar;
	private Button btn_cancel;
	private Button btn_next;
	// 点击按钮接口
	private MyListener onClickListener;

	public MyRatingBarDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	/**
	 * 首次 show() 时加载布局，之后才能设置标题和评分；两个按钮都把被点击的控件交给 MyListener，不自行关闭对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_ratingbar, null);
		setContentView(view);
		tv_title = (TextView) view.findViewById(R.id.tv_dialog_ratingbar_title);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_dish);
		btn_cancel = (Button) view.findViewById(R.id.btn_dialog_count_cancel);
		btn_next = (Button) view.findViewById(R.id.btn_dialog_count_next);
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
	}

	/** 设置标题（评分项名称） */
	public void settvText(String text)
	{
		tv_title.setText(text);
	}

	/** 设置星级；评分条只有 3 颗星，大于 3 的值按 3 显示 */
	public void setDishRating(float rating)
	{
		ratingBar.setRating(rating);
	}

	public float getDishRating()
	{
		return ratingBar.getRating();
	}

	public void setOnClickListener(MyListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
}
