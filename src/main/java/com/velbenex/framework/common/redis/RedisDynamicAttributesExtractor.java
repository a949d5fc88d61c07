package com.velbenex.framework.common.redis;

import java.util.List;

/**
 * Gives the index entries of a value stored under key in a cache.
 */
public interface RedisDynamicAttributesExtractor {

	public List<RedisDynamicAttributes> attributesFor(String cacheName, String key, Object value);
}
