package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.ICacheConfig;

/**
 * Carries no settings. RedisCacheManager.buildCacheConfig casts configs to EhcacheConfig.
 */
public class RedisCacheConfig implements ICacheConfig{
	

}
