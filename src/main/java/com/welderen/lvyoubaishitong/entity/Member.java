package com.welderen.lvyoubaishitong.entity;

/**
 * 登录（Ret 1 成功时 Data 为 MemberData）
 */
public class Member extends Route
{
}
