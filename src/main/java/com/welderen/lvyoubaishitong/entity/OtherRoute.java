package com.welderen.lvyoubaishitong.entity;

/**
 * 文章相关线路（Data 为 RouteData 列表）
 */
public class OtherRoute extends Route
{
}
