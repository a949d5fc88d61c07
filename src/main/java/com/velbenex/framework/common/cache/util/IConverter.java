package com.velbenex.framework.common.cache.util;

/**
 * @Class IConverter
 * @Description: 序列化反序列化接口
 * 
 */
public interface IConverter<T,D> {

	/**
	 * @Description: 实例为String or byte[];T to D
	 * @param source
	 * @return String or byte[]
	 */
	public D convert(T source);
}
