package com.welderen.lvyoubaishitong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;

/**
 * 邮箱注册（或登录时账号未激活）后提示去邮箱激活的对话框
 */
public class EmailregisterDialog extends Dialog
{
	Context context;
	private View view;
	private Button btn_close;
	// 点击按钮接口
	private MyListener onClickListener;

	public EmailregisterDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	/**
	 * 首次 show() 时加载布局；按钮只把被点击的控件交给 MyListener，不自行关闭对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_email_register, null);
		setContentView(view);
		btn_close = (Button) view.findViewById(R.id.btn_dialog_close);
		btn_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
	}

	public void setOnClickListener(MyListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
}
