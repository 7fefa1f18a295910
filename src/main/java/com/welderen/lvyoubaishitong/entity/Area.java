package com.welderen.lvyoubaishitong.entity;

/**
 * 预订区域（Data 为 AreaData 列表）
 */
public class Area extends Route
{
}
