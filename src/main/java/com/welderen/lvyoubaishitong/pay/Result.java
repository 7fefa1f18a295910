/*
 * Extracts the text inside the braces after resultStatus= from a raw payment result string. A null
 * string, or one without that part, gives an empty status.
 */
package com.welderen.lvyoubaishitong.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果：resultStatus={9000};memo={...};result={...}
 */
public class Result
{
	private String resultStatus;

	public Result(String raw)
	{
		// Example: "resultStatus={9000};memo={}" yields 9000, because [^}]* stops at the first
		// closing brace.
		Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(raw == null ? "" : raw);
		resultStatus = m.find() ? m.group(1) : "";
	}

	/**
	 * 结果状态码，9000 为支付成功
	 */
	public String getResult()
	{
		return resultStatus;
	}
}
