/*
 * Wraps a Redis cluster connection as a store of named caches with secondary indexes. A static
 * singleton, built through the create overloads, parses the connection settings and takes the
 * cluster and its per-node pools from JedisHolder. The static name, set from an Ehcache XML
 * configuration or by setName, is folded into every key. Cache names live in a registry set, with
 * per-cache live and idle seconds in two hashes that put reads to choose an expiry. Values are
 * stored as serialized strings, and put also feeds sorted-set indexes from a registered extractor
 * that the query methods read back, while pattern lookups run KEYS on each node pool.
 */
package com.velbenex.framework.common.redis;

import com.velbenex.framework.common.SerializeUtil;
import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.common.cache.CachesException;
import com.velbenex.framework.common.cache.ICustCache;
import com.velbenex.framework.common.redis.instance.JedisHolder;
import com.velbenex.framework.common.redis.instance.RedisCacheConstants;
import com.velbenex.framework.common.redis.instance.RedisConfig;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;

import org.apache.commons.lang.ClassUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.SortingParams;

/**
 * All connection state and the name are static, so every instance and every static method share
 * one cluster and one key namespace, and each constructor call overwrites that state.
 */
public class RedisManager {

	private static final Logger LOG = LoggerFactory
			.getLogger(RedisManager.class);

	/**
	 * Volatile so the unsynchronized first check in create sees a fully built manager.
	 */
	private static volatile RedisManager singleton;
	private static volatile JedisHolder jedisHolder;
	private static volatile JedisCluster jedisCluster;
	private static volatile RedisDynamicAttributesExtractor extractor;
	/**
	 * Node-to-pool map taken once in the constructor; pattern lookups loop over it because a KEYS
	 * command sees only the keyspace of the node it is sent to.
	 */
	private static volatile Map<String, JedisPool> clusterNodes;
	/**
	 * Namespace appended to the registry key, the TTL hash fields and each cache head; it is not
	 * volatile and is written by setName and by both addCacheByConfiguration overloads.
	 */
	private static String name;

	/**
	 * Instance method, but it writes the shared static name, so it moves the namespace for all
	 * callers, including keys already written under the old name.
	 */
	public void setName(String name) {
		RedisManager.name = name;
	}

	public String getName() {
		return name;
	}

	public static RedisManager getSingleton() {
		return singleton;
	}

	public static void setSingleton(RedisManager singleton) {
		RedisManager.singleton = singleton;
	}

	public static JedisHolder getJedisHolder() {
		return jedisHolder;
	}

	public static void setJedisHolder(JedisHolder jedisHolder) {
		RedisManager.jedisHolder = jedisHolder;
	}

	public static JedisCluster getJedisCluster() {
		return jedisCluster;
	}

	public static void setJedisCluster(JedisCluster jedisCluster) {
		RedisManager.jedisCluster = jedisCluster;
	}

	/**
	 * Parses the settings first, because JedisHolder.singleton builds its cluster from them; the
	 * three statics are then replaced in order, from holder to cluster to node pools.
	 */
	public RedisManager(String configuration) {
		RedisConfig.parseConfiguration(configuration);
		jedisHolder = JedisHolder.singleton();
		jedisCluster = jedisHolder.getJedisClusterInstance();
		clusterNodes = jedisCluster.getClusterNodes();
	}

	/**
	 * Registers the cache by writing a "cacheName" field into its head hash, which getCache then
	 * returns, and by adding the name to the registry set. No TTL or idle entries are written, so
	 * put stores this cache's entries without expiry.
	 */
	public synchronized void addCache(String cacheName) {
		jedisCluster.hset(
				RedisCacheConstants.getPreBaseCacheHead(cacheName, name),
				"cacheName", cacheName);
		jedisCluster.sadd(
				new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString(), new String[] { cacheName });
	}

	/**
	 * Besides registering the name, stores the cache's Ehcache live and idle seconds as decimal
	 * strings under the field name+cacheName, e.g. name "app", cache "users", TTL 600 gives field
	 * "appusers" = "600"; put reads both back on every write.
	 */
	public static synchronized void addCache(String cacheName,
			CacheConfiguration configuration) {
		long timeToLiveSeconds = configuration.getTimeToLiveSeconds();
		long timeToIdleSeconds = configuration.getTimeToIdleSeconds();
		jedisCluster.sadd(
				new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString(), new String[] { cacheName });
		jedisCluster.hset(
				"$BASE_CACHE_TABLE_TIMETOLIVE$", new StringBuilder().append(name)
						.append(cacheName).toString(),
				new StringBuilder().append(timeToLiveSeconds).toString());

		jedisCluster.hset(
				"$BASE_CACHE_TABLE_TIMETOIDLE$", new StringBuilder().append(name)
						.append(cacheName).toString(),
				new StringBuilder().append(timeToIdleSeconds).toString());
	}

