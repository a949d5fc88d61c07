/*
 * Produces Redis index entries for a cached value. For each property listed in INDEX_CACHE under
 * the value's class name, it reads the property and, when the result is non-null and not an empty
 * string, adds one entry. The entry's index name comes from RedisCacheConstants.getPreBaseIndex
 * using the cache name, property name, value text and manager name. Its member is the cache key,
 * and its score is the value parsed as a double.
 */
package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.IDynamicAttributesExtractor;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.cache.util.CacheClassUtil;
import com.velbenex.framework.common.redis.RedisDynamicAttributes;
import com.velbenex.framework.common.redis.RedisDynamicAttributesExtractor;
import com.velbenex.framework.common.redis.instance.RedisCacheConstants;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisCommonDynamicAttributesExtractor implements RedisDynamicAttributesExtractor,
		IDynamicAttributesExtractor {

	private Logger logger = LoggerFactory.getLogger(RedisCommonDynamicAttributesExtractor.class);
	
	@Override
	public List<RedisDynamicAttributes> attributesFor(String cacheName, String key, Object value) {
		String name = CacheManagerFactory.getInstance().getName();
		List<RedisDynamicAttributes> list=new ArrayList<>();
		// A null value yields an empty list, as does a class with no indexed properties.
		if(value==null){
			return list;
		}
		ArrayList<String> indexedProperties = (ArrayList<String>) CacheManagerFactory
				.getInstance().getCache(IndexConfigLoader.INDEX_CACHE)
				.get(value.getClass().getName());
		
		if (indexedProperties != null && indexedProperties.size() > 0) {
			ArrayList<String> properties = (ArrayList<String>) indexedProperties.clone();
			if (properties != null && properties.size() > 0) {
				for (String propertyName : properties) {
					Object property = CacheClassUtil.getValueFromObject(
							propertyName, value);
					if (property != null&&!"".equals(property)) {
						RedisDynamicAttributes attributes=new RedisDynamicAttributes();
						attributes.setIndex(RedisCacheConstants.getPreBaseIndex(cacheName, propertyName, property+"", name));
						attributes.setValue(key);
						try{
							// For a property of 42 or "42" the score is 42.0. Text such as "abc"
							// throws NumberFormatException, which is logged at debug, and the
							// entry is still added without a score being set.
							attributes.setScore(Double.valueOf(property+""));
						}catch(Exception e){
							logger.debug("change Type error "+propertyName+":"+property);
						}
						list.add(attributes);
					}
				}
				return list;
			}
		}
		return list;
		
	}
 	
}
