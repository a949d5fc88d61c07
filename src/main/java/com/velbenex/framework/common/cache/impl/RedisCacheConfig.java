package com.velbenex.framework.common.cache.impl;

/**
 * The Redis manager's cache settings, read by RedisCacheManager.buildCacheConfig as EhcacheConfig.
 */
public class RedisCacheConfig extends EhcacheConfig{
	

}