	/**
	 * Reads an Ehcache XML file, replaces the static name with the configuration's name, and
	 * registers every cache it declares with its TTL and idle settings.
	 */
	public static synchronized void addCacheByConfiguration(
			String configurationFileName) {
		Configuration configuration = ConfigurationFactory
				.parseConfiguration(new File(configurationFileName));
		Set<String> set = configuration.getCacheConfigurationsKeySet();
		name = configuration.getName();

		for (String cache : set) {
			Map<String, CacheConfiguration> map = configuration
					.getCacheConfigurations();
			CacheConfiguration cacheConfiguration = map.get(cache);
			String cacheName = cacheConfiguration.getName();
			addCache(cacheName, cacheConfiguration);
		}
	}

	/**
	 * Same registration as the file overload, but reading the Ehcache configuration from a stream.
	 */
	public static synchronized void addCacheByConfiguration(
			InputStream inputStream) {
		Configuration configuration = ConfigurationFactory
				.parseConfiguration(inputStream);
		Set<String> set = configuration.getCacheConfigurationsKeySet();
		name = configuration.getName();

		for (String cache : set) {
			Map<String, CacheConfiguration> map = configuration
					.getCacheConfigurations();
			CacheConfiguration cacheConfiguration = map.get(cache);
			String cacheName = cacheConfiguration.getName();
			addCache(cacheName, cacheConfiguration);
		}
	}

	/**
	 * Double-checked creation on the volatile singleton: the fast path skips locking once a
	 * manager exists, and the second check inside the lock stops two racing threads from both
	 * building one.
	 */
	public static RedisManager create() {
		if (singleton != null) {
			LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			return singleton;
		}
		synchronized (RedisManager.class) {
			if (singleton == null) {
				singleton = newInstance();
			} else {
				LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			}
			return singleton;
		}
	}

	public static RedisManager create(String configuration) {
		if (singleton != null) {
			LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			return singleton;
		}
		synchronized (RedisManager.class) {
			if (singleton == null) {
				singleton = newInstance(configuration);
			} else {
				LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			}
			return singleton;
		}
	}

	/**
	 * The caches in the XML file are registered only when this call builds the singleton; if one
	 * already exists, the file is not read and the existing manager is returned.
	 */
	public static RedisManager create(String filePath, String redisConfig) {
		if (singleton != null) {
			LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			return singleton;
		}
		synchronized (RedisManager.class) {
			if (singleton == null) {
				singleton = newInstance(redisConfig);
				addCacheByConfiguration(filePath);
			} else {
				LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			}
			return singleton;
		}
	}

	public static RedisManager create(InputStream inputStream,
			String redisConfig) {
		if (singleton != null) {
			LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			return singleton;
		}
		synchronized (RedisManager.class) {
			if (singleton == null) {
				singleton = newInstance(redisConfig);
				addCacheByConfiguration(inputStream);
			} else {
				LOG.debug("Attempting to create an existing singleton. Existing singleton returned.");
			}
			return singleton;
		}
	}

	/**
	 * Builds a manager from the default properties path without storing it as the singleton, yet
	 * its constructor still replaces the shared cluster state.
	 */
	public static RedisManager newInstance() throws CacheException {
		return newInstance("cache/connect-redis.properties");
	}

	/**
	 * A null configuration falls back to the default path. Taking the class lock again is harmless
	 * when called from create, because Java monitors are reentrant.
	 */
	private static RedisManager newInstance(String configuration)
			throws CacheException {
		synchronized (RedisManager.class) {
			if (configuration == null) {
				configuration = "cache/connect-redis.properties";
			}
			return new RedisManager(configuration);
		}
	}

	/**
	 * True when the cache name is registered in the set "$BASE_CACHE_TABLE$" + name.
	 */
	public boolean cacheExists(String cacheName) throws IllegalStateException {
		// Membership is checked against the registry only, so a cache added and later disposed
		// reports false even if entry keys remain.
		return jedisCluster.sismember(new StringBuilder()
				.append("$BASE_CACHE_TABLE$").append(name).toString(), cacheName);
	}

