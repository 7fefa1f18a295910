/*
 * Carries a member's profile in plain fields with getters and setters: a numeric ID, plus text for
 * login name, mobile, email, sex, nickname and birthday.
 */
package com.welderen.lvyoubaishitong.entity;

/**
 * 会员信息
 */
public class MemberData
{
	private long User_ID;
	private String User_Name;
	private String Mobile;
	private String Email;
	private String Sex;
	private String Nick_Name;
	/**
	 * Birthday is kept as a String; nothing here parses or checks its format.
	 */
	private String Birthday;

	public long getUser_ID()
	{
		return User_ID;
	}

	public void setUser_ID(long user_ID)
	{
		User_ID = user_ID;
	}

	public String getUser_Name()
	{
		return User_Name;
	}

	public void setUser_Name(String user_Name)
	{
		User_Name = user_Name;
	}

	public String getMobile()
	{
		return Mobile;
	}

	public void setMobile(String mobile)
	{
		Mobile = mobile;
	}

	public String getEmail()
	{
		return Email;
	}

	public void setEmail(String email)
	{
		Email = email;
	}

	public String getSex()
	{
		return Sex;
	}

	public void setSex(String sex)
	{
		Sex = sex;
	}

	public String getNick_Name()
	{
		return Nick_Name;
	}

	public void setNick_Name(String nick_Name)
	{
		Nick_Name = nick_Name;
	}

	public String getBirthday()
	{
		return Birthday;
	}

	public void setBirthday(String birthday)
	{
		Birthday = birthday;
	}
}
