/*
 * Builds the search-attribute map for an Ehcache element from two entries kept in
 * IndexConfigLoader.INDEX_CACHE: the list of indexed property names stored under the value's class
 * name, and a base map stored under PROPERTY_INDEX. The base map is copied first. Then each
 * indexed property read from the value with a non-null result adds or overwrites its entry in the
 * copy.
 */
package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.IDynamicAttributesExtractor;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.cache.util.CacheClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Element;
import net.sf.ehcache.search.attribute.DynamicAttributesExtractor;

public class CommonDynamicAttributesExtractor implements
		IDynamicAttributesExtractor, DynamicAttributesExtractor {

	public Map<String, Object> attributesFor(Element element) {

		Object value = element.getObjectValue();
		ArrayList<String> indexedProperties = (ArrayList<String>) CacheManagerFactory
				.getInstance().getCache(IndexConfigLoader.INDEX_CACHE)
				.get(value.getClass().getName());
		// clone() makes a shallow copy, so the puts below never alter the map held in the cache.
		// The element's value must be non-null for the getClass() call above.
		Map<String, Object> indexes = (Map<String, Object>) ((HashMap<String, Object>) CacheManagerFactory
				.getInstance().getCache(IndexConfigLoader.INDEX_CACHE)
				.get(IndexConfigLoader.PROPERTY_INDEX)).clone();

		if (indexedProperties != null && indexedProperties.size() > 0) {
			// The loop runs over a copy of the list returned by the cache. With no list for this
			// class, the copied base map is returned unchanged.
			ArrayList<String> properties = (ArrayList<String>) indexedProperties.clone();
			if (properties != null && properties.size() > 0) {
				for (String propertyName : properties) {
					Object property = CacheClassUtil.getValueFromObject(
							propertyName, value);
					if (property != null) {
						indexes.put(propertyName, property);
					}
				}
				return indexes;
			}
		}
		return indexes;
	}
}