	public void clear(String cacheName) {
		Set<String> keySet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}
		// Every node is scanned with the pattern "*"+head+"*", which matches the head hash and
		// every head+key entry. Matches are only collected here; deletion runs afterwards through
		// the cluster client.
		for (JedisPool jedisPool : clusterNodes.values()) {
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys("*"
							+ RedisCacheConstants.getPreBaseCacheHead(cacheName,
									name) + "*");
					// The continue still runs the finally block, so the pooled connection is
					// closed on every path.
					if (set == null || set.isEmpty())
						continue;
					keySet.addAll(set);
				} catch (Exception e) {
					LOG.error("RedisExcetion:" + e.getMessage());
					e.printStackTrace();
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);

		for (String key : keys)
			try {
				// Keys containing the registry marker are kept, so the set of cache names survives
				// a clear.
				if (!key.contains("$BASE_CACHE_TABLE$"))
					jedisCluster.del(key);
			} catch (Exception ex) {
				LOG.error("缓存清空出错", ex);
			}
	}

	/**
	 * Deletes every key on any node whose name contains the static name, not only keys of
	 * registered caches, while still sparing keys that carry the registry marker.
	 */
	public void clearAll() {
		Set<String> keySet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}
		for (JedisPool jedisPool : clusterNodes.values())
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys("*" + name + "*");
					if (set == null || set.isEmpty())
						continue;
					keySet.addAll(set);
				} catch (Exception e) {
					LOG.error("RedisExcetion:" + e.getMessage());
					e.printStackTrace();
				} finally {
					// Logs each pool's active, idle and waiting counts at error level after every
					// node scan, whether the scan succeeded or not.
					LOG.error("RedisInfo----------------->Active:"
							+ jedisPool.getNumActive() + " Idle:"
							+ jedisPool.getNumIdle() + "waters:"
							+ jedisPool.getNumWaiters());
					jedis.close();
				}
			} catch (Exception ex) {
				LOG.error("缓存清空出错", ex);
			}

		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);

		for (String key : keys)
			try {
				if (!key.contains("$BASE_CACHE_TABLE$"))
					jedisCluster.del(key);
			} catch (Exception ex) {
				LOG.error("缓存清空出错", ex);
			}
	}

	public void clearAllStartingWith(String prefix) {
		// A null or empty prefix does nothing, since every cache name would match an empty prefix.
		if ((prefix == null) || (prefix.length() == 0))
			return;

		Set<String> cacheNames = jedisCluster
				.smembers(new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString());

		for (String cacheName : cacheNames)
			if (cacheName.startsWith(prefix))
				clear(cacheName);
	}

	/**
	 * Deletes only the exact head key and drops the name from the registry; head+key entries and
	 * the TTL and idle hash fields are not removed here.
	 */
	public synchronized void dispose(String cacheName) {
		jedisCluster
				.del(RedisCacheConstants.getPreBaseCacheHead(cacheName, name));

		jedisCluster.srem(
				new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString(), new String[] { cacheName });
	}

	/**
	 * Disposes each registered cache in turn; shutdown relies on this, so shutting down
	 * unregisters every cache under the current name.
	 */
	public void destoryAll() {
		Set<String> cacheNames = jedisCluster
				.smembers(new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString());

		for (String cacheName : cacheNames)
			dispose(cacheName);
	}

	/**
	 * Returns the head hash, which holds the "cacheName" field from addCache plus whatever
	 * setCache wrote; entries written by put are separate string keys and do not appear here.
	 */
	public Map<String, String> getCache(String cacheName) {
		return jedisCluster
				.hgetAll(RedisCacheConstants.getPreBaseCacheHead(cacheName, name));
	}

	public String[] getCacheNames() {
		Set<String> cacheNames = jedisCluster
				.smembers(new StringBuilder().append("$BASE_CACHE_TABLE$")
						.append(name).toString());

		int size = cacheNames.size();
		String[] names = new String[size];

		cacheNames.toArray(names);

		return names;
	}

	/**
	 * HMSET merges into the head hash: listed fields are overwritten and others are kept.
	 */
	public void setCache(String cacheName, Map<String, String> cache) {
		jedisCluster
				.hmset(RedisCacheConstants.getPreBaseCacheHead(cacheName, name), cache);
	}

	public Object remove(String cacheName, Object key) {
		// A null key or the empty string returns null without touching Redis.
		if ((key == null) || ("".equals(key)))
			return null;
		String sKey = KeyToString(key);

		String value = jedisCluster.get(new StringBuilder()
				.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
				.append(sKey).toString());

		// The value is read and deserialized before the DEL, so the caller gets back the object
		// that was removed.
		Object object = SerializeUtil
				.unSerializefromString(value);

		jedisCluster
				.del(new StringBuilder()
						.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
						.append(sKey).toString());

		return object;
	}

	/**
	 * Uses the caller's expiry instead of the cache's configured one. Zero stores the value with
	 * no expiry, and a positive value, e.g. 60, uses SETEX so the key lasts 60 seconds.
	 */
	public void putTimeToLiveSeconds(String cacheName, Object key,
			Object value, Integer timeToLiveSeconds) {
		String sKey = KeyToString(key);
		String sValue = ValueToString(value);

		if (timeToLiveSeconds != 0)
			jedisCluster.setex(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(sKey).toString(), timeToLiveSeconds, sValue);
		else {
			jedisCluster
					.set(new StringBuilder()
							.append(RedisCacheConstants.getPreBaseCacheHead(cacheName,
									name)).append(sKey).toString(), sValue);
		}

		// Index entries are added only when an extractor is registered; none are removed here, so
		// sorted sets may still list entries that have since expired.
		if (extractor != null) {
			List<RedisDynamicAttributes> attrs = extractor.attributesFor(cacheName, sKey, value);
			addIndex(attrs);
		}
	}

	/**
	 * Keys are turned to strings first; put's own conversion then leaves them unchanged, so any
	 * key that is neither a String nor a boxed primitive is stored under the empty key.
	 */
	public void putAll(String cacheName, HashMap<Object, Object> elements) {
		for (Object key : elements.keySet()) {
			String sKey = KeyToString(key);

			put(cacheName, sKey, elements.get(key));
		}
	}

	/**
	 * Writes only over an existing entry and returns null when there is none.
	 */
	public Object replace(String cacheName, Object key, Object value) {
		// Because put applies the cache's configured expiry again, a replaced entry starts a fresh
		// lifetime instead of keeping what remained of the old one.
		if (!isExpired(cacheName, key))
			try {
				put(cacheName, key, value);
				return value;
			} catch (NullPointerException ex) {
				throw new CachesException(ex);
			}
		return null;
	}

	/**
	 * Deletes the old entry key and then writes the new key with put, so the old entry is gone
	 * even if the new key equals it. The result is true unless an exception is thrown.
	 */
	public boolean replace(String cacheName, Object oldkey, Object oldvalue,
			Object key, Object value) {
		String sOldkey = KeyToString(oldkey);
		try {
			jedisCluster.del(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(sOldkey).toString());

			put(cacheName, key, value);
			return true;
		} catch (IllegalArgumentException ex) {
			throw new CachesException(ex.getMessage());
		} catch (NullPointerException ex) {
			throw new CachesException(ex.getMessage());
		}
	}

	@Deprecated
	public boolean isTimeToLiveSeconds(String cacheName, Object key) {
		String sKey = KeyToString(key);
		// Field key concatenates the marker, name, cache and entry key with no separator, all in
		// one global hash.
		String field = "$PRE_TIMETOLIVE_FILED$" + name
				+ cacheName + sKey;
		long currentTime = System.currentTimeMillis();

		String timeToLiveSeconds = jedisCluster
				.hget("$BASE_TIMETOLIVE_TABLE$", field);

		// A missing or empty deadline counts as still alive.
		if (StringUtil.isEmpty(timeToLiveSeconds)) {
			return true;
		}
		// The stored value is compared with currentTimeMillis, so it must be an absolute deadline
		// in epoch milliseconds; e.g. stored 1000 with current time 2000 is past. In that case the
		// key's field is removed from the head hash and false is returned.
		if (Long.valueOf(timeToLiveSeconds) < currentTime) {
			jedisCluster
					.hdel(RedisCacheConstants.getPreBaseCacheHead(cacheName, name),
							new String[] { sKey });
			return false;
		}
		return true;
	}

	/**
	 * Stored in a static field, so one extractor serves all instances and every cache; put and
	 * putTimeToLiveSeconds both consult it.
	 */
	public void registerDynamicAttributesExtractor(
			RedisDynamicAttributesExtractor extractor) {
		RedisManager.extractor = extractor;
	}

	public Object get(String cacheName, Object key) {
		if (key == null) {
			return null;
		}
		try {
			String sKey = KeyToString(key);

			String value = jedisCluster
					.get(new StringBuilder()
							.append(RedisCacheConstants.getPreBaseCacheHead(cacheName,
									name)).append(sKey).toString());

			// A missing key and an empty stored string both read as null, so callers cannot tell
			// them apart.
			if (StringUtil.isEmpty(value)) {
				return null;
			}

			return SerializeUtil.unSerializefromString(value);
		} catch (Exception ex) {
			throw new CachesException(ex.getMessage());
		}
	}

	/**
	 * True when the entry key is gone.
	 */
	public boolean isExpired(String cacheName, Object key) {
		// EXISTS is used, so an entry whose Redis expiry has passed counts as expired as soon as
		// Redis drops the key.
		String skey = KeyToString(key);

		return !jedisCluster.exists(new StringBuilder()
				.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
				.append(skey).toString());
	}

	public void put(String cacheName, Object key, Object value) {
		int minSecord = 0;

		String sKey = KeyToString(key);
		String sValue = ValueToString(value);

		// Both settings come from the hashes filled by addCache(String, CacheConfiguration); a
		// cache registered any other way has neither, and both fall back to "0".
		String timeToLiveSecord = jedisCluster.hget(
				"$BASE_CACHE_TABLE_TIMETOLIVE$",
				new StringBuilder().append(name).append(cacheName).toString());

		String timeToIdleSecord = jedisCluster.hget(
				"$BASE_CACHE_TABLE_TIMETOIDLE$",
				new StringBuilder().append(name).append(cacheName).toString());

		// Integer.valueOf throws NumberFormatException if a stored value is outside int range,
		// even though the hashes were written from long values.
		int timeToLive = Integer
				.valueOf(StringUtil.isEmpty(timeToLiveSecord) ? "0"
						: timeToLiveSecord);

		int timeToIdle = Integer
				.valueOf(StringUtil.isEmpty(timeToIdleSecord) ? "0"
						: timeToIdleSecord);

		// expire after the shorter of the configured non-zero TTL / idle times
		if ((timeToIdle != 0) && (timeToLive != 0))
			minSecord = Math.min(timeToIdle, timeToLive);
		else if ((timeToIdle != 0) && (timeToLive == 0))
			minSecord = timeToIdle;
		else if ((timeToIdle == 0) && (timeToLive != 0)) {
			minSecord = timeToLive;
		}

		// Worked cases: idle 300 and live 600 give SETEX 300; idle 0 and live 600 give 600; both 0
		// leave minSecord at 0 and the value is stored with a plain SET that never expires.
		if (minSecord != 0)
			jedisCluster.setex(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(sKey).toString(), minSecord, sValue);
		else {
			jedisCluster.set(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(sKey).toString(), sValue);
		}

		if (extractor != null) {
			List<RedisDynamicAttributes> attrs = extractor.attributesFor(cacheName, sKey, value);
			addIndex(attrs);
		}
	}

	/**
	 * Each attribute goes into two sorted sets with the same score: the exact index key, used for
	 * equality and pattern queries, and an order set shared by all values of the property, used
	 * for range and ordered queries.
	 */
	public void addIndex(List<RedisDynamicAttributes> attrs) {
		for (RedisDynamicAttributes attributes : attrs) {
			String index = attributes.getIndex();
			String value = attributes.getValue();

			double score = attributes.getScore();

			jedisCluster.zadd(index, score, value);

			// the ordering index is the index key cut after its last '$'
			String orderKey = index.substring(
					0,
					index.lastIndexOf("$") < index.length()
							? index.lastIndexOf("$") + 1
							: index.lastIndexOf("$"));

			// Example: index "X$p$v" has its last '$' at 3, so orderKey is "X$p$". The first
			// branch of the ternary is always taken, because lastIndexOf never reaches the length,
			// and an index with no '$' gives the empty string as key.
			jedisCluster.zadd(orderKey, score, value);
		}
	}

	/**
	 * Plain alias of get, with the same null handling and exceptions.
	 */
	public Object queryByKey(String cacheName, Object key) {
		return get(cacheName, key);
	}

	public Object[] queryLikeKey(String cacheName, String regex) {
		String sKey = KeyToString(regex);
		// The argument is a Redis glob fragment, not a Java regular expression; '*', '?' and
		// brackets in it act as wildcards.
		String[] keys = getQueryKeys(
				cacheName,
				new StringBuilder().append(
						RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
						.append("*").append(sKey).append("*").toString());

		List<Object> list = new ArrayList<Object>();

		// Null when no key matches. When keys match but every stored value is empty, the result is
		// an empty array instead.
		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		for (String key : keys) {
			String value = jedisCluster.get(key);
			if (!StringUtil.isEmpty(value)) {
				Object object = SerializeUtil
						.unSerializefromString(value);
				list.add(object);
			}
		}

		return list.toArray();
	}

	/**
	 * Same node-by-node KEYS scan as queryLikeKey, but it returns entry keys without the head. The
	 * result is an empty set, never null, when nothing matches.
	 */
	public Set<String> queryKeys(String cacheName, String regex) {
		String sKey = KeyToString(regex);
		String pre = RedisCacheConstants.getPreBaseCacheHead(cacheName, name);

		Set<String> keySet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty())
			LOG.error("redis is dispose");
		for (JedisPool jedisPool : clusterNodes.values()) {
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys(new StringBuilder().append(pre)
							.append("*").append(sKey).append("*").toString());
					if ((set == null) || (set.isEmpty()))
						continue;
					for (String key : set) {
						// String.replace removes every occurrence of the head, not just the
						// leading one, so a head repeated inside an entry key is stripped there
						// too.
						String normalKey = key.replace(pre, "");

						keySet.add(normalKey);
					}
				} catch (Exception e) {
					LOG.error("RedisExcetion:" + e.getMessage());
					e.printStackTrace();
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return keySet;
	}

	public Object queryObjectEqPropValue(String cacheName, String property,
			Object value) {
		// value+"" turns a null value into "null"; any glob characters in the value act as
		// wildcards in the index key pattern.
		String[] keys = getQueryPropValue(RedisCacheConstants.getPreBaseIndex(
				cacheName, property, value + "", name));
		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();

		// Index members are treated as entry keys and looked up under this cache's head; members
		// whose entry has gone are skipped.
		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				Object object = SerializeUtil
						.unSerializefromString(rvalue);
				list.add(object);
			}
		}

		// Matches are collected from hash sets, so when several entries match, which one is
		// returned first is not defined.
		return (list == null) || (list.isEmpty()) ? null : list.get(0);
	}

	public Object[] queryObjsLikePropValue(String cacheName, String property,
			String regex) {
		// The pattern "*regex*" can match several index keys for one property, e.g. regex "ab"
		// matches both index values "ab" and "xaby"; their members are combined.
		String[] keys = getQueryPropValue(RedisCacheConstants.getPreBaseIndex(
				cacheName, property,
				new StringBuilder().append("*").append(regex).append("*")
						.toString(), name));
		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();

		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				Object object = SerializeUtil
						.unSerializefromString(rvalue);
				list.add(object);
			}
		}
		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		return list.toArray();
	}

	/**
	 * Deserializes each string in list order; the sort queries depend on this to keep their
	 * ordering.
	 */
	private List<Object> ResutToObject(List<String> list) {
		List<Object> Olist = new ArrayList<Object>();
		for (String string : list) {
			Object object = SerializeUtil.unSerializefromString(string);
			Olist.add(object);
		}
		return Olist;
	}

	/**
	 * The matching serialized values replace the content of the temp set for this name, then SORT
	 * ALPHA returns at most size of them starting at offset 0.
	 */
	public Object[] queryObjsLikePropValue(String cacheName, String property,
			String regex, int size) {
		// Same index lookup as the three-argument overload; only the result shaping differs.
		String[] keys = getQueryPropValue(RedisCacheConstants.getPreBaseIndex(
				cacheName, property,
				new StringBuilder().append("*").append(regex).append("*")
						.toString(), name));
		if ((keys == null) || (keys.length == 0)) {
			return null;
		}

		List<String> list = new ArrayList<String>();

		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				list.add(rvalue);
			}
		}

		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		// Sorting runs on the serialized strings, so ALPHA orders by the serialized form rather
		// than by any field of the objects; SADD also collapses identical serialized values into
		// one.
		String[] resualt = new String[list.size()];
		list.toArray(resualt);

		String tempay = RedisCacheConstants.getPreTempay(name);

		SortingParams params = new SortingParams();
		params.limit(0, size);
		params.alpha();

		// Emptying the temp set first keeps values from an earlier query out of this sort.
		jedisCluster.del(tempay);
		jedisCluster.sadd(tempay, resualt);

		list = jedisCluster.sort(tempay, params);
		List<Object> Olist = ResutToObject(list);
		return Olist.toArray();
	}

	public Object[] queryObjsLikePropValueAndOrderBy(String cacheName,
			String property, String regex, ICustCache.Direction direct) {
		// Ordering comes from the property's order set, filtered to the members found under the
		// matching index keys.
		String[] keys = getQueryPropValueByOrder(
				RedisCacheConstants.getPreBaseIndex(cacheName, property,
						new StringBuilder().append("*").append(regex)
								.append("*").toString(), name), regex, direct);

		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<String> list = new ArrayList<String>();

		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				list.add(rvalue);
			}
		}

		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		List<Object> Olist = ResutToObject(list);
		return Olist.toArray();
	}

	/**
	 * Each value names an exact index key, so no KEYS scan is needed; members found under several
	 * values are returned once.
	 */
	public Object[] queryObjsInPropValue(String cacheName, String property,
			Collection<Object> values) {
		if ((values == null) || (values.isEmpty())) {
			return null;
		}

		Set<String> keySet = new HashSet<String>();

		for (Object object : values) {
			// object+"" turns a null element into the index value "null".
			Set<String> set = jedisCluster.zrange(
					RedisCacheConstants.getPreBaseIndex(cacheName, property,
							object + "", name), 0L, -1L);
			keySet.addAll(set);
		}

		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);

		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();
		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				Object object = SerializeUtil
						.unSerializefromString(rvalue);
				list.add(object);
			}
		}

		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		return list.toArray();
	}

	public Object[] queryObjsGePropValue(String cacheName, String property,
			Object value) {
		// A null value also fails the instanceof check, so it returns null.
		if (!(value instanceof Number)) {
			return null;
		}

		// Score bounds are inclusive; value 5 queries from "5" to "+inf". Scores come from the
		// order set that addIndex fills.
		Set<String> set = jedisCluster.zrangeByScore(
				getOrderKey(cacheName, property), value + "", "+inf");

		if ((set == null) || (set.isEmpty())) {
			return null;
		}
		String[] keys = new String[set.size()];
		set.toArray(keys);

		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				list.add(rvalue);
			}
		}

		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		List<Object> Olist = ResutToObject(list);
		return Olist.toArray();
	}

	public Object[] queryObjsLePropValue(String cacheName, String property,
			Object value) {
		// As with the lower bound, a null or non-numeric value returns null before Redis is
		// queried.
		if (!(value instanceof Number)) {
			return null;
		}

		Set<String> set = jedisCluster.zrangeByScore(
				getOrderKey(cacheName, property), "-inf", value + "");

		if ((set == null) || (set.isEmpty())) {
			return null;
		}
		String[] keys = new String[set.size()];
		set.toArray(keys);

		if ((keys == null) || (keys.length == 0)) {
			return null;
		}

		List<Object> list = new ArrayList<Object>();

		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				Object object = SerializeUtil
						.unSerializefromString(rvalue);
				list.add(object);
			}
		}

		// Unlike the other range queries, matches whose values are all empty yield an empty array
		// instead of null.
		return list.toArray();
	}

	/**
	 * Note the argument order, max before min, while Redis takes min first.
	 */
	public Object[] queryObjsBetweenPropValue(String cacheName,
			String property, Object max, Object min, boolean maxInclusive,
			boolean minInclusive) {
		if ((!(max instanceof Number))
				|| (!(min instanceof Number))) {
			return null;
		}

		// A "(" prefix makes a Redis score bound exclusive; min 1 exclusive and max 10 inclusive
		// gives the range "(1" to "10".
		Set<String> set = jedisCluster.zrangeByScore(
				getOrderKey(cacheName, property),
				(minInclusive ? "" : "(") + min, (maxInclusive ? "" : "(") + max);

		if ((set == null) || (set.isEmpty())) {
			return null;
		}
		String[] keys = new String[set.size()];
		set.toArray(keys);

		if ((keys == null) || (keys.length == 0)) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();

		for (String key : keys) {
			String rvalue = jedisCluster.get(new StringBuilder()
					.append(RedisCacheConstants.getPreBaseCacheHead(cacheName, name))
					.append(key).toString());
			if (!StringUtil.isEmpty(rvalue)) {
				Object object = SerializeUtil
						.unSerializefromString(rvalue);
				list.add(object);
			}
		}
		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		return list.toArray();
	}

	/**
	 * Two phases: KEYS on each node finds the index keys matching the glob, then each key's sorted
	 * set is read in full through the cluster and its members are unioned.
	 */
	private String[] getQueryPropValue(String value) {
		Set<String> keySet = new HashSet<String>();
		Set<String> valueSet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}

		for (JedisPool jedisPool : clusterNodes.values())
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					// A failure on one node is logged and the scan goes on with the others, so
					// results can silently miss that node's keys.
					Set<String> set = jedis.keys(value);
					if (set == null || set.isEmpty())
						continue;
					keySet.addAll(set);
				} catch (Exception e) {
					LOG.error(e.toString(), e);
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		Iterator<String> keyIterator = keySet.iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();

			// Range 0 to -1 reads the whole sorted set.
			Set<String> set = jedisCluster.zrange(key, 0L, -1L);
			if (set == null || set.isEmpty())
				continue;
			valueSet.addAll(set);
		}

		String[] keys = new String[valueSet.size()];
		valueSet.toArray(keys);

		return keys;
	}

	/**
	 * Finds members the same way as getQueryPropValue, then orders them by the property's order
	 * set.
	 */
	private String[] getQueryPropValueByOrder(String value, String regex,
			ICustCache.Direction direct) {
		Set<String> keySet = new HashSet<String>();
		Set<String> valueSet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}
		for (JedisPool jedisPool : clusterNodes.values())
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys(value);
					if (set == null || set.isEmpty())
						continue;
					keySet.addAll(set);
				} catch (Exception e) {
					LOG.error(e.toString(), e);
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		Iterator<String> keyIterator = keySet.iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();

			Set<String> set = jedisCluster.zrange(key, 0L, -1L);
			if (set == null || set.isEmpty())
				continue;
			valueSet.addAll(set);
		}

		Set<String> allSet = new HashSet<String>();

		// The order key is cut from the pattern after its last '$', the same rule addIndex uses,
		// so a pattern whose last segment is the "*regex*" value reaches the order set addIndex
		// wrote.
		String orderKey = value.substring(
				0,
				value.lastIndexOf("$") < value.length() ? value
						.lastIndexOf("$") + 1 : value.lastIndexOf("$"));

		// Any direction other than DESCENDING, including null, sorts ascending.
		if (direct == ICustCache.Direction.ASCENDING)
			allSet = jedisCluster.zrange(orderKey, 0L, -1L);
		else if (direct == ICustCache.Direction.DESCENDING)
			allSet = jedisCluster.zrevrange(orderKey, 0L, -1L);
		else
			allSet = jedisCluster.zrange(orderKey, 0L, -1L);
		// retainAll keeps only members found under the matching index keys, in the iteration order
		// of the set that zrange or zrevrange returned.
		allSet.retainAll(valueSet);

		String[] keys = new String[allSet.size()];
		allSet.toArray(keys);

		return keys;
	}

	/**
	 * Returns full Redis keys, head included, collected from every node pool; nodes that fail are
	 * logged and skipped.
	 */
	private String[] getQueryKeys(String cacheName, String key) {
		Set<String> keySet = new HashSet<String>();

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}
		for (JedisPool jedisPool : clusterNodes.values())
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys(key);
					if (set == null || set.isEmpty())
						continue;
					keySet.addAll(set);
				} catch (Exception e) {
					LOG.error("RedisExcetion:" + e.getMessage());
					e.printStackTrace();
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);
		return keys;
	}

	/**
	 * Deletes every key on any node whose name contains the given text, across all caches and
	 * names. Unlike clear, it does not spare registry keys.
	 */
	public void clearAllByKey(String key) {
		String nKey = KeyToString(key);

		if (clusterNodes == null || clusterNodes.isEmpty()) {
			LOG.error("redis is dispose");
		}
		for (JedisPool jedisPool : clusterNodes.values())
			try {
				Jedis jedis = jedisPool.getResource();
				try {
					Set<String> set = jedis.keys("*" + nKey + "*");
					if (set == null || set.isEmpty())
						continue;
					for (String _key : set) {
						// Deleted over the node's own connection, which holds the key because KEYS
						// found it there.
						jedis.del(_key);
					}
				} catch (Exception e) {
					LOG.error("RedisExcetion:" + e.getMessage());
				} finally {
					jedis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Shutdown only unregisters caches through destoryAll; it does not close the cluster or its
	 * pools.
	 */
	public void shutdown() {
		destoryAll();
	}

	/**
	 * Strings and boxed primitives are turned into their text form; any other type, such as a
	 * Date, becomes "", so all such keys share the single entry key head+"".
	 */
	private String KeyToString(Object object) {
		String sObject = "";
		if ((object instanceof String)) {
			sObject = object + "";
		} else if (isPrimitive(object)) {
			sObject = object + "";
		}

		return sObject;
	}

	/**
	 * True for a boxed primitive such as Integer or Long.
	 */
	private static boolean isPrimitive(Object object) {
		// ClassUtils.wrapperToPrimitive returns null for classes that are not primitive wrappers,
		// so Boolean and Character also count.
		return ClassUtils.wrapperToPrimitive(object.getClass()) != null;
	}

	/**
	 * The ordering set that addIndex writes for the property: the index key cut after its last '$'.
	 */
	private String getOrderKey(String cacheName, String property) {
		return RedisCacheConstants.getPreBaseIndex(cacheName, property, "", name);
	}

	/**
	 * Each stored value is the string SerializeUtil produces, and every read path turns it back
	 * with unSerializefromString.
	 */
	private String ValueToString(Object object) {
		return SerializeUtil
				.serializeReturnString(object);
	}
}
