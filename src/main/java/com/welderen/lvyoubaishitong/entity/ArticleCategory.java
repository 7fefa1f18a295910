package com.welderen.lvyoubaishitong.entity;

/**
 * 文章分类（Data 为 ArticleCategoryData 列表）
 */
public class ArticleCategory extends Route
{
}
