package com.welderen.lvyoubaishitong.entity;

/**
 * 预订城市（Data 为 BookCityData 列表）
 */
public class BookCity extends Route
{
}
