/*
 * Presents one named cache held in a shared RedisManager through the ICustCache interface. An
 * instance keeps only the manager and the cache name, and each operation forwards to the manager
 * with that name, so several instances for the same name act on the same data. Lifecycle calls
 * catch and log failures instead of throwing. Statistics, search and clustering queries report
 * null or false.
 */
package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.CachesException;
import com.velbenex.framework.common.cache.ICustCache;
import com.velbenex.framework.common.cache.IDynamicAttributesExtractor;
import com.velbenex.framework.common.cache.IStatistics;
import com.velbenex.framework.common.redis.RedisDynamicAttributesExtractor;
import com.velbenex.framework.common.redis.RedisManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RedisCache implements ICustCache {

	private static final Log logger = LogFactory.getLog(RedisCache.class);

	/**
	 * Both fields are set only by the two-argument constructor; the no-argument constructor leaves
	 * them null.
	 */
	private RedisManager redisManager;

	private String cacheName;

	public RedisCache() {
	}

	public RedisCache(RedisManager redisManager, String name) {
		this.redisManager = redisManager;
		this.cacheName = name;
	}

	@Override
	public void clear() throws CachesException {
		// Errors from the manager are logged and swallowed, so callers never receive a
		// CachesException from this method despite the signature.
		try {
			redisManager.clear(cacheName);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	@Override
	public void destory() {
		try {
			redisManager.dispose(cacheName);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	@Override
	public void dispose() throws CachesException {
		try {
			redisManager.dispose(cacheName);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * No-op, as is flush(); this class keeps no entries locally to expire or write out.
	 */
	@Override
	public void evictExpiredElements() {
	}

	@Override
	public void flush() {

	}

	@Override
	public Object get(Object key) throws CachesException {
		return redisManager.get(cacheName, key);
	}

	@Override
	public IStatistics getStatistics() {
		// Statistics are not supported here: both statistics getters return null, so callers must
		// check for it.
		return null;
	}

	@Override
	public String getStats() {
		return null;
	}

	@Override
	public boolean isClustered() {
		return false;
	}

	@Override
	public boolean isExpired(Object key) {
		return redisManager.isExpired(cacheName, key);
	}

	@Override
	public boolean isSearchable() {
		return false;
	}

	@Override
	public boolean isStatisticsEnabled() {
		return false;
	}

	@Override
	public void put(Object key, Object value) throws CachesException {
		redisManager.put(cacheName, key, value);

	}

	@Override
	public void put(Object key, Object value, Integer timeToIdleSeconds,
			Integer timeToLiveSeconds) throws CachesException {
		// Only timeToLiveSeconds is forwarded; timeToIdleSeconds is not used by this
		// implementation.
		redisManager.putTimeToLiveSeconds(cacheName, key, value,
				timeToLiveSeconds);
	}

	/**
	 * time is the entry's time to live in seconds.
	 */
	@Override
	public void put(Object key, Object value, long time)
			throws CachesException {
		// The (int) cast keeps the low 32 bits, so a time above Integer.MAX_VALUE (2147483647)
		// becomes a different, possibly negative, number.
		redisManager.putTimeToLiveSeconds(cacheName, key, value, (int) time);
	}

	@Override
	public void put(Serializable key, Serializable value)
			throws CachesException {
		redisManager.put(cacheName, key, value);

	}

	@Override
	public void putAll(HashMap<Object, Object> elements) {
		redisManager.putAll(cacheName, elements);
	}

	@Override
	public Object queryByKey(Object key) {
		return redisManager.queryByKey(cacheName, key);
	}

	@Override
	public Object[] queryLikeKey(String keyblur) {
		return redisManager.queryLikeKey(cacheName, keyblur);
	}

	@Override
	public Object queryObjectEqPropValue(String prop, Object value) {
		return redisManager.queryObjectEqPropValue(cacheName, prop, value);
	}

	@Override
	public Object[] queryObjsLikePropValue(String prop, String blurValue) {
		return redisManager.queryObjsLikePropValue(cacheName, prop, blurValue);
	}

	@Override
	public Object[] queryObjsLikePropValue(String prop, String blurValue,
			int limit) {
		return redisManager.queryObjsLikePropValue(cacheName, prop, blurValue,
				limit);
	}

	@Override
	public Object[] queryObjsLikePropValueAndOrderBy(String prop,
			String blurValue, Direction direction) {
		return redisManager.queryObjsLikePropValueAndOrderBy(cacheName, prop,
				blurValue, direction);
	}

	@Override
	public Object[] queryObjsInPropValue(String prop, Collection<Object> values) {
		return redisManager.queryObjsInPropValue(cacheName, prop, values);
	}

	@Override
	public Object[] queryObjsGePropValue(String prop, Object scopeMin) {
		return redisManager.queryObjsGePropValue(cacheName, prop, scopeMin);
	}

	@Override
	public Object[] queryObjsLePropValue(String prop, Object scopeMax) {
		return redisManager.queryObjsLePropValue(cacheName, prop, scopeMax);
	}

	@Override
	public Object[] queryObjsBetweenPropValue(String prop, Object max,
			Object min, boolean maxInclusive, boolean minInclusive) {
		return redisManager.queryObjsBetweenPropValue(cacheName, prop,
				max, min, maxInclusive, minInclusive);
	}

	@Override
	public Object replace(Object key, Object value) {
		return redisManager.replace(cacheName, key, value);
	}

	@Override
	public boolean replace(Object oldkey, Object oldvalue, Object key, Object value) {
		return redisManager.replace(cacheName, oldkey, oldvalue, key, value);
	}

	@Override
	public Object remove(Object key) throws CachesException {
		return redisManager.remove(cacheName, key);
	}

	@Override
	public Object remove(Serializable key) throws CachesException {
		return redisManager.remove(cacheName, key);
	}

	@Override
	public void removeAll(Collection<?> keys) throws CachesException {
		// Keys are removed one at a time through remove(Object); if one removal throws, the loop
		// stops and the later keys stay in the cache.
		for (Object key : keys) {
			this.remove(key);
		}
	}

	@Override
	public void registerDynamicAttributesExtractor(IDynamicAttributesExtractor extractor) {
		// No cache name is passed, so the extractor is registered with the manager as a whole. An
		// extractor that is not a RedisDynamicAttributesExtractor fails this cast with
		// ClassCastException.
		redisManager.registerDynamicAttributesExtractor((RedisDynamicAttributesExtractor)extractor);
	}

	@Override
	public Collection<String> queryKeys(String keyRegx) {
		return redisManager.queryKeys(cacheName,keyRegx);
	}

	@Override
	public void clearAllByKey(String regex) {
		// Unlike the other operations, the pattern is not scoped by cacheName; it goes to the
		// manager as given.
		redisManager.clearAllByKey(regex);
	}

	
}
