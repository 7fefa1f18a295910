package com.welderen.lvyoubaishitong.entity;

/**
 * 出发城市（Data 为 CityData 列表）
 */
public class City extends Route
{
}
