package com.welderen.lvyoubaishitong.entity;

/**
 * 公司简介（Data 为 HTML）
 */
public class Aboout extends Route
{
}
