package com.welderen.lvyoubaishitong.superclass;

/**
 * 页面第一次显示时加载数据
 */
public interface ViewpagerFirst
{
	void ViewpagerFirstData();
}
