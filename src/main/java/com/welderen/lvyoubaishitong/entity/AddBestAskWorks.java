package com.welderen.lvyoubaishitong.entity;

/**
 * 发表咨询结果
 */
public class AddBestAskWorks extends ResultState
{
}
