package com.velbenex.framework.common;

/**
 * 字符串判空
 */
public class StringUtil {

	/**
	 * null or ""; the text "null" and blanks are not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null, "" or only white space.
	 */
	public static boolean isStrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
