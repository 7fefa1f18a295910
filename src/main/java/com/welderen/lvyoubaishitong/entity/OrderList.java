package com.welderen.lvyoubaishitong.entity;

/**
 * 订单列表（Data 为 OrderListData 列表）
 */
public class OrderList extends Route
{
}
