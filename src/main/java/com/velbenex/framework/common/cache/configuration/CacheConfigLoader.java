package com.velbenex.framework.common.cache.configuration;

import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.ICustCache;
import com.velbenex.framework.common.cache.util.CacheClassUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * 缓存数据加载: CacheConfiguration.xml names, for each cache, the DAO whose selectAll gives the
 * rows and the key of each row: the prefix followed by the values of the key properties,
 * <pre>
 * &lt;caches&gt;
 *   &lt;cache name="systemCache" dao="com.velbenex.framework.common.dao.SysParaDao" prefix="" keys="paramKey"/&gt;
 * &lt;/caches&gt;
 * </pre>
 * The DAOs are Spring beans.
 */
public class CacheConfigLoader extends ConfigurateLoader<Integer> {
	private static final Log logger = LogFactory.getLog(CacheConfigLoader.class);

	private String cacheName;

	public CacheConfigLoader(String xmlPath) {
		super(xmlPath);
	}

	/**
	 * Only the entries of this cache are loaded; null loads them all.
	 */
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * @return the number of rows put into the caches
	 */
	@Override
	public Integer execute() {
		int count = 0;
		for (Element entry : readXml().getRootElement().elements("cache")) {
			String name = entry.attributeValue("name");
			if (!StringUtil.isEmpty(cacheName) && !cacheName.equals(name)) {
				continue;
			}
			ICustCache cache = CacheManagerFactory.getInstance().getCache(name);
			String prefix = entry.attributeValue("prefix", "");
			String[] keys = entry.attributeValue("keys").split(",");
			for (Object row : selectAll(entry.attributeValue("dao"))) {
				StringBuilder key = new StringBuilder(prefix);
				for (String property : keys) {
					key.append(CacheClassUtil.getValueFromObject(property.trim(), row));
				}
				cache.put(key.toString(), row);
				count++;
			}
			logger.info("缓存加载: " + name + " <- " + entry.attributeValue("dao"));
		}
		return count;
	}

	private Object[] selectAll(String daoClass) {
		try {
			Object dao = ApplicationContextUtil.getBean(Class.forName(daoClass));
			Object[] rows = (Object[]) dao.getClass().getMethod("selectAll").invoke(dao);
			return rows == null ? new Object[0] : rows;
		} catch (Exception e) {
			throw new IllegalStateException("缓存数据加载失败:" + daoClass, e);
		}
	}
}
