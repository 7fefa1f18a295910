package com.welderen.lvyoubaishitong.entity;

/**
 * 文章列表（Data 为 ArticleListData 列表）
 */
public class ArticleList extends Route
{
}
