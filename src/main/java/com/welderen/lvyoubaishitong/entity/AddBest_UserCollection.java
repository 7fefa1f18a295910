package com.welderen.lvyoubaishitong.entity;

/**
 * 收藏结果
 */
public class AddBest_UserCollection extends ResultState
{
}
