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
 * 确认删除收藏线路的对话框，包含取消和删除按钮
 */
public class FavoriteDialog extends Dialog
{
	Context context;
	private View view;
	private Button btn_cancel;
	private Button btn_del;
	// 点击按钮接口
	private MyListener onClickListener;

	public FavoriteDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	/**
	 * 首次 show() 时加载布局；两个按钮都把被点击的控件交给 MyListener，不自行关闭对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_favorite, null);
		setContentView(view);
		btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btn_del = (Button) view.findViewById(R.id.btn_dialog_delect);
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		btn_del.setOnClickListener(new View.OnClickListener()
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
