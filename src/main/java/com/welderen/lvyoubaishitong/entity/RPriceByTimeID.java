package com.welderen.lvyoubaishitong.entity;

/**
 * 团期价格（Data 为 RPriceByTimeIDData 列表）
 */
public class RPriceByTimeID extends Route
{
}
