package com.velbenex.framework.common.cache.configuration;

import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.ICustCache;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Element;

/**
 * 索引配置加载: IndexConfiguration.xml names the indexed properties of each class,
 * <pre>
 * &lt;indexes&gt;
 *   &lt;class name="com.example.User"&gt;&lt;property name="userName"/&gt;&lt;/class&gt;
 * &lt;/indexes&gt;
 * </pre>
 * indexCache then holds each class name with its property list, and "$$PROPERTY_INDEX$$" with
 * every indexed property and its default value "".
 */
public class IndexConfigLoader extends ConfigurateLoader<HashMap<String, Object>> {

	public static final String INDEX_CACHE = "indexCache";

	public static final String PROPERTY_INDEX = "$$PROPERTY_INDEX$$";

	public IndexConfigLoader(String xmlPath) {
		super(xmlPath);
	}

	@Override
	public HashMap<String, Object> execute() {
		ICustCache indexCache = CacheManagerFactory.getInstance().getCache(INDEX_CACHE);
		HashMap<String, Object> allProperties = new HashMap<String, Object>();
		for (Element clazz : readXml().getRootElement().elements("class")) {
			ArrayList<String> properties = new ArrayList<String>();
			for (Element property : clazz.elements("property")) {
				properties.add(property.attributeValue("name"));
				allProperties.put(property.attributeValue("name"), "");
			}
			indexCache.put(clazz.attributeValue("name"), properties);
		}
		indexCache.put(PROPERTY_INDEX, allProperties);
		return allProperties;
	}
}
