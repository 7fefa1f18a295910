/*
 * Base of the operation results, holding an int Ret status and a Msg text. Route and the empty
 * result classes inherit both fields.
 */
package com.welderen.lvyoubaishitong.entity;

/**
 * 操作结果：Ret 1 成功，0 失败（Msg 为原因）
 */
public class ResultState
{
	private int Ret;
	private String Msg;

	public int getRet()
	{
		return Ret;
	}

	public void setRet(int ret)
	{
		Ret = ret;
	}

	public String getMsg()
	{
		return Msg;
	}

	public void setMsg(String msg)
	{
		Msg = msg;
	}
}
