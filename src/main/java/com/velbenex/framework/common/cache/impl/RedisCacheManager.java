/*
 * Implements the cache manager on top of a RedisManager. One of the create methods must run first
 * to set rmg, and every later call delegates to it. Caches are not held here; getCache builds a
 * fresh RedisCache wrapper for the name each time. Configuration loaders are kept by class name.
 * reloadAll runs the index loader first, registers a shared attribute extractor on every existing
 * cache, then runs each loader. shutDown destroys all caches and forgets the loaders.
 */
package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.CachesException;
import com.velbenex.framework.common.cache.ICacheConfig;
import com.velbenex.framework.common.cache.ICacheManager;
import com.velbenex.framework.common.cache.ICustCache;
import com.velbenex.framework.common.cache.IDynamicAttributesExtractor;
import com.velbenex.framework.common.cache.IStatistics;
import com.velbenex.framework.common.cache.configuration.CacheConfigLoader;
import com.velbenex.framework.common.cache.configuration.ConfigurateLoader;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.redis.RedisManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.ObjectExistsException;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Searchable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RedisCacheManager implements ICacheManager {
	private static final Log logger = LogFactory.getLog(RedisCacheManager.class);
	private RedisManager rmg;
	/**
	 * Keyed by the loader's class name, so only one loader per class is kept; a later registration
	 * of the same class is ignored and the first loader stays.
	 */
	private HashMap<String, ConfigurateLoader<?>> loaders = new HashMap<String, ConfigurateLoader<?>>();
	/**
	 * Set only from an IndexConfigLoader. reloadAll calls it without a null check, so
	 * registerCacheIndexLoader must have received one first.
	 */
	private ConfigurateLoader indexLoader;

	@Override
	public void registerCacheConfigLoader(ConfigurateLoader<?> loader) {
		if (loaders.containsKey(loader.getClass().getName())) {
			return;
		}
		loaders.put(loader.getClass().getName(), loader);
	}

	@Override
	public void registerCacheIndexLoader(ConfigurateLoader<?> loader) {
		if (loader instanceof IndexConfigLoader)
			indexLoader = loader;
	}

	@Override
	public void registerCommonDynamicAttributesExtractor(IDynamicAttributesExtractor extractor) {
		// Uses the cache names present at this moment; caches added afterwards do not get this
		// extractor unless it is registered again.
		String cacheNames[] = getCacheNames();
		for (int i = 0; i < cacheNames.length; i++) {
			getCache(cacheNames[i]).registerDynamicAttributesExtractor(extractor);
		}
	}

	@Override
	public void registerDynamicAttributesExtractors(Map<String, IDynamicAttributesExtractor> extractors) {
		// Keys are treated as cache names and looked up through getCache.
		for (String key:extractors.keySet()){
			getCache(key).registerDynamicAttributesExtractor(extractors.get(key));
		}
	}

	@Override
	public ICacheManager create(String name) {
		rmg = RedisManager.create(name);
		return this;
	}

	@Override
	public ICacheManager create(String name, ConfigurateLoader<?>[] loaders) {
		// Loaders are registered after the manager is created; a loader whose class is already
		// registered is skipped.
		create(name);
		for (int i = 0; i < loaders.length; i++) {
			registerCacheConfigLoader(loaders[i]);
		}
		return this;
	}

	@Override
	public ICacheManager create(String filename, String instance) {
		rmg = RedisManager.create(filename, instance);
		return this;
	}

	@Override
	public ICacheManager create(InputStream is, String instance) {
		rmg = RedisManager.create(is, instance);
		return this;
	}

	@Override
	public boolean cacheExists(String name) {
		return rmg.cacheExists(name);
	}

	@Override
	public void clear(String name) {
		rmg.clear(name);
	}

	@Override
	public void clearAll() {
		rmg.clearAll();
	}
	
	@Override
    public void clearAllStartingWith(String regx) {
        rmg.clearAllStartingWith(regx);
    }


	@Override
	public void destory(String name) {
		rmg.dispose(name);
	}

	@Override
	public void destoryAll() {
		rmg.destoryAll();
	}

	@Override
	public ICustCache getCache(String name) {
		return new RedisCache(rmg,name);
	}

	@Override
	public String[] getCacheNames() {
		return rmg.getCacheNames();
	}

	@Override
	public ArrayList<IStatistics> getStatisticses() {
		return null;
	}

	@Override
	public IStatistics getStatistics(String name) {
		return null;
	}

	@Override
	public ICustCache[] getCaches() {
		ArrayList<ICustCache> list=new ArrayList<>();
		for(String cname:getCacheNames()){
			list.add(getCache(cname));
		}
		return list.toArray(new ICustCache[0]);
	}

	@Override
	public String getName() {
		return rmg.getName();
	}

	@Override
	public void setName(String name) {
		rmg.setName(name);
	}

	@Override
	public void addCache(String name) {
		rmg.addCache(name);
	}

	@Override
	public ICustCache addCache(String name, ICacheConfig cacheConfig) {
		CacheConfiguration config = buildCacheConfig(cacheConfig);
		try {
			// The cache is added through the static RedisManager.addCache rather than through rmg;
			// the returned wrapper still uses rmg.
			RedisManager.addCache(name, config);
			return new RedisCache(rmg,name);
		} catch (IllegalStateException ex) {
			logger.error(ex.getMessage(), ex);
			throw new CachesException(ex.getMessage());
		} catch (ObjectExistsException ex) {
			logger.error(ex.getMessage(), ex);
			throw new CachesException(ex.getMessage());
		} catch (CacheException ex) {
			logger.error(ex.getMessage(), ex);
			throw new CachesException(ex.getMessage());
		}
	}
	

	protected CacheConfiguration buildCacheConfig(ICacheConfig cacheConfig) {
		CacheConfiguration ehConfig = new CacheConfiguration();
		// A null config yields Ehcache's default CacheConfiguration with no searchable section
		// added.
		if (cacheConfig == null) {
			return ehConfig;
		}
		// Any ICacheConfig other than an EhcacheConfig, or a subclass of it such as
		// RedisCacheConfig, fails this cast.
		EhcacheConfig config = (EhcacheConfig) cacheConfig;
		ehConfig.setEternal(false);
		ehConfig.setEternal(false);
		ehConfig.setName(config.getName());
		ehConfig.setTimeToIdleSeconds(config.getTimeToIdleSeconds());
		ehConfig.setTimeToLiveSeconds(config.getTimeToLiveSeconds());
		// maxElementsInMemory is mapped onto maxEntriesInCache. Dynamic indexing is switched on so
		// that extractors can supply search attributes.
		ehConfig.setMaxEntriesInCache(config.getMaxElementsInMemory());
		Searchable searchable = new Searchable();
		searchable.allowDynamicIndexing(true);
		ehConfig.addSearchable(searchable);
		return ehConfig;
	}

	@Override
	public void reload(String cacheName) {
		for (String key : loaders.keySet()) {
			ConfigurateLoader<?> cacheConfigLoader = loaders.get(key);
			// The name is cleared again afterwards, so reloadAll loads every cache.
			if (cacheConfigLoader instanceof CacheConfigLoader) {
				((CacheConfigLoader) cacheConfigLoader).setCacheName(cacheName);
				cacheConfigLoader.execute();
				((CacheConfigLoader) cacheConfigLoader).setCacheName(null);
			}
		}
	}

	@Override
	public void reloadAll() {
		// The extractor reads property lists from IndexConfigLoader.INDEX_CACHE, so the index
		// loader is run before it and before the other loaders.
		indexLoader.execute();
		registerCommonDynamicAttributesExtractor(new RedisCommonDynamicAttributesExtractor());
		for (String key : loaders.keySet()) {
			loaders.get(key).execute();
		}
	}

	/**
	 * destoryAll drops every cache's registration, and indexLoader is cleared, so reloadAll needs a
	 * new index loader registered before it can run again.
	 */
	@Override
	public void shutDown() {
		destoryAll();
		loaders.clear();
		indexLoader = null;
	}

}
