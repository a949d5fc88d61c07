package com.velbenex.framework.common.cache.util;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 读取对象属性
 */
public class CacheClassUtil {

	/**
	 * The property's value through its getter; null when the object has no such getter.
	 */
	public static Object getValueFromObject(String property, Object obj) {
		try {
			return PropertyUtils.getSimpleProperty(obj, property);
		} catch (Exception e) {
			return null;
		}
	}
}
