package com.welderen.lvyoubaishitong.entity;

/**
 * 删除收藏结果
 */
public class Delect extends ResultState
{
}
