package com.welderen.lvyoubaishitong.entity;

/**
 * 线路详情（Data 为 RouteDetailsData）
 */
public class RouteDetails extends Route
{
}
