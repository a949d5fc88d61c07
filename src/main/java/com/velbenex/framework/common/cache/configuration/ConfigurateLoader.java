package com.velbenex.framework.common.cache.configuration;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * 缓存配置加载: reads an XML configuration file and loads what it names into the caches.
 */
public abstract class ConfigurateLoader<T> {

	protected String xmlPath;

	public ConfigurateLoader(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	/**
	 * @return what was loaded
	 */
	public abstract T execute();

	protected Document readXml() {
		try {
			return new SAXReader().read(new File(xmlPath));
		} catch (DocumentException e) {
			throw new IllegalStateException("读取配置文件失败:" + xmlPath, e);
		}
	}
}
