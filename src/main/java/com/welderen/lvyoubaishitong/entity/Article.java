package com.welderen.lvyoubaishitong.entity;

/**
 * 文章（Data 为 ArticleData）
 */
public class Article extends Route
{
}
