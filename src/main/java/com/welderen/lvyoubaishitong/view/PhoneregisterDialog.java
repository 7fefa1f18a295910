/*
 * A verification-code dialog. onCreate inflates R.layout.dialog_phone_register, passes submit and
 * resend clicks to one MyListener, and starts a background thread that ticks once a second. The
 * caller starts a countdown with setCountDown. Each tick lowers countDown and posts a message to
 * mHandler, which shows the seconds left and greys out resend until the count reaches zero, then
 * enables it again. getText returns the code the user typed.
 */
package com.welderen.lvyoubaishitong.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;

/**
 * 提交手机注册时显示的验证码对话框
 */
public class PhoneregisterDialog extends Dialog
{
	Context context;
	private View view;
	private TextView tv_countdown;
	private Button btn_submit;
	private EditText et_content;
	private Button btn_resend;
	private Thread thread;
	/**
	 * Seconds left before resend is allowed. setCountDown and the ticker thread write it under the
	 * dialog's lock. At the default of 0, each tick keeps resend enabled.
	 */
	private int countDown = 0;
	// 点击按钮接口
	private MyListener onClickListener;

	public PhoneregisterDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public PhoneregisterDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_register, null);
		setContentView(view);
		tv_countdown = (TextView) view.findViewById(R.id.tv_dialog_countdown);
		btn_submit = (Button) view.findViewById(R.id.btn_dialog_submit);
		et_content = (EditText) view.findViewById(R.id.et_dialog_content);
		btn_resend = (Button) view.findViewById(R.id.btn_dialog_resend);
		btn_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		btn_resend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		/**
		 * 用子线程来显示倒计时
		 */
		thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Example: after setCountDown(60), the next tick makes it 59 and shows 59s. The
				// 60th tick brings it to 0, and every tick after that sends message 2, which
				// enables resend.
				while (true)
					try
					{
						// the same lock as setCountDown, so a restart is not overwritten
						synchronized (PhoneregisterDialog.this)
						{
							if (countDown > 0)
							{
								countDown--;
								mHandler.sendEmptyMessage(1);
							}
							else
								mHandler.sendEmptyMessage(2);
						}
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
			}
		});
		thread.start();
	}

	/**
	 * Created by a field initializer with the no-argument Handler, so it is bound to the Looper of
	 * the thread that constructs the dialog, and the ticker's messages update the views on that
	 * thread. Message 1 greys out resend and shows countDown; message 2 restores black text and
	 * makes it clickable.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				tv_countdown.setText("动态验证码已短信发送至您的手机，请注意查收（" + countDown + "s后可重新发送）！");
				btn_resend.setTextColor(context.getResources().getColor(R.color.gray_6d));
				btn_resend.setClickable(false);
				break;
			case 2:
				btn_resend.setTextColor(context.getResources().getColor(R.color.black_333));
				btn_resend.setClickable(true);
				break;
			}
		}
	};

	public synchronized int getCountDown()
	{
		return countDown;
	}

	public synchronized void setCountDown(int countDown)
	{
		this.countDown = countDown;
	}

	public MyListener getOnClickListener()
	{
		return onClickListener;
	}

	public void setOnClickListener(MyListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}

	/**
	 * Needs onCreate to have run first, because et_content is bound there.
	 */
	public CharSequence getText()
	{
		return et_content.getText().toString();
	}
}
