/*
 * Part of the web API replacement (see ApiServer): route details, reviews and questions, favourites.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RouteDetailApi
{
	/** Fields of a route row (RouteData): an article's linked route, or a favourite's copy of its route. */
	static final String[] ROUTE_FIELDS = { "Route_ID", "Route_Number", "Route_Name", "Route_RecoWord", "Route_StartPrice",
			"Route_MarketPrice", "Route_Image", "Route_BuyNum", "Subscript", "Route_Class_Name" };

	static void register(final ApiServer s)
	{
		// The catalogue's reviews and questions are the first ones stored.
		for (Object o : s.list("routeComments"))
			s.routeComments.add(new JSONObject((JSONObject) o));
		for (Object o : s.list("routeQuestions"))
			s.questions.add(new JSONObject((JSONObject) o));

		s.on("GetRouteByRoute_ID", form -> {
			JSONObject route = s.route(form.get("rid"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			JSONObject details = new JSONObject(true);
			details.put("Route_Info", route.getJSONObject("Route_Info"));
			details.put("Route_Image", route.getJSONObject("Route_Image_Info"));
			details.put("Route_Time_List", s.routeTimes(route));
			return ApiServer.ok(details);
		});
		s.on("GetRotueCommentList", form -> ApiServer.page(newestFirst(s.routeComments, form.get("rid")), form.get("index")));
		s.on("GetRotueAskWorksList", form -> ApiServer.page(newestFirst(s.questions, form.get("rid")), form.get("index")));
		s.on("AddBestAskWorks", form -> {
			if (s.route(form.get("rid")) == null)
				return ApiServer.fail("没有这条线路");
			if (ApiServer.empty(form.get("strContent")) || ApiServer.empty(form.get("strEmail")))
				return ApiServer.fail("咨询内容和邮箱不能为空");
			JSONObject member = s.member(form.get("userid"));
			String types = form.get("strAskType");
			JSONObject ask = new JSONObject(true);
			ask.put("Route_ID", Long.parseLong(form.get("rid")));
			ask.put("AskWorks_Content", form.get("strContent"));
			ask.put("AskWorks_UserID", member == null ? 0 : member.getLongValue("User_ID"));
			// 咨询类型：勾选的第一项
			ask.put("AskWorks_AskType", ApiServer.empty(types) ? 0 : Integer.parseInt(types.split(",")[0]));
			ask.put("AskWorks_DateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			ask.put("AskWorks_RName", member == null ? "游客" : !ApiServer.empty(member.getString("Nick_Name"))
					? member.getString("Nick_Name") : member.getString("User_Name"));
			ask.put("AskWorks_Email", form.get("strEmail"));
			ask.put("BestAskWorksAnswer", "");
			s.questions.add(ask);
			return ApiServer.state(1, "发表成功");
		});
		s.on("AddBest_UserCollection", form -> {
			JSONObject member = s.member(form.get("userid"));
			if (member == null)
				return ApiServer.fail("请先登录");
			if (s.route(form.get("rid")) == null)
				return ApiServer.fail("没有这条线路");
			long next = 1;
			for (JSONObject f : s.favourites)
			{
				if (f.getLongValue("User_ID") == member.getLongValue("User_ID")
						&& String.valueOf(f.getLongValue("Route_ID")).equals(form.get("rid")))
					return ApiServer.fail("您已经收藏过这条线路了");
				next = Math.max(next, f.getLongValue("UserCollection_ID") + 1);
			}
			JSONObject favourite = new JSONObject(true);
			favourite.put("UserCollection_ID", next);
			favourite.put("User_ID", member.getLongValue("User_ID"));
			favourite.put("Route_ID", Long.parseLong(form.get("rid")));
			favourite.put("UserCollection_Desc", form.get("user_collection_desc"));
			favourite.put("Route_Name", form.get("route_name"));
			favourite.put("DecPrice", form.get("decPrice"));
			s.favourites.add(favourite);
			return ApiServer.state(1, "收藏成功");
		});
		s.on("GetBest_UserCollectionList", form -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = s.favourites.size() - 1; i >= 0; i--)
			{
				JSONObject f = s.favourites.get(i);
				JSONObject route = s.route(String.valueOf(f.getLongValue("Route_ID")));
				if (route == null || !String.valueOf(f.getLongValue("User_ID")).equals(form.get("userid")))
					continue;
				JSONObject row = new JSONObject(true);
				for (String field : ROUTE_FIELDS)
					row.put(field, route.get(field));
				row.put("UserCollection_ID", f.getLongValue("UserCollection_ID"));
				rows.add(row);
			}
			// 没有收藏时 Data 为空
			return rows.isEmpty() ? ApiServer.ok("") : ApiServer.page(rows, form.get("index"));
		});
		s.on("DelBest_UserCollection", form -> {
			for (JSONObject f : s.favourites)
				if (String.valueOf(f.getLongValue("UserCollection_ID")).equals(form.get("userCollection_id"))
						&& String.valueOf(f.getLongValue("User_ID")).equals(form.get("userid")))
				{
					s.favourites.remove(f);
					return ApiServer.state(1, "删除成功");
				}
			return ApiServer.fail("没有这条收藏");
		});
	}

	/** The rows of route rid, the last stored first. */
	private static List<JSONObject> newestFirst(List<JSONObject> stored, String rid)
	{
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = stored.size() - 1; i >= 0; i--)
			if (String.valueOf(stored.get(i).getLongValue("Route_ID")).equals(rid))
				rows.add(stored.get(i));
		return rows;
	}
}
