/*
 * Part of the web API replacement (see ApiServer): route lists with their filters and sorts, destinations.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RouteApi
{
	/** Index of the last entry of the app's R.array.day ("7天以上"): from it on, travelDays means at least that many days. */
	static final int LAST_DAY = 7;

	static void register(final ApiServer s)
	{
		// Filters (a missing, empty or 0 value filters nothing): branch_id, route_type, route_class,
		// dcity_id, route_cat_id (the destination or one under it), startPrice, endPrice (0 = no upper
		// bound), travelDays (index into R.array.day: 1..6 that many days, 7 and up at least that many).
		// orderBy 1 sales, 2 price, 3 travel days, 4 listing time; sort 0 down, 1 up. Paged.
		// dataType is taken and selects nothing: the screens send "B", "" or "H" for the same lists, and
		// no catalogue field matches those letters.
		s.on("GetRouteList", form -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int cat = num(form, "route_cat_id");
			for (Object o : s.list("routes"))
			{
				JSONObject r = (JSONObject) o;
				if (!is(form, "branch_id", r.getIntValue("Branch_ID")) || !is(form, "route_type", r.getIntValue("Route_Type"))
						|| !is(form, "route_class", r.getIntValue("Route_Class")) || !is(form, "dcity_id", r.getIntValue("DCity_ID")))
					continue;
				if (cat > 0 && cat != r.getIntValue("Route_Cat_ID") && cat != parentOf(s, r.getIntValue("Route_Cat_ID")))
					continue;
				double price = r.getDoubleValue("Route_StartPrice");
				int start = num(form, "startPrice"), end = num(form, "endPrice"), days = num(form, "travelDays");
				if (price < start || end > 0 && price > end)
					continue;
				int travel = r.getIntValue("Route_TravelDays");
				if (days > 0 && (days < LAST_DAY ? travel != days : travel < days))
					continue;
				rows.add(r);
			}
			String key = new String[] { "Route_BuyNum", "Route_StartPrice", "Route_TravelDays", "Route_CreateTime" }[Math.max(1, Math.min(4, num(form, "orderBy"))) - 1];
			Comparator<JSONObject> order = key.equals("Route_CreateTime") ? Comparator.comparing(r -> r.getString(key))
					: Comparator.comparingDouble(r -> r.getDoubleValue(key));
			rows.sort(num(form, "sort") == 1 ? order : order.reversed());
			// A page without routes (none match, or past the last) answers an empty Data.
			JSONObject page = JSON.parseObject(ApiServer.page(rows, form.get("pageIndex")));
			return "[]".equals(page.getString("Data")) ? page.fluentPut("Data", "").toJSONString() : page.toJSONString();
		});
		// The destinations of a branch for a route type (0 = any) and class, paged.
		s.on("GetDestinationByBranch_ID", form -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object o : s.list("destinations"))
			{
				JSONObject d = (JSONObject) o;
				if (d.getIntValue("Branch_ID") == num(form, "branch_id") && is(form, "route_type", d.getIntValue("Route_Type"))
						&& is(form, "route_class", d.getIntValue("Route_Class")))
					rows.add(d);
			}
			return ApiServer.page(rows, form.get("pageIndex"));
		});
	}

	/** The form's whole number under this name, 0 when missing or empty. */
	static int num(Map<String, String> form, String name)
	{
		return ApiServer.empty(form.get(name)) ? 0 : (int) Double.parseDouble(form.get(name).trim());
	}

	/** True when the form does not filter on this name (missing, empty or 0) or its value is this one. */
	static boolean is(Map<String, String> form, String name, int value)
	{
		int wanted = num(form, name);
		return wanted <= 0 || wanted == value;
	}

	/** The Par_Route_Cat_ID of a destination, 0 when it has none. */
	static int parentOf(ApiServer s, int catId)
	{
		for (Object o : s.list("destinations"))
			if (((JSONObject) o).getIntValue("Route_Cat_ID") == catId)
				return ((JSONObject) o).getIntValue("Par_Route_Cat_ID");
		return 0;
	}
}
