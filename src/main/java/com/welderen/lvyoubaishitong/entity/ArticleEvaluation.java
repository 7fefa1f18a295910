package com.welderen.lvyoubaishitong.entity;

/**
 * 文章评论（Data 为 ArticleEvaluationData 列表）
 */
public class ArticleEvaluation extends Route
{
}
