package com.welderen.lvyoubaishitong.entity;

/**
 * 门市（Data 为 OnlineBookStoreData 列表）
 */
public class OnlineBookStore extends Route
{
}
