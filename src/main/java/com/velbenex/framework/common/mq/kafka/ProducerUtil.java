/*
 * Offers static sends that throw SysException instead of returning a flag, all through one
 * KafkaProducerPoolManager created and initialised when the class loads.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.exception.SysException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 发送kafka消息类
 * 
 */
public class ProducerUtil {
    /**
     * Shared by every caller; the static block runs initlize once before any send can reach it,
     * and an exception there stops the class from loading.
     */
    private static KafkaProducerPoolManager manager=new KafkaProducerPoolManager();
    static{
    	manager.initlize();
    }
	/**
	 * The manager logs why a send failed and returns false; these methods then throw SysException.
	 */
	public static void send(String topic,AbstractRequestHeader requestHeader,Map<?, ?> body)throws SysException, TimeoutException{
		if (!manager.send(topic, requestHeader, body))
			throw new SysException(SysException.SYSTEM_ERROR, "kafka发送失败");
	}
	
	public static void send(String topic,ICIPContext context)throws SysException, TimeoutException{
		if (!manager.send(topic, context))
			throw new SysException(SysException.SYSTEM_ERROR, "kafka发送失败");
	}
	
	/**
	 * The list goes out as one batch, and an empty list counts as success.
	 */
	public static void send(String topic,List<ICIPContext> list)throws SysException, TimeoutException{
		if (!manager.send(topic, list))
			throw new SysException(SysException.SYSTEM_ERROR, "kafka发送失败");
	}

}
