/*
 * Turns an object into its Java serialization bytes; any IOException, including
 * NotSerializableException, comes back as IllegalArgumentException.
 */
package com.velbenex.framework.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 对象序列化
 */
public class ObjectUtil {

	/**
	 * Java serialization of the object; it must be Serializable.
	 */
	public static byte[] ObjectToByte(Object obj) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			// Closing flushes the stream's buffered block data into bo; reading bo before that
			// could miss bytes.
			oo.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("对象序列化失败:" + e.getMessage(), e);
		}
		return bo.toByteArray();
	}
}
