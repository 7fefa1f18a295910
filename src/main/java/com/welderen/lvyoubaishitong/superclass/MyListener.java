package com.welderen.lvyoubaishitong.superclass;

import android.view.View;

/**
 * 点击回调：把被点击的控件交给调用者，调用者按控件 id 区分
 */
public interface MyListener
{
	void OnClick(View v);
}
