/*
 * A reminder dialog with cancel and next buttons. onCreate inflates R.layout.dialog_signed_state
 * and passes clicks on both buttons to one MyListener, which tells them apart by the view's id.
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
 * 提醒对话框，包含取消和下一步按钮
 */
public class SignedStateDialog extends Dialog
{
	Context context;
	private View view;
	private Button btn_cancel;
	private Button btn_next;
	// 点击按钮接口
	private MyListener onClickListener;

	public SignedStateDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public SignedStateDialog(Context context, int theme)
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
		view = LayoutInflater.from(context).inflate(R.layout.dialog_signed_state, null);
		setContentView(view);
		btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btn_next = (Button) view.findViewById(R.id.btn_dialog_next);
		// Both handlers read onClickListener when a click happens, so it can be set before or
		// after the dialog is shown. Neither handler dismisses the dialog, so closing it is left
		// to the listener.
		btn_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener()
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
