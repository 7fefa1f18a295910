/*
 * Part of the web API replacement (see ApiServer): booking places, departure dates and prices, orders, contracts, payment data, route reviews.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class OrderApi
{
	/** Order states (Order_Status) the screens know. */
	static final int CONFIRMED = 101, SIGNED = 102, PAID = 103, RETURNED = 105, CANCELLED = 200;
	/** Contract states (Order_Contract_Status). */
	static final int UNSIGNED = 100, CONTRACT_SIGNED = 101, CONTRACT_VOID = 200;
	/** Review item codes (strType) and their names. */
	static final String[][] SCORE_ITEMS = { { "1", "行程" }, { "2", "导游" }, { "3", "住宿" }, { "4", "交通" }, { "6", "预定过程" } };
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final ApiServer s)
	{
		// The merchant's key pair for the payment data, made at start.
		final KeyPair keys;
		try
		{
			// A new pair is made each time the server starts, so the keys that CreatePayDetail
			// hands out differ from one run to the next.
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}

		s.on("GetBookCity", form -> {
			JSONObject route = s.route(form.get("rid"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			Set<Long> cities = new HashSet<Long>();
			for (Object a : s.list("bookAreas"))
				if (!stores(s, route, ((JSONObject) a).getString("Region_Code")).isEmpty())
					cities.add(((JSONObject) a).getLong("City_Code"));
			List<Object> rows = new ArrayList<Object>();
			for (Object c : s.list("bookCities"))
				if (cities.contains(((JSONObject) c).getLong("Region_Code")))
					rows.add(c);
			return ApiServer.ok(rows);
		});
		s.on("GetArea", form -> {
			JSONObject route = s.route(form.get("rid"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			List<Object> rows = new ArrayList<Object>();
			for (Object o : s.list("bookAreas"))
			{
				JSONObject area = (JSONObject) o;
				if (area.getString("City_Code").equals(form.get("cityCode")) && !stores(s, route, area.getString("Region_Code")).isEmpty())
					rows.add(area);
			}
			return ApiServer.ok(rows);
		});
		s.on("GetOnlineBookStore", form -> {
			JSONObject route = s.route(form.get("rid"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			return ApiServer.ok(stores(s, route, form.get("areaCode")));
		});
		s.on("GetRouteTime", form -> {
			JSONObject route = s.route(form.get("rid"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			JSONArray rows = new JSONArray();
			for (Object o : s.routeTimes(route))
			{
				JSONObject row = new JSONObject(true);
				row.put("Route_Time_ID", ((JSONObject) o).getLongValue("Route_Time_ID"));
				row.put("Time_Str", ((JSONObject) o).getString("Route_Time_Time"));
				rows.add(row);
			}
			return ApiServer.ok(rows);
		});
		s.on("GetRPriceByTimeID", form -> {
			JSONObject time = routeTime(s, form.get("route_time_id"));
			if (time == null)
				return ApiServer.fail("没有这个出发日期");
			return ApiServer.ok(prices(s.route(time.getString("Route_ID")), time));
		});
		s.on("SubmitOrder", form -> {
			JSONObject member = s.member(form.get("userid"));
			if (member == null)
				return ApiServer.fail("请先登录");
			JSONObject route = s.route(form.get("route_id"));
			if (route == null)
				return ApiServer.fail("没有这条线路");
			JSONObject time = routeTime(s, form.get("route_time_id"));
			if (time == null || !time.getString("Route_ID").equals(form.get("route_id")))
				return ApiServer.fail("请选择出发日期");
			JSONObject outlet = null;
			for (Object o : s.list(route.getIntValue("Route_Class") == 1 ? "consultants" : "bookStores"))
				if (((JSONObject) o).getIntValue("Parent_Branch_ID") == route.getIntValue("Branch_ID")
						&& ((JSONObject) o).getString("Branch_ID").equals(form.get("outlets_branch_id")))
					outlet = (JSONObject) o;
			if (outlet == null)
				return ApiServer.fail("请选择营业部");
			// Ids are derived rather than stored, and orders are never removed. For example, the
			// fourth order gets Order_Id 4, and its non-zero price rows get Order_Price_ID 41, 42
			// and so on.
			long orderId = s.orders.size() + 1;
			String[] priceIds = split(form.get("r_price_ids")), priceNums = split(form.get("r_price_nums"));
			if (priceIds.length == 0 || priceIds.length != priceNums.length)
				return ApiServer.fail("请选择出游人数");
			JSONArray datePrices = prices(route, time), orderPrices = new JSONArray();
			int totalNum = 0;
			long totalMoney = 0;
			for (int i = 0; i < priceIds.length; i++)
			{
				JSONObject price = null;
				for (Object o : datePrices)
					if (((JSONObject) o).getString("R_T_Price_ID").equals(priceIds[i]))
						price = (JSONObject) o;
				int num = Integer.parseInt(priceNums[i]);
				if (price == null || num < 0)
					return ApiServer.fail("价格信息有误");
				totalNum += num;
				totalMoney += num * price.getLongValue("R_T_Price_Money");
				if (num == 0)
					continue;
				JSONObject row = new JSONObject(true);
				row.put("Order_Price_ID", orderId * 10 + orderPrices.size() + 1);
				row.put("Order_ID", orderId);
				row.put("R_T_Price_ID", price.getString("R_T_Price_ID"));
				row.put("Order_Price_Name", price.getString("R_T_Price_Name"));
				row.put("Order_Price_Money", price.getString("R_T_Price_Money"));
				row.put("Order_Price_Num", num);
				row.put("Order_Price_Type", price.getIntValue("R_T_Price_Type"));
				orderPrices.add(row);
			}
			if (totalNum == 0)
				return ApiServer.fail("请选择出游人数");
			JSONArray guests = new JSONArray();
			Set<String> seen = new HashSet<String>();
			for (String id : split(form.get("guest_ids")))
			{
				JSONObject guest = s.guest(id);
				if (guest == null || guest.getLongValue("User_Id") != member.getLongValue("User_ID") || !seen.add(id))
					return ApiServer.fail("游客信息有误");
				JSONObject row = new JSONObject(true);
				row.put("Order_Guest_ID", guest.getLongValue("Guest_ID"));
				row.put("User_Id", guest.getLongValue("User_Id"));
				for (String key : new String[] { "Guest_Name", "Guest_Sex", "Guest_Birthday", "Guest_CredType", "Guest_Number", "Guest_Tel", "Guest_Mobile" })
					row.put(key, guest.get(key));
				row.put("Order_Id", orderId);
				guests.add(row);
			}
			if (guests.size() != totalNum)
				return ApiServer.fail("游客人数与选择的出游人数不一致");
			if (ApiServer.empty(form.get("contactName")) || ApiServer.empty(form.get("mobilePhone")) || ApiServer.empty(form.get("email")))
				return ApiServer.fail("联系人信息不完整");
			if (!"1".equals(form.get("isOnLinePay")) && !"0".equals(form.get("isOnLinePay")))
				return ApiServer.fail("请选择支付方式");
			LocalDate start = LocalDate.parse(time.getString("Route_Time_Time"));
			JSONObject order = new JSONObject(true);
			order.put("Order_Id", orderId);
			order.put("User_Id", member.getLongValue("User_ID"));
			order.put("Order_Route_ID", route.getLongValue("Route_ID"));
			order.put("Order_Route_Name", route.getString("Route_Name"));
			order.put("Route_Type", route.getIntValue("Route_Type"));
			order.put("Route_Class", route.getIntValue("Route_Class"));
			order.put("Route_Time_ID", time.getLongValue("Route_Time_ID"));
			order.put("Order_Route_Time_Time", start + " 00:00:00");
			order.put("Order_BackTime", start.plusDays(Math.max(0, route.getIntValue("Route_TravelDays") - 1)) + " 00:00:00");
			order.put("Order_TotalMoney", String.valueOf(totalMoney));
			order.put("Order_TotalNum", totalNum);
			order.put("Order_Head", form.get("contactName"));
			order.put("Order_Mobile", form.get("mobilePhone"));
			order.put("Order_Tel", form.get("tel"));
			order.put("Order_Email", form.get("email"));
			order.put("Order_IsOnLinePay", Integer.parseInt(form.get("isOnLinePay")));
			order.put("Order_Time", LocalDateTime.now().format(TIME));
			order.put("Order_Status", CONFIRMED);
			order.put("Order_Contract_Status", UNSIGNED);
			order.put("Order_IsComment", 0);
			order.put("Branch_ID", route.getIntValue("Branch_ID"));
			for (Object o : s.list("branches"))
				if (((JSONObject) o).getIntValue("Branch_ID") == route.getIntValue("Branch_ID"))
					order.put("Branch_Name", ((JSONObject) o).getString("Branch_Name"));
			order.put("Outlets_Branch_ID", outlet.getLongValue("Branch_ID"));
			order.put("Outlets_Name", outlet.getString("Branch_Name"));
			order.put("Branch_Head", outlet.getString("Branch_Head"));
			order.put("Branch_HeadTel", outlet.getString("Branch_Tel"));
			order.put("Branch_Addr", outlet.getString("Branch_Addr"));
			order.put("DCity_ID", route.getIntValue("DCity_ID"));
			for (Object o : s.list("cities"))
				if (((JSONObject) o).getIntValue("DCity_ID") == route.getIntValue("DCity_ID"))
					order.put("DCity_Name", ((JSONObject) o).getString("DCity_Name"));
			order.put("OrderPrice", orderPrices);
			order.put("Order_Guest", guests);
			s.orders.add(order);
			return ApiServer.state(1, "订单提交成功");
		});
		s.on("GetOrderList", form -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = s.orders.size() - 1; i >= 0; i--)
				if (String.valueOf(s.orders.get(i).getLongValue("User_Id")).equals(form.get("userid")))
					rows.add(info(s.orders.get(i)));
			if (rows.isEmpty())
				return ApiServer.fail("还没有订单");
			return ApiServer.page(rows, form.get("index"));
		});
		s.on("GetOrderDetails", form -> {
			JSONObject order = order(s, form.get("orderid"));
			if (order == null)
				return ApiServer.fail("没有这个订单");
			JSONObject data = new JSONObject(true);
			data.put("OrderInfo", JSON.toJSONString(new Object[] { info(order) }));
			data.put("OrderPrice", order.getJSONArray("OrderPrice").toJSONString());
			data.put("Order_Guest", order.getJSONArray("Order_Guest").toJSONString());
			return ApiServer.ok(data);
		});
		s.on("CancelOrder", form -> {
			JSONObject order = order(s, form.get("orderid"));
			if (order == null || !order.getString("User_Id").equals(form.get("userid")))
				return ApiServer.fail("没有这个订单");
			if (order.getIntValue("Order_Status") > SIGNED)
				return ApiServer.fail("该订单不能取消");
			order.put("Order_Status", CANCELLED);
			order.put("Order_Contract_Status", CONTRACT_VOID);
			return ApiServer.state(1, "订单已取消");
		});
		s.on("OrderOnlineSign", form -> {
			JSONObject order = order(s, form.get("orderId"));
			if (order == null)
				return ApiServer.fail("没有这个订单");
			if (order.getIntValue("Order_Status") != CONFIRMED || order.getIntValue("Order_Contract_Status") != UNSIGNED)
				return ApiServer.fail(order.getIntValue("Order_Contract_Status") == CONTRACT_SIGNED ? "该订单已签约" : "该订单不能签约");
			if (ApiServer.empty(form.get("email")))
				return ApiServer.fail("邮箱不能为空");
			JSONObject items = JSON.parseObject(form.get("ht_item_json"));
			if (!"同意".equals(items.getString("ht")) || !"同意".equals(items.getString("jk")))
				return ApiServer.fail("须同意旅游合同和健康承诺");
			order.put("Order_Status", SIGNED);
			order.put("Order_Contract_Status", CONTRACT_SIGNED);
			order.put("Order_Contract_Num", "HT" + LocalDate.now().toString().replace("-", "") + order.getString("Order_Id"));
			order.put("Contract_Email", form.get("email"));
			order.put("Contract_Items", items);
			order.put("Contract_Time", LocalDateTime.now().format(TIME));
			// The contract mail is only printed; no mail is sent.
			System.out.println("Mail to " + form.get("email") + ": 电子合同 " + order.getString("Order_Contract_Num"));
			return ApiServer.state(1, "签约成功");
		});
		s.on("ShowContract", form -> {
			JSONObject order = order(s, form.get("orderId"));
			if (order == null)
				return "<p>没有这个订单</p>";
			StringBuilder html = new StringBuilder("<h3>" + ("3".equals(form.get("route_type")) ? "团队出境旅游合同" : "团队境内旅游合同") + "</h3>");
			html.append("<p>合同编号：").append(order.containsKey("Order_Contract_Num") ? order.getString("Order_Contract_Num") : "签约后生成").append("</p>");
			for (String line : contractLines(order))
				html.append("<p>").append(line).append("</p>");
			html.append("<p>第一条 旅行社按约定的行程、标准提供服务，旅游者按约定支付旅游费用。</p>");
			html.append("<p>第二条 行程开始前旅游者解除合同的，按出发前天数扣除必要的费用后退还余款。</p>");
			html.append("<p>第三条 旅游者应如实告知健康状况，遵守旅游目的地的法律法规和风俗习惯。</p>");
			html.append("<p>第四条 购物、自费项目及转团、拼团须经旅游者同意，见补充条款。</p>");
			return html.toString();
		});
		s.on("GetContractCode", form -> {
			JSONObject order = order(s, form.get("orderId"));
			if (order == null || !order.containsKey("Order_Contract_Num") || order.getIntValue("Order_Contract_Status") != CONTRACT_SIGNED)
				return "";
			if (!order.containsKey("Contract_Sign"))
				order.put("Contract_Sign", UUID.randomUUID().toString().replace("-", ""));
			return order.getString("Contract_Sign");
		});
		s.onPath("/w/GetContractFile.aspx", form -> {
			for (JSONObject order : s.orders)
				if (!ApiServer.empty(form.get("sign")) && form.get("sign").equals(order.getString("Contract_Sign")))
					return pdf(order);
			return "没有这份合同";
		});
		s.on("DownloadTravel", form -> {
			JSONObject order = order(s, form.get("orderId"));
			if (order == null)
				return "<p>没有这个订单</p>";
			JSONObject info = s.route(order.getString("Order_Route_ID")).getJSONObject("Route_Info");
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>行程单</title></head><body>");
			html.append("<h2>").append(order.getString("Order_Route_Name")).append(" 行程单</h2>");
			for (String line : contractLines(order))
				html.append("<p>").append(line).append("</p>");
			html.append("<p>交通：").append(info.getString("Route_TraveTransport")).append("</p>");
			html.append("<h3>行程亮点</h3>").append(info.getString("Highlights"));
			html.append("<h3>行程安排</h3>").append(info.getString("Route_TraveContent"));
			html.append("<h3>费用包含</h3>").append(info.getString("Route_Included"));
			html.append("<h3>费用不含</h3>").append(info.getString("Route_Excluded"));
			html.append("<h3>温馨提示</h3>").append(info.getString("Tips"));
			return html.append("</body></html>").toString();
		});
		s.on("CreatePayDetail", form -> {
			JSONObject order = order(s, form.get("orderId"));
			if (order == null)
				return ApiServer.fail("没有这个订单");
			if (order.getIntValue("Order_Status") != SIGNED)
				return ApiServer.fail(order.getIntValue("Order_Status") == CONFIRMED ? "签约后才能付款"
						: order.getIntValue("Order_Status") == PAID ? "该订单已付款" : "该订单不能付款");
			order.put("Pay_Times", order.getIntValue("Pay_Times") + 1);
			JSONObject data = new JSONObject(true);
			data.put("NeedTotalPayMoney", order.getString("Order_TotalMoney"));
			data.put("PayDetail_ID", "PD" + order.getString("Order_Id") + "-" + order.getIntValue("Pay_Times"));
			data.put("Partner", "2088000000000001");
			data.put("Seller_ID", "pay@tour-agency.example");
			data.put("subject", order.getString("Order_Route_Name"));
			data.put("body", order.getString("Order_Route_Name") + "（订单编号：" + order.getString("Order_Id") + "）");
			data.put("notify_url", "http://api.example/alipay/notify_url.aspx");
			data.put("Private_key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
			data.put("Public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
			return ApiServer.ok(data);
		});
		s.on("AddRouteComment", form -> {
			JSONObject member = s.member(form.get("userid"));
			if (member == null)
				return ApiServer.fail("请先登录");
			JSONObject order = order(s, form.get("orderid"));
			if (order == null || order.getLongValue("User_Id") != member.getLongValue("User_ID"))
				return ApiServer.fail("没有这个订单");
			if (!order.getString("Order_Route_ID").equals(form.get("rid")))
				return ApiServer.fail("线路与订单不符");
			if (order.getIntValue("Order_Status") != RETURNED)
				return ApiServer.fail("回团后才能点评");
			if (order.getIntValue("Order_IsComment") == 1)
				return ApiServer.fail("该订单已点评");
			if (ApiServer.empty(form.get("strContent")) || ApiServer.empty(form.get("strNextDest")))
				return ApiServer.fail("点评内容不能为空");
			String[] types = split(form.get("strType")), scores = split(form.get("strScore"));
			if (types.length != scores.length)
				return ApiServer.fail("评分有误");
			StringBuilder scoreText = new StringBuilder();
			int sum = 0;
			for (int i = 0; i < types.length; i++)
			{
				String name = null;
				for (String[] item : SCORE_ITEMS)
					if (item[0].equals(types[i]))
						name = item[1];
				if (name == null || !scores[i].matches("[123]"))
					return ApiServer.fail("评分有误");
				scoreText.append(i > 0 ? "," : "").append(name).append("|").append(scores[i]);
				sum += Integer.parseInt(scores[i]);
			}
			JSONObject comment = new JSONObject(true);
			comment.put("Route_ID", order.getLongValue("Order_Route_ID"));
			comment.put("Order_Id", order.getLongValue("Order_Id"));
			comment.put("User_ID", member.getLongValue("User_ID"));
			comment.put("User_Name", ApiServer.empty(member.getString("Nick_Name")) ? member.getString("User_Name") : member.getString("Nick_Name"));
			comment.put("Comment_IP", order.getString("DCity_Name"));
			comment.put("Comment_RName", order.getString("Order_Route_Name"));
			comment.put("Comment_DateTime", LocalDateTime.now().format(TIME));
			comment.put("Comment_Content", form.get("strContent"));
			comment.put("Comment_NextDest", form.get("strNextDest"));
			comment.put("Comment_NextTime", form.get("strnexttime"));
			comment.put("Comment_NextMoney", form.get("strNextMoney"));
			comment.put("CommentScore_Score", scoreText.toString());
			comment.put("CommentStar", types.length == 0 ? 0f : (float) sum / types.length);
			s.routeComments.add(comment);
			order.put("Order_IsComment", 1);
			return ApiServer.state(1, "点评成功");
		});
		s.on("GetHotRouteCat", form -> ApiServer.ok(s.list("hotDestinations")));
	}

	/** The route branch's booking stores in this area. */
	static List<Object> stores(ApiServer s, JSONObject route, String areaCode)
	{
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.list("bookStores"))
			if (((JSONObject) o).getIntValue("Parent_Branch_ID") == route.getIntValue("Branch_ID")
					&& ((JSONObject) o).getString("Region_Code").equals(areaCode))
				rows.add(o);
		return rows;
	}

	/** The departure date with this Route_Time_ID (its route is Route_Time_ID / 100), with its Route_ID; or null. */
	static JSONObject routeTime(ApiServer s, String timeId)
	{
		if (ApiServer.empty(timeId))
			return null;
		JSONObject route = s.route(String.valueOf(Long.parseLong(timeId) / 100));
		if (route == null)
			return null;
		for (Object o : s.routeTimes(route))
			if (((JSONObject) o).getString("Route_Time_ID").equals(timeId))
			{
				((JSONObject) o).put("Route_ID", route.getLongValue("Route_ID"));
				return (JSONObject) o;
			}
		return null;
	}

	/** The price rows of a departure date, from the route's prices: R_T_Price_ID = Route_Time_ID * 10 + n. */
	static JSONArray prices(JSONObject route, JSONObject time)
	{
		JSONArray rows = new JSONArray();
		JSONArray prices = route.getJSONArray("prices");
		for (int n = 0; n < prices.size(); n++)
		{
			JSONObject row = new JSONObject(true);
			row.put("R_T_Price_ID", time.getLongValue("Route_Time_ID") * 10 + n);
			row.put("Route_ID", route.getLongValue("Route_ID"));
			row.put("Route_Time_ID", time.getLongValue("Route_Time_ID"));
			row.put("R_T_Price_Name", prices.getJSONObject(n).getString("R_T_Price_Name"));
			row.put("R_T_Price_Money", prices.getJSONObject(n).getString("R_T_Price_Money"));
			row.put("R_T_Price_Type", prices.getJSONObject(n).getIntValue("R_T_Price_Type"));
			rows.add(row);
		}
		return rows;
	}

	static JSONObject order(ApiServer s, String orderId)
	{
		for (JSONObject o : s.orders)
			if (o.getString("Order_Id").equals(orderId))
				return o;
		return null;
	}

	/** The order without its price and tourist rows. */
	static JSONObject info(JSONObject order)
	{
		JSONObject info = new JSONObject(true);
		for (Map.Entry<String, Object> e : order.entrySet())
			if (!e.getKey().equals("OrderPrice") && !e.getKey().equals("Order_Guest"))
				info.put(e.getKey(), e.getValue());
		return info;
	}

	static String[] split(String list)
	{
		return ApiServer.empty(list) ? new String[0] : list.split(",");
	}

	/** The order's parties, trip, tourists and prices, one line each. */
	static List<String> contractLines(JSONObject order)
	{
		List<String> lines = new ArrayList<String>();
		lines.add("订单编号：" + order.getString("Order_Id"));
		lines.add("旅游者代表：" + order.getString("Order_Head") + "，手机：" + order.getString("Order_Mobile"));
		lines.add("旅行社：" + order.getString("Branch_Name") + "（" + order.getString("Outlets_Name") + "）");
		lines.add("线路：" + order.getString("Order_Route_Name") + "，" + order.getString("DCity_Name") + "出发");
		lines.add("出发日期：" + order.getString("Order_Route_Time_Time").split(" ")[0] + "，返回日期："
				+ order.getString("Order_BackTime").split(" ")[0]);
		StringBuilder names = new StringBuilder();
		for (Object g : order.getJSONArray("Order_Guest"))
			names.append(names.length() > 0 ? "、" : "").append(((JSONObject) g).getString("Guest_Name"));
		lines.add("旅游者（" + order.getString("Order_TotalNum") + "人）：" + names);
		StringBuilder prices = new StringBuilder();
		for (Object p : order.getJSONArray("OrderPrice"))
			prices.append(prices.length() > 0 ? "，" : "").append(((JSONObject) p).getString("Order_Price_Name")).append(" ¥")
					.append(((JSONObject) p).getString("Order_Price_Money")).append("×").append(((JSONObject) p).getString("Order_Price_Num"));
		lines.add("费用：" + prices + "，合计 ¥" + order.getString("Order_TotalMoney"));
		return lines;
	}

	/**
	 * The signed contract as a one-page PDF. The text uses the Adobe CJK font STSong-Light (not
	 * embedded; readers supply it) with UCS-2 codes, so the whole file is ASCII.
	 */
	static String pdf(JSONObject order)
	{
		List<String> lines = new ArrayList<String>();
		lines.add(("3".equals(order.getString("Route_Type")) ? "团队出境旅游合同" : "团队境内旅游合同"));
		lines.add("合同编号：" + order.getString("Order_Contract_Num"));
		lines.addAll(contractLines(order));
		lines.add("签约时间：" + order.getString("Contract_Time") + "，合同邮箱：" + order.getString("Contract_Email"));
		StringBuilder text = new StringBuilder();
		int y = 800;
		for (String line : lines)
		{
			text.append("BT /F1 ").append(y == 800 ? 16 : 11).append(" Tf 40 ").append(y).append(" Td <");
			for (char c : line.toCharArray())
				text.append(String.format("%04X", (int) c));
			text.append("> Tj ET\n");
			y -= 24;
		}
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
				"<< /Title (Contract " + order.getString("Order_Contract_Num") + ") /Producer (server) >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++)
		{
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 8 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return pdf.toString();
	}
}
