package com.welderen.lvyoubaishitong.entity;

/**
 * 分公司目的地（Data 为 DestinationByBranch_ID_Data 列表）
 */
public class DestinationByBranch_ID extends Route
{
}
