/*
 * Part of the web API replacement (see ApiServer): login, registration by phone and e-mail, activation codes, password recovery.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class MemberApi
{
	/** The fields of a member the app gets on login (MemberData). */
	static final String[] MEMBER_DATA = { "User_ID", "User_Name", "Mobile", "Email", "Sex", "Nick_Name", "Birthday" };

	static void register(final ApiServer s)
	{
		s.on("MobileRegister", form -> {
			String mobile = form.get("mobile");
			if (find(s, mobile) != null)
				return ApiServer.fail("该手机号已注册");
			if (find(s, form.get("email")) != null)
				return ApiServer.fail("该邮箱已注册");
			s.addMember(newMember(mobile, mobile, form));
			sms(s, mobile);
			return ApiServer.state(1, "验证码已发送");
		});
		s.on("SendMobileVCode", form -> {
			JSONObject member = byMobile(s, form.get("mobile"));
			if (member == null)
				return ApiServer.fail("该手机号未注册");
			sms(s, member.getString("Mobile"));
			return ApiServer.state(1, "验证码已发送");
		});
		s.on("MobileActivation", form -> {
			JSONObject member = byMobile(s, form.get("mobile"));
			if (member == null)
				return ApiServer.fail("该手机号未注册");
			String mobile = member.getString("Mobile");
			if (!s.codes.containsKey(mobile) || !s.codes.get(mobile).equals(form.get("code")))
				return ApiServer.fail("验证码错误");
			s.codes.remove(mobile);
			member.put("Active", true);
			return ApiServer.state(1, "手机号激活成功");
		});
		s.on("RegisterByEmail", form -> {
			String email = form.get("email");
			if (find(s, email) != null)
				return ApiServer.fail("该邮箱已注册");
			mail(s.addMember(newMember(email, "", form)));
			return ApiServer.state(1, "激活邮件已发送");
		});
		s.on("Login", form -> {
			JSONObject member = find(s, form.get("loginName"));
			if (member == null)
				return ApiServer.fail("该账号不存在");
			if (!form.get("pwd").equals(member.getString("Pwd")))
				return ApiServer.fail("密码错误");
			if (!member.getBooleanValue("Active"))
			{
				// 手机注册的账号发新验证码，邮箱注册的账号重发激活邮件
				if (ApiServer.empty(member.getString("Mobile")))
				{
					mail(member);
					return ApiServer.state(101, "邮箱未激活");
				}
				sms(s, member.getString("Mobile"));
				return ApiServer.state(102, "手机号未激活");
			}
			JSONObject data = new JSONObject(true);
			for (String key : MEMBER_DATA)
				data.put(key, member.get(key));
			return ApiServer.ok(data);
		});
		s.on("FindPassword", form -> {
			String key = form.get("key");
			JSONObject member = find(s, key);
			if (member == null)
				return ApiServer.fail("该手机号或邮箱未注册");
			String pwd = String.format("%06d", s.random.nextInt(1000000));
			member.put("Pwd", pwd);
			// The new password is only printed to standard output; no SMS or mail is sent.
			System.out.println((key.equals(member.getString("Mobile")) ? "SMS to " : "Mail to ") + key + ": 您的新密码是 " + pwd);
			return ApiServer.state(1, "新密码已发送");
		});
	}

	/** A member not yet activated, registered with this login name and mobile ("" when by e-mail). */
	private static JSONObject newMember(String userName, String mobile, Map<String, String> form)
	{
		JSONObject member = new JSONObject(true);
		member.put("User_Name", userName);
		member.put("Mobile", mobile);
		member.put("Email", form.get("email"));
		member.put("Sex", "0");
		member.put("Nick_Name", form.get("nickname"));
		member.put("Birthday", "");
		member.put("Pwd", form.get("pwd"));
		member.put("Active", false);
		return member;
	}

	/** The member whose mobile or e-mail is this login name, or null. */
	static JSONObject find(ApiServer s, String loginName)
	{
		if (ApiServer.empty(loginName))
			return null;
		for (JSONObject m : s.members)
			if (loginName.equals(m.getString("Mobile")) || loginName.equals(m.getString("Email")))
				return m;
		return null;
	}

	/** The member found by this login name if it has a mobile, or null. */
	private static JSONObject byMobile(ApiServer s, String loginName)
	{
		JSONObject member = find(s, loginName);
		return member == null || ApiServer.empty(member.getString("Mobile")) ? null : member;
	}

	/** Sends a fresh code to the mobile (kept in s.codes). */
	private static void sms(ApiServer s, String mobile)
	{
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.codes.put(mobile, code);
		// Printed only; no SMS leaves this server, so a caller must take the code from codes.
		System.out.println("SMS to " + mobile + ": " + code);
	}

	/** The activation mail; a test activates the account by setting the member's Active. */
	private static void mail(JSONObject member)
	{
		// Printed to standard output only; no mail is sent.
		System.out.println("Mail to " + member.getString("Email") + ": 请激活您的账号（会员 " + member.getLongValue("User_ID") + "）");
	}
}
