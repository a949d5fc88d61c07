/*
 * Process-wide holder of one ICacheManager. create builds it through RedisCacheManager on the
 * first call, getInstance reads it without locking, and destroy shuts it down so that a later
 * create can build a new one.
 */
package com.velbenex.framework.common.cache;

import com.velbenex.framework.common.cache.impl.RedisCacheManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the one cache manager of the application.
 */
public class CacheManagerFactory {
	private static final Log logger = LogFactory.getLog(CacheManagerFactory.class);

	private static volatile ICacheManager instance;

	/**
	 * @param ehcacheXmlPath ehcache.xml 文件路径
	 * @param redisConfig    Redis 连接配置资源
	 */
	public static synchronized ICacheManager create(String ehcacheXmlPath, String redisConfig) {
		if (instance == null) {
			// Later calls return this first manager and ignore their arguments.
			instance = new RedisCacheManager().create(ehcacheXmlPath, redisConfig);
		}
		return instance;
	}

	public static ICacheManager getInstance() {
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.shutDown();
			instance = null;
			logger.info("缓存组件关闭");
		}
	}
}
