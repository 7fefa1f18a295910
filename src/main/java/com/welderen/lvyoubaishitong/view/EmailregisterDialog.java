package com.welderen.lvyoubaishitong.view;

import android.content.Context;

import com.welderen.lvyoubaishitong.ac.R;

/**
 * 邮箱注册（或登录时账号未激活）后提示去邮箱激活的对话框
 */
public class EmailregisterDialog extends RegisterStateDialog
{
	public EmailregisterDialog(Context context, int theme)
	{
		super(context, theme, R.layout.dialog_email_register, R.id.btn_dialog_close);
	}
}
