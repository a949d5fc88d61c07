/*
 * Callback contract for consumed messages; ConsumerTask calls every method for each batch, so one
 * batch reaches an implementation in several shapes.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;

import java.util.List;
import java.util.Map;

public interface ConsumerHandel {

	/**
	 * 	包含header body else
	 */
	void handel(ICIPContext context)throws Exception;
	
	/**
	 * 	单条body里的 数据信息 
	 */
	void handel(AbstractRequestHeader header, Map<?, ?> body)throws Exception;
	
	/**
	 * 	所有body里的 数据信息
	 */
	void handelBodys(List<Map<?, ?>> bodys)throws Exception;
	
	/**
	 * 	业务逻辑处理
	 */
	void handel(Map<?, ?> body)throws Exception;

	
	/**
	 * Called first, once per batch, with the whole list before the per-message methods.
	 */
	void handel(List<ICIPContext> contexts)throws Exception;
}
