/*
 * Stand-in for the AliPay SDK (billing is not rebuilt). pay() answers as a payment the user did not
 * complete (resultStatus 6001) unless a test's own call has set another status.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay
{
	private static String resultStatus = "6001";

	public AliPay(Activity activity, Handler handler)
	{
	}

	/** For tests only: the status the next payments answer with ("9000" paid). */
	public static void setResultStatus(String status)
	{
		resultStatus = status;
	}

	public String pay(String orderInfo)
	{
		// Answers at once, where the real SDK's pay runs the payment and blocks until it ends.
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
