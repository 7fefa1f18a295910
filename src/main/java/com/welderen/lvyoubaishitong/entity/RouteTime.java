package com.welderen.lvyoubaishitong.entity;

/**
 * 团期（Data 为 RouteTimeData 列表）
 */
public class RouteTime extends Route
{
}
