/*
 * Reuses RegisterStateDialog with the profile-update layout, passing the id of that layout's
 * cancel button to the superclass.
 */
package com.welderen.lvyoubaishitong.view;

import android.content.Context;

import com.welderen.lvyoubaishitong.ac.R;

/**
 * 个人资料修改成功的提示对话框
 */
public class UpdateMemberStateDialog extends RegisterStateDialog
{
	public UpdateMemberStateDialog(Context context, int theme)
	{
		super(context, theme, R.layout.dialog_update_member_state, R.id.btn_dialog_cancel);
	}
}
