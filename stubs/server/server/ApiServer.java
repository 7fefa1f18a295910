/*
 * Replacement for the app's web API (the real server can't be had). A plain JDK HttpServer on
 * 127.0.0.1:80 that answers the app's form posts to /Interface/<Name>.ashx on any host, for real
 * and in memory: the catalogue is read from stubs/server/data.json at start, and members,
 * tourists, favourites, orders, comments, questions, feedback and codes change with each request.
 * Started by the tests and by the start example; src/test/resources/hosts points the app's hosts here.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApiServer
{
	/** Rows a page holds in every paged answer. */
	public static final int PAGE_SIZE = 5;
	static final Path HOME = Paths.get("stubs", "server");

	/** The catalogue, read from data.json at start. */
	public final JSONObject data;
	/** Members: User_ID, User_Name, Mobile, Email, Sex, Nick_Name, Birthday, Pwd, Active. */
	public final List<JSONObject> members = new ArrayList<JSONObject>();
	/** Feedback stored by AddBest_UserIdea: userid, content, email. */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Tourists of every member: Guest_ID, User_Id and the TouristData fields. */
	public final List<JSONObject> guests = new ArrayList<JSONObject>();
	long nextGuestId = 1;
	/** Verification codes last sent by SMS, by mobile. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Orders, newest last. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** Route reviews (Route_ID and the RotueCommentListData fields). */
	public final List<JSONObject> routeComments = new ArrayList<JSONObject>();
	/** Route questions (Route_ID and the RotueAskWorksListData fields). */
	public final List<JSONObject> questions = new ArrayList<JSONObject>();
	/** Favourites (UserCollection_ID, User_ID, Route_ID). */
	public final List<JSONObject> favourites = new ArrayList<JSONObject>();
	/** Article comments (Article_ID and the ArticleEvaluationData fields). */
	public final List<JSONObject> articleComments = new ArrayList<JSONObject>();
	/**
	 * This unseeded java.util.Random makes the verification codes and reset passwords in
	 * MemberApi, which prints them rather than sending them.
	 */
	final Random random = new Random();
	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<String, Api>();

	/** One endpoint: takes the posted form, gives the body of the answer. */
	public interface Api
	{
		String answer(Map<String, String> form) throws Exception;
	}

	public ApiServer() throws IOException
	{
		data = JSON.parseObject(new String(Files.readAllBytes(HOME.resolve("data.json")), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		MoreApi.register(this);
		TouristApi.register(this);
		CatalogueApi.register(this);
		MemberApi.register(this);
		OrderApi.register(this);
		RouteDetailApi.register(this);
		RouteApi.register(this);
		NewsApi.register(this);
	}

	public static ApiServer start() throws IOException
	{
		ApiServer server = new ApiServer();
		server.http.start();
		return server;
	}

	public void stop()
	{
		http.stop(0);
	}

	/** Serves /Interface/name.ashx. */
	public void on(String name, Api api)
	{
		onPath("/Interface/" + name + ".ashx", api);
	}

	public void onPath(String path, Api api)
	{
		apis.put(path, api);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try
		{
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			Api api = apis.get(path);
			if (api != null)
			{
				Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
				form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
				String answer = api.answer(form);
				body = answer.getBytes(StandardCharsets.UTF_8);
				if (answer.startsWith("%PDF"))
				{
					body = answer.getBytes(StandardCharsets.ISO_8859_1);
					type = "application/pdf";
				}
			}
			else if (path.startsWith("/img/") && Files.isRegularFile(HOME.resolve(path.substring(1))))
			{
				body = Files.readAllBytes(HOME.resolve(path.substring(1)));
				type = "image/png";
			}
			else
			{
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static Map<String, String> parse(String encoded)
	{
		Map<String, String> form = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty())
			return form;
		for (String pair : encoded.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	/** {"Ret":ret,"Msg":msg} */
	public static String state(int ret, String msg)
	{
		JSONObject o = new JSONObject(true);
		o.put("Ret", ret);
		o.put("Msg", msg);
		return o.toJSONString();
	}

	public static String fail(String msg)
	{
		return state(0, msg);
	}

	/** Ret 1 with Data: a String goes as it is, anything else as its JSON text. */
	public static String ok(Object data)
	{
		JSONObject o = new JSONObject(true);
		o.put("Ret", 1);
		o.put("Msg", "");
		o.put("Data", data instanceof String ? data : JSON.toJSONString(data));
		return o.toJSONString();
	}

	/** One page (from 1) of rows, with Total the page count. */
	public static String page(List<?> rows, String pageIndex)
	{
		int index = pageIndex == null || pageIndex.isEmpty() ? 1 : Integer.parseInt(pageIndex);
		int from = Math.min(rows.size(), (index - 1) * PAGE_SIZE);
		JSONObject o = JSON.parseObject(ok(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
		o.put("Total", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return o.toJSONString();
	}

	/** The row whose key holds this id, or null. */
	static JSONObject find(List<?> rows, String key, String id)
	{
		for (Object row : rows)
			if (String.valueOf(((JSONObject) row).getLongValue(key)).equals(id))
				return (JSONObject) row;
		return null;
	}

	/** The member with this User_ID, or null. */
	public JSONObject member(String userId)
	{
		return find(members, "User_ID", userId);
	}

	/** Stores a member and gives it the next User_ID. */
	public JSONObject addMember(JSONObject member)
	{
		member.put("User_ID", members.size() + 1L);
		members.add(member);
		return member;
	}

	/** The tourist with this Guest_ID, or null. */
	public JSONObject guest(String guestId)
	{
		return find(guests, "Guest_ID", guestId);
	}

	/** The catalogue route with this Route_ID, or null. */
	public JSONObject route(String routeId)
	{
		return find(list("routes"), "Route_ID", routeId);
	}

	/**
	 * The route's departure dates: one per day offset in its departDays, counted from today, each
	 * {Route_Time_ID = Route_ID * 100 + n, Route_Time_Time yyyy-MM-dd, Price = the route's start price}.
	 */
	public JSONArray routeTimes(JSONObject route)
	{
		JSONArray times = new JSONArray();
		JSONArray days = route.getJSONArray("departDays");
		for (int n = 0; n < days.size(); n++)
		{
			JSONObject time = new JSONObject(true);
			time.put("Route_Time_ID", route.getLongValue("Route_ID") * 100 + n);
			// Each call counts the offsets from today, so the dates move with the clock. For
			// example, a Route_ID of 7 with departDays [3, 10] gives ids 700 and 701, dated three
			// and ten days after today, and tomorrow the same ids name days one later.
			time.put("Route_Time_Time", LocalDate.now().plusDays(days.getIntValue(n)).toString());
			time.put("Price", route.getString("Route_StartPrice"));
			times.add(time);
		}
		return times;
	}

	/** The catalogue list under this key. */
	public JSONArray list(String key)
	{
		return data.getJSONArray(key);
	}

	static boolean empty(String s)
	{
		return s == null || s.trim().isEmpty();
	}
}
