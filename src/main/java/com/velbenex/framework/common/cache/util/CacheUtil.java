/*
 * Reads and writes the systemCache of CacheManagerFactory's manager; CacheManagerFactory.create
 * must have run first, since getInstance is null before it.
 */
package com.velbenex.framework.common.cache.util;

import com.velbenex.framework.common.cache.CacheManagerFactory;

/**
 * 系统缓存 systemCache
 */
public class CacheUtil {

	private static final String SYSTEM_CACHE = "systemCache";

	public static Object getSysCahce(String key) {
		return CacheManagerFactory.getInstance().getCache(SYSTEM_CACHE).get(key);
	}

	public static void putSysCahce(String key, Object value) {
		CacheManagerFactory.getInstance().getCache(SYSTEM_CACHE).put(key, value);
	}
}
