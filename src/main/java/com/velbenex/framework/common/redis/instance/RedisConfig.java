/*
 * Loads Redis settings into a static Properties that the getters read, each getter falling back to
 * a default.
 */
package com.velbenex.framework.common.redis.instance;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import redis.clients.jedis.HostAndPort;

/**
 * Redis 连接配置, read from a classpath properties resource:
 * redis.nodes (host:port,host:port), redis.timeout, redis.maxRedirections and the pool sizes
 * redis.pool.maxTotal, redis.pool.maxIdle, redis.pool.minIdle, redis.pool.maxWaitMillis.
 */
public class RedisConfig {

	/**
	 * Starts empty, so before parseConfiguration every getter returns its default.
	 */
	private static Properties properties = new Properties();

	public static synchronized void parseConfiguration(String configuration) {
		Properties props = new Properties();
		try {
			InputStream in = RedisConfig.class.getClassLoader().getResourceAsStream(configuration);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("读取Redis配置失败:" + configuration, e);
		}
		// Swapped in only after a full load; a failed load throws and keeps the old settings.
		properties = props;
	}

	public static Set<HostAndPort> getNodes() {
		Set<HostAndPort> nodes = new HashSet<HostAndPort>();
		for (String node : properties.getProperty("redis.nodes", "127.0.0.1:6379").split(",")) {
			String[] hostPort = node.trim().split(":");
			nodes.add(new HostAndPort(hostPort[0], Integer.parseInt(hostPort[1])));
		}
		return nodes;
	}

	public static int getInt(String key, int defaultValue) {
		// The value is trimmed; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(properties.getProperty(key, String.valueOf(defaultValue)).trim());
	}
}
