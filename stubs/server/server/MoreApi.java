/*
 * Part of the web API replacement (see ApiServer): company profile, contact page, feedback.
 */
package server;

import com.alibaba.fastjson.JSONObject;

class MoreApi
{
	static void register(final ApiServer s)
	{
		s.on("GetAboout", form -> ApiServer.ok(s.data.getString("about")));
		s.on("GetContact", form -> ApiServer.ok(s.data.getString("contact")));
		s.on("AddBest_UserIdea", form -> {
			String userid = form.get("userid"), content = form.get("compl_content"), email = form.get("contact");
			if (ApiServer.empty(userid) || ApiServer.empty(content) || ApiServer.empty(email))
				return ApiServer.fail("请填写完整的意见和邮箱");
			JSONObject idea = new JSONObject();
			idea.put("userid", userid);
			idea.put("content", content);
			idea.put("email", email);
			s.feedback.add(idea);
			return ApiServer.state(1, "提交成功");
		});
	}
}
