/*
 * Pairs with ObjectUtil: serializeReturnString Base64-encodes its bytes, unSerializefromString
 * reverses both steps, and null maps to null either way.
 */
package com.velbenex.framework.common;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;

/**
 * 对象与字符串互转: Java serialization carried as Base64 text, so it survives a Redis round trip.
 */
public class SerializeUtil {

	public static String serializeReturnString(Object object) {
		if (object == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(ObjectUtil.ObjectToByte(object));
	}

	public static Object unSerializefromString(String str) {
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Bad Base64, a broken stream and an unknown class all surface here as
			// IllegalArgumentException.
			throw new IllegalArgumentException("对象反序列化失败:" + e.getMessage(), e);
		}
	}
}
