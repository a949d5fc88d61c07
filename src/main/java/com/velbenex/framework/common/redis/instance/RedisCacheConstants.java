package com.velbenex.framework.common.redis.instance;

/**
 * Redis key names. A cache head ends in "$H$", so the head of one cache is never a prefix of
 * another's; an index key ends in "$" + value, and cut after its last '$' it gives the ordering key
 * of the property.
 */
public class RedisCacheConstants {

	/**
	 * e.g. cache "user" of manager "app": "$CACHE$app$user$H$"
	 */
	public static String getPreBaseCacheHead(String cacheName, String name) {
		return new StringBuilder("$CACHE$").append(name).append("$").append(cacheName).append("$H$").toString();
	}

	/**
	 * e.g. property "age" of cache "user", value 42: "$INDEX$app$user$age$42"
	 */
	public static String getPreBaseIndex(String cacheName, String property, String value, String name) {
		return new StringBuilder("$INDEX$").append(name).append("$").append(cacheName).append("$")
				.append(property).append("$").append(value).toString();
	}

	public static String getPreTempay(String name) {
		return new StringBuilder("$TEMPAY$").append(name).toString();
	}
}
