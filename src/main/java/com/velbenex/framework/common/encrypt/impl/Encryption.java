/*
 * Encrypts text with AES-128 in GCM mode. encryption draws a fresh 12-byte IV per call, puts it in
 * front of the cipher text and Base64-encodes the result; decryption splits the IV back off and
 * checks the 128-bit tag. The key is derived once at class load from a fixed seed string, so text
 * encrypted in one run decrypts in another.
 */
package com.velbenex.framework.common.encrypt.impl;

import com.velbenex.framework.common.exception.SysException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密: AES/GCM with the framework's key; the text is Base64 of the random IV followed by the
 * cipher text, so a changed or foreign text fails to decrypt.
 */
public class Encryption {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int IV_LENGTH = 12;

	private static final SecretKeySpec KEY = buildKey("com.velbenex.framework.encrypt");

	private static final SecureRandom RANDOM = new SecureRandom();

	private static SecretKeySpec buildKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
			// SHA-256 gives 32 bytes; keeping the first 16 makes an AES-128 key.
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encryption(String plainText) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// Worked size: 5 plain bytes give 5 + 16 tag bytes, and with the 12-byte IV that is 33
			// bytes, or 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new SysException(SysException.SYSTEM_ERROR, "加密失败", e);
		}
	}

	/**
	 * Failures here are thrown as they are, not wrapped in SysException as encryption does.
	 */
	public static String decryption(String cipherText) throws Exception {
		byte[] in = Base64.getDecoder().decode(cipherText);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}
}
