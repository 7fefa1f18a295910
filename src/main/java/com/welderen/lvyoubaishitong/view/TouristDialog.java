/*
 * A dialog offering to edit or delete a tourist. onCreate inflates R.layout.dialog_tourist and
 * passes clicks on both buttons to one MyListener, which tells them apart by the view's id.
 */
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
 * 编辑或删除游客的对话框
 */
public class TouristDialog extends Dialog
{
	Context context;
	private View view;
	private Button btn_edit;
	private Button btn_del;
	// 点击按钮接口
	private MyListener onClickListener;

	public TouristDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public TouristDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	/**
	 * Views are bound here rather than in the constructors, so the buttons exist only after Dialog
	 * has run onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_tourist, null);
		setContentView(view);
		btn_edit = (Button) view.findViewById(R.id.btn_dialog_edit);
		btn_del = (Button) view.findViewById(R.id.btn_dialog_delect);
		// Both handlers read onClickListener when a click happens, so it can be set before or
		// after the dialog is shown. Neither handler dismisses the dialog, so closing it is left
		// to the listener.
		btn_edit.setOnClickListener(new View.OnClickListener()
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

	public MyListener getOnClickListener()
	{
		return onClickListener;
	}

	public void setOnClickListener(MyListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
}
