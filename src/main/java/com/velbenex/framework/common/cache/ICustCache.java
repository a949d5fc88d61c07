/*
 * Per-cache contract handed out by ICacheManager.getCache. Values are stored under keys with
 * optional lifetimes, looked up by key or key pattern, and filtered or sorted by property value.
 * Overloads differ by static type, which Java resolves at compile time.
 */
package com.velbenex.framework.common.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;

/**
 * 缓存: key/value access and queries over the indexed properties of the values.
 */
public interface ICustCache {

	/**
	 * 排序方向
	 */
	public enum Direction {
		/**
		 * Sort order for queryObjsLikePropValueAndOrderBy.
		 */
		ASCENDING, DESCENDING
	}

	public void clear() throws CachesException;

	public void destory();

	public void dispose() throws CachesException;

	public void evictExpiredElements();

	public void flush();

	public Object get(Object key) throws CachesException;

	public IStatistics getStatistics();

	public String getStats();

	public boolean isClustered();

	public boolean isExpired(Object key);

	public boolean isSearchable();

	public boolean isStatisticsEnabled();

	public void put(Object key, Object value) throws CachesException;

	/**
	 * Integer rather than int, so a caller can pass null for either lifetime.
	 */
	public void put(Object key, Object value, Integer timeToIdleSeconds, Integer timeToLiveSeconds) throws CachesException;

	/**
	 * @param time 存活秒数
	 */
	public void put(Object key, Object value, long time) throws CachesException;

	/**
	 * When both arguments are statically Serializable, for example two Strings, Java binds put to
	 * this overload; a String key with an Object value, as in CacheUtil.putSysCahce, binds to
	 * put(Object, Object).
	 */
	public void put(Serializable key, Serializable value) throws CachesException;

	public void putAll(HashMap<Object, Object> elements);

	public Object queryByKey(Object key);

	public Object[] queryLikeKey(String keyblur);

	public Object queryObjectEqPropValue(String prop, Object value);

	public Object[] queryObjsLikePropValue(String prop, String blurValue);

	public Object[] queryObjsLikePropValue(String prop, String blurValue, int limit);

	public Object[] queryObjsLikePropValueAndOrderBy(String prop, String blurValue, Direction direction);

	public Object[] queryObjsInPropValue(String prop, Collection<Object> values);

	public Object[] queryObjsGePropValue(String prop, Object scopeMin);

	public Object[] queryObjsLePropValue(String prop, Object scopeMax);

	/**
	 * The upper bound comes before the lower bound here, each with its own inclusive flag.
	 */
	public Object[] queryObjsBetweenPropValue(String prop, Object max, Object min, boolean maxInclusive, boolean minInclusive);

	public Object replace(Object key, Object value);

	public boolean replace(Object oldkey, Object oldvalue, Object key, Object value);

	public Object remove(Object key) throws CachesException;

	/**
	 * remove with a String argument binds here, since String is Serializable; an argument typed
	 * Object binds to remove(Object).
	 */
	public Object remove(Serializable key) throws CachesException;

	public void removeAll(Collection<?> keys) throws CachesException;

	public void registerDynamicAttributesExtractor(IDynamicAttributesExtractor extractor);

	public Collection<String> queryKeys(String keyRegx);

	public void clearAllByKey(String regex);
}
