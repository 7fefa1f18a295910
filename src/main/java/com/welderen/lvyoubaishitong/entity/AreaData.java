package com.welderen.lvyoubaishitong.entity;

/**
 * 区域
 */
public class AreaData extends BookCityData
{
}
