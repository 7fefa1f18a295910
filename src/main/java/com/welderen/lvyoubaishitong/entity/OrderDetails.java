package com.welderen.lvyoubaishitong.entity;

/**
 * 订单详情（Data 为 OrderDetailsData）
 */
public class OrderDetails extends Route
{
}
