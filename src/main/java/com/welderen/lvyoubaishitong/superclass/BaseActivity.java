/*
 * Fixes the set-up order for subclasses: onCreate calls initView and then initListener, so
 * listeners are attached to views that are already found. initData is declared, but this class
 * never calls it.
 */
package com.welderen.lvyoubaishitong.superclass;

import android.app.Activity;
import android.os.Bundle;

/**
 * 基类：先初始化控件，再设置监听
 */
public abstract class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();
}
