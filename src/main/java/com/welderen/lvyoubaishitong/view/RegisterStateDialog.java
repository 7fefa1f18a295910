/*
 * Shows a dialog with a single button and passes that button's clicks to a MyListener. The public
 * constructor uses the register-state layout and its cancel button, and the protected constructor
 * lets a subclass supply its own layout and button ids. The listener field is read only when a
 * click happens, so setOnClickListener may be called before or after the dialog is shown.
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
 * 手机号激活成功的提示对话框
 */
public class RegisterStateDialog extends Dialog
{
	Context context;
	private View view;
	private Button btn_cancel;
	// 点击按钮接口
	private MyListener onClickListener;
	// 布局和其中唯一的按钮
	private final int layout, button;

	public RegisterStateDialog(Context context, int theme)
	{
		this(context, theme, R.layout.dialog_register_state, R.id.btn_dialog_cancel);
	}

	/**
	 * 只有一个按钮的提示对话框
	 */
	protected RegisterStateDialog(Context context, int theme, int layout, int button)
	{
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.button = button;
	}

	/**
	 * 首次 show() 时加载布局；按钮只把被点击的控件交给 MyListener，不自行关闭对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(layout, null);
		setContentView(view);
		// The button id must exist in the inflated layout, because findViewById otherwise gives
		// null and the next call throws.
		btn_cancel = (Button) view.findViewById(button);
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If no listener has been set, the click is ignored.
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
