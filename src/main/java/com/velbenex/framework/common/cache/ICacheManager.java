/*
 * Contract of the cache manager that CacheManagerFactory keeps. A create overload builds the
 * manager from an ehcache XML file or stream plus a connection resource. ConfigurateLoader objects
 * such as CacheConfigLoader and IndexConfigLoader fill its caches, and named ICustCache instances
 * are then fetched, cleared, reloaded or destroyed.
 */
package com.velbenex.framework.common.cache;

import com.velbenex.framework.common.cache.configuration.ConfigurateLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 缓存管理器
 */
public interface ICacheManager {

	public void registerCacheConfigLoader(ConfigurateLoader<?> loader);

	public void registerCacheIndexLoader(ConfigurateLoader<?> loader);

	public void registerCommonDynamicAttributesExtractor(IDynamicAttributesExtractor extractor);

	public void registerDynamicAttributesExtractors(Map<String, IDynamicAttributesExtractor> extractors);

	public ICacheManager create(String name);

	/**
	 * The loaders are ConfigurateLoader subclasses; CacheConfigLoader, for one, fills caches
	 * through put when its execute runs.
	 */
	public ICacheManager create(String name, ConfigurateLoader<?>[] loaders);

	/**
	 * @param filename ehcache.xml 路径
	 * @param instance 连接配置资源
	 */
	public ICacheManager create(String filename, String instance);

	public ICacheManager create(InputStream is, String instance);

	public boolean cacheExists(String name);

	public void clear(String name);

	public void clearAll();

	public void clearAllStartingWith(String regx);

	public void destory(String name);

	public void destoryAll();

	/**
	 * CacheUtil and both shown loaders look caches up through this method by name, for example
	 * "systemCache" and "indexCache".
	 */
	public ICustCache getCache(String name);

	public String[] getCacheNames();

	public ArrayList<IStatistics> getStatisticses();

	public IStatistics getStatistics(String name);

	public ICustCache[] getCaches();

	public String getName();

	public void setName(String name);

	public void addCache(String name);

	public ICustCache addCache(String name, ICacheConfig cacheConfig);

	/**
	 * 重新加载指定缓存
	 */
	public void reload(String cacheName);

	/**
	 * 加载索引及全部缓存
	 */
	public void reloadAll();

	public void shutDown();
}
