/*
 * Produces an RSA signature over a text. The Base64 key text is decoded into PKCS#8 bytes and
 * turned into a private key. The text's UTF-8 bytes are signed with SHA1withRSA, and the signature
 * bytes are returned as a single Base64 line.
 */
package com.welderen.lvyoubaishitong.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：商户私钥（PKCS#8，Base64）做 SHA1withRSA，结果 Base64
 */
public class Rsa
{
	public static String sign(String content, String privateKey) throws Exception
	{
		// A bad Base64 key or a key that is not PKCS#8 RSA fails here and is passed on through the
		// method's throws clause.
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		// The text is encoded as UTF-8, so the verifier must hash the same bytes for the signature
		// to match.
		signature.update(content.getBytes("utf-8"));
		// NO_WRAP keeps the result on one line with no inserted line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
