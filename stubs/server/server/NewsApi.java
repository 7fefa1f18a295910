/*
 * Part of the web API replacement (see ApiServer): article categories, articles, recommended articles, article comments, linked routes.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class NewsApi
{
	/** Fields of a list row (ArticleListData); the content goes as plain text. */
	private static final String[] ROW = { "Article_ID", "Article_Title", "Article_Click_Count", "Article_CreateTime", "Picture" };

	static void register(final ApiServer s)
	{
		s.on("GetArticleCategory", form -> ApiServer.ok(s.list("articleCategories")));
		s.on("GetArticleList", form -> ApiServer.page(rows(s, form.get("acid"), false), form.get("index")));
		s.on("GetRecArticleList", form -> {
			List<JSONObject> rows = rows(s, form.get("acid"), true);
			return rows.isEmpty() ? ApiServer.fail("暂无推荐文章") : ApiServer.page(rows, form.get("index"));
		});
		s.on("GetArticle", form -> {
			JSONObject article = article(s, form.get("aid"));
			if (article == null)
				return ApiServer.fail("文章不存在");
			article.put("Article_Click_Count", article.getIntValue("Article_Click_Count") + 1);
			JSONObject data = pick(article, ROW);
			data.put("Article_Content", article.getString("Article_Content"));
			return ApiServer.ok(data);
		});
		s.on("GetRouteListByArticle", form -> {
			JSONObject article = article(s, form.get("aid"));
			if (article == null)
				return ApiServer.fail("文章不存在");
			List<JSONObject> routes = new ArrayList<JSONObject>();
			for (Object id : article.getJSONArray("Route_IDs"))
			{
				JSONObject route = s.route(String.valueOf(id));
				if (route != null)
					routes.add(pick(route, RouteDetailApi.ROUTE_FIELDS));
			}
			return ApiServer.ok(routes);
		});
		s.on("GetArticleCommentList", form -> {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject c : s.articleComments)
				if (c.getString("Article_ID").equals(form.get("aid")))
					comments.add(0, c);
			return ApiServer.page(comments, form.get("index"));
		});
		s.on("AddArticleComment", form -> {
			JSONObject member = s.member(form.get("userid"));
			if (member == null)
				return ApiServer.fail("请先登录");
			if (article(s, form.get("aid")) == null)
				return ApiServer.fail("文章不存在");
			JSONObject comment = new JSONObject(true);
			comment.put("Article_ID", form.get("aid"));
			comment.put("Comment_Content", form.get("strContent"));
			comment.put("Comment_DateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			comment.put("Comment_RName", member.getString("Nick_Name"));
			comment.put("User_Name", member.getString("User_Name"));
			s.articleComments.add(comment);
			return ApiServer.state(1, "提交成功");
		});
	}

	/** The catalogue article with this Article_ID, or null. */
	private static JSONObject article(ApiServer s, String id)
	{
		return ApiServer.find(s.list("articles"), "Article_ID", id);
	}

	/** The category's articles (only the recommended ones when asked), newest first, as list rows. */
	private static List<JSONObject> rows(ApiServer s, String acid, boolean recommended)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.list("articles"))
		{
			JSONObject a = (JSONObject) o;
			if (String.valueOf(a.getLongValue("Article_Cat_ID")).equals(acid) && (!recommended || a.getBooleanValue("Recommend")))
			{
				JSONObject row = pick(a, ROW);
				row.put("Article_Content", a.getString("Article_Content").replaceAll("<[^>]*>", ""));
				rows.add(row);
			}
		}
		Collections.sort(rows, Comparator.comparing((JSONObject r) -> r.getString("Article_CreateTime")).reversed());
		return rows;
	}

	private static JSONObject pick(JSONObject from, String[] keys)
	{
		JSONObject row = new JSONObject(true);
		for (String key : keys)
			row.put(key, from.get(key));
		return row;
	}
}
