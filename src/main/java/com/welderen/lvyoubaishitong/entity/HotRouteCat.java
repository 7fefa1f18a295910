package com.welderen.lvyoubaishitong.entity;

/**
 * 热门目的地（Data 为 HotRouteCatData 列表）
 */
public class HotRouteCat extends Route
{
}
