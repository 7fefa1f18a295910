package com.welderen.lvyoubaishitong.entity;

/**
 * 游客（Data 为 TouristData 列表）
 */
public class Tourist extends Route
{
}
