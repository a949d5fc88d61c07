package com.velbenex.framework.common.mq;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;

import java.util.List;
import java.util.Map;

/**
 * Sends ICIPContext messages under the given key, as a batch, as one context, or as a header plus
 * body map.
 */
public interface IProducer {
	
	/**
	 * 多条消息发送
	 * @param key
	 * @param contextList
	 */
	public void send(String key,List<ICIPContext> contextList);
	
	/**
	 * 单条消息发送
	 * @param key
	 * @param context
	 */
	public void send(String key,ICIPContext context);
	
	/**
	 * 消息发送,自定义参数
	 * @param key
	 * @param header
	 * @param body
	 */
	public void send(String key,AbstractRequestHeader header ,Map<?,?> body);
	
}
