/*
 * Builds one JedisCluster lazily from RedisConfig on the first singleton() call and hands out that
 * same instance afterwards. RedisConfig should be parsed before that first call, or its defaults
 * apply.
 */
package com.velbenex.framework.common.redis.instance;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

import redis.clients.jedis.JedisCluster;

/**
 * Holds the one JedisCluster built from RedisConfig.
 */
public class JedisHolder {

	/**
	 * volatile, so a thread that reads it outside the lock never sees a half-built holder.
	 */
	private static volatile JedisHolder singleton;

	private JedisCluster jedisCluster;

	private JedisHolder() {
		GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
		poolConfig.setMaxTotal(RedisConfig.getInt("redis.pool.maxTotal", 50));
		poolConfig.setMaxIdle(RedisConfig.getInt("redis.pool.maxIdle", 10));
		poolConfig.setMinIdle(RedisConfig.getInt("redis.pool.minIdle", 1));
		poolConfig.setMaxWaitMillis(RedisConfig.getInt("redis.pool.maxWaitMillis", 3000));
		// The same value serves as both the connection timeout and the socket timeout.
		int timeout = RedisConfig.getInt("redis.timeout", 2000);
		jedisCluster = new JedisCluster(RedisConfig.getNodes(), timeout, timeout,
				RedisConfig.getInt("redis.maxRedirections", 5), poolConfig);
	}

	public static JedisHolder singleton() {
		if (singleton == null) {
			synchronized (JedisHolder.class) {
				if (singleton == null) {
					singleton = new JedisHolder();
				}
			}
		}
		return singleton;
	}

	public JedisCluster getJedisClusterInstance() {
		return jedisCluster;
	}
}
