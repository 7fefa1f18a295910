package com.welderen.lvyoubaishitong.entity;

/**
 * 联系我们（Data 为 HTML）
 */
public class Contact extends Route
{
}
