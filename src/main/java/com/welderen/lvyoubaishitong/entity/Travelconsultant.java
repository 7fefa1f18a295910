package com.welderen.lvyoubaishitong.entity;

/**
 * 旅游顾问（Data 为 TravelconsultantData 列表）
 */
public class Travelconsultant extends Route
{
}
