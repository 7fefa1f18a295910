package com.welderen.lvyoubaishitong.entity;

/**
 * 顾客咨询（Data 为 RotueAskWorksListData 列表）
 */
public class RotueAskWorksList extends Route
{
}
