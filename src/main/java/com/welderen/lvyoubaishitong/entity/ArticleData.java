package com.welderen.lvyoubaishitong.entity;

/**
 * 文章内容
 */
public class ArticleData extends ArticleListData
{
}
