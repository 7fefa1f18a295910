/*
 * Part of the web API replacement (see ApiServer): departure cities and travel consultants.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CatalogueApi
{
	static void register(final ApiServer s)
	{
		s.on("GetDepartureCity", form -> ApiServer.ok(s.list("cities")));
		// With rid: the offices of the route's branch that sell it. Without: the free-travel
		// (自由行, Route_Class 1) destinations of the branch, paged.
		s.on("GetTravelConsultant", form -> {
			List<Object> rows = new ArrayList<Object>();
			if (!ApiServer.empty(form.get("rid")))
			{
				JSONObject route = s.route(form.get("rid"));
				if (route == null)
					return ApiServer.fail("没有这条线路");
				for (Object o : s.list("consultants"))
					if (((JSONObject) o).getIntValue("Parent_Branch_ID") == route.getIntValue("Branch_ID"))
						rows.add(o);
				return ApiServer.ok(rows);
			}
			for (Object o : s.list("destinations"))
			{
				JSONObject d = (JSONObject) o;
				if (d.getIntValue("Route_Class") == 1 && String.valueOf(d.getIntValue("Branch_ID")).equals(form.get("branch_id")))
					rows.add(d);
			}
			return ApiServer.page(rows, form.get("pageIndex"));
		});
	}
}
