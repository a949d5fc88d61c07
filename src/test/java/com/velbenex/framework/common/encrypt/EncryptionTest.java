/*
 * Round-trips text through CrypterUtil and Crypter with a null second argument. Text that is not
 * cipher text, or cipher text with one character changed, decrypts to null instead of throwing. A
 * header and body pass through DubboCodecUtil's argument encryption and decryption and come back
 * equal.
 */
package com.velbenex.framework.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.velbenex.framework.common.encrypt.impl.Crypter;
import com.velbenex.framework.dubbo.codec.DubboCodecUtil;

import java.util.HashMap;

import org.junit.Test;

public class EncryptionTest {

	@Test
	public void crypterUtilRoundTrip() {
		String plain = "报文 body {\"a\":1}";
		String cipher = CrypterUtil.encrypt(plain, null);
		assertNotEquals(plain, cipher);
		assertEquals(plain, CrypterUtil.decrypt(cipher, null));
	}

	@Test
	public void badCipherTextGivesNull() {
		Crypter crypter = new Crypter();
		assertNull(crypter.decrypt("not a cipher text", null));
		String cipher = crypter.encrypt("abc", null);
		// a changed character must not decrypt to anything
		int middle = cipher.length() / 2;
		// The middle character becomes 'B' if it was 'A' and 'A' otherwise, so the string always
		// differs from the cipher text in exactly one place.
		String changed = cipher.substring(0, middle) + (cipher.charAt(middle) == 'A' ? 'B' : 'A') + cipher.substring(middle + 1);
		assertNull(crypter.decrypt(changed, null));
	}

	@Test
	public void dubboArgumentsSurviveTheRoundTrip() throws Exception {
		JSONObject header = new JSONObject();
		header.put("serviceCode", "QRY");
		header.put("cid", "C1");
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("name", "张三");
		// An Integer beside a Chinese string, so map equality checks that value types survive as
		// well as text.
		body.put("amount", 12);

		Object[] encrypted = DubboCodecUtil.encryptInvocationArguments(header, body);
		Object[] decrypted = DubboCodecUtil.dencryptInvocationArguments(encrypted);

		assertEquals(header, decrypted[0]);
		assertEquals(body, decrypted[1]);
	}
}
