package com.velbenex.framework.source.file.context;

import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.cache.util.CacheClassUtil;
import com.velbenex.framework.source.BaseContext;

/**
 * 文件资源上下文: server connections are Spring beans with a basePath property.
 */
public class FileContext extends BaseContext {

	public FileContext(Object inData) {
		super(inData);
	}

	/**
	 * 服务器基目录; null when the bean has no basePath.
	 */
	public static String getServBasePath(String fileConnBeanId) {
		Object value = CacheClassUtil.getValueFromObject("basePath", ApplicationContextUtil.getBean(fileConnBeanId));
		return value == null ? null : value.toString();
	}
}
