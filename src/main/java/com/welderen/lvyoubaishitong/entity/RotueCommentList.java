package com.welderen.lvyoubaishitong.entity;

/**
 * 线路评价（Data 为 RotueCommentListData 列表）
 */
public class RotueCommentList extends Route
{
}
