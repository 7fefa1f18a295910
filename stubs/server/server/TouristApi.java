/*
 * Part of the web API replacement (see ApiServer): each member's tourists (guests) and profile.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TouristApi
{
	static void register(final ApiServer s)
	{
		s.on("GetGuest", form -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject g : s.guests)
				if (String.valueOf(g.getLongValue("User_Id")).equals(form.get("userid")))
					mine.add(g);
			// No tourists: empty Data, which the list screen answers with its "none yet" toast
			return ApiServer.ok(mine.isEmpty() ? "" : mine);
		});
		s.on("AddGuest", form -> {
			if (s.member(form.get("userid")) == null)
				return ApiServer.fail("没有这个会员");
			if (missing(form))
				return ApiServer.fail("游客信息不完整");
			JSONObject guest = new JSONObject(true);
			guest.put("Guest_ID", s.nextGuestId++);
			guest.put("User_Id", Long.parseLong(form.get("userid")));
			fill(guest, form);
			s.guests.add(guest);
			return ApiServer.state(1, "添加成功");
		});
		s.on("UpdateGuest", form -> {
			JSONObject guest = s.guest(form.get("guest_id"));
			if (guest == null)
				return ApiServer.fail("没有这个游客");
			if (missing(form))
				return ApiServer.fail("游客信息不完整");
			fill(guest, form);
			return ApiServer.state(1, "修改成功");
		});
		s.on("DelGuest", form -> {
			JSONObject guest = s.guest(form.get("guest_id"));
			if (guest == null)
				return ApiServer.fail("没有这个游客");
			s.guests.remove(guest);
			return ApiServer.state(1, "删除成功");
		});
		s.on("UpdateUserInfo", form -> {
			JSONObject member = s.member(form.get("user_id"));
			if (member == null)
				return ApiServer.fail("没有这个会员");
			member.put("Mobile", form.get("mobile"));
			member.put("Email", form.get("email"));
			member.put("Nick_Name", form.get("nick_name"));
			member.put("Sex", form.get("sex"));
			member.put("Birthday", form.get("birthday"));
			return ApiServer.state(1, "修改成功");
		});
	}

	/**
	 * Name, sex, credential type and number are required; birthday, landline and mobile may be
	 * empty (the edit screen lets the mobile go).
	 */
	private static boolean missing(Map<String, String> form)
	{
		for (String key : new String[] { "guest_name", "guest_sex", "guest_credType", "guest_number" })
			if (ApiServer.empty(form.get(key)))
				return true;
		return false;
	}

	private static void fill(JSONObject guest, Map<String, String> form)
	{
		guest.put("Guest_Name", form.get("guest_name"));
		guest.put("Guest_Sex", Integer.parseInt(form.get("guest_sex")));
		guest.put("Guest_Birthday", form.get("guest_birthday"));
		guest.put("Guest_CredType", Integer.parseInt(form.get("guest_credType")));
		guest.put("Guest_Number", form.get("guest_number"));
		guest.put("Guest_Tel", form.get("guest_tel"));
		guest.put("Guest_Mobile", form.get("guest_mobile"));
	}
}
