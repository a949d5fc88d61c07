/*
 * Holds the settings for one consumed topic: thread-pool sizes, stream thread count, batch size
 * and the handler object. Numeric settings are kept as strings and parsed on every read. Each
 * setter stores "0" for any value StringUtil.isEmpty rejects. Each getter calls Integer.valueOf,
 * which throws NumberFormatException for non-numeric text or for a field never set and still null.
 * KafkaConfigPropertiesLoader fills one instance per topic, and ConsumerThreadServer reads the
 * values to build the consumer tasks.
 */
package com.velbenex.framework.common.mq;

import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.common.mq.kafka.ConsumerHandel;

public class ConsumerPoolConfig {
	/**公共部分*/
	/**线程池初始大小*/
	public String corePoolSize;
	/**线程池最大数*/
	public String maxPoolSize;
	/**线程空闲回收时间*/
	public String keepAliveTime;
	/**任务队列的容量*/
	public String maxTaskSize;
	
	/**kafka部分*/
	/**topic*/
	public String topic;
	/**线程数量*/
	public String numThreads;
	/**处理类 实现ConsumerHandel.class*/
	public ConsumerHandel handel;
	/**一次处理多少条资源数*/
	public String resourceSize;
	
	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getCorePoolSize() {
		return Integer.valueOf(corePoolSize);
	}

	public void setCorePoolSize(String corePoolSize) {
		this.corePoolSize = StringUtil.isEmpty(corePoolSize)?"0":corePoolSize;
	}

	public int getMaxPoolSize() {
		return Integer.valueOf(maxPoolSize);
	}

	public void setMaxPoolSize(String maxPoolSize) {
		this.maxPoolSize =  StringUtil.isEmpty(maxPoolSize)?"0":maxPoolSize;
	}

	/**
	 * ConsumerTask treats this value as seconds.
	 */
	public int getKeepAliveTime() {
		return Integer.valueOf((keepAliveTime));
	}

	public void setKeepAliveTime(String keepAliveTime) {
		this.keepAliveTime = StringUtil.isEmpty(keepAliveTime)?"0":keepAliveTime;
	}

	public int getMaxTaskSize() {
		return Integer.valueOf(maxTaskSize);
	}

	public void setMaxTaskSize(String maxTaskSize) {
		this.maxTaskSize = StringUtil.isEmpty(maxTaskSize)?"0":maxTaskSize;
	}

	public int getNumThreads() {
		return Integer.valueOf(numThreads);
	}

	public void setNumThreads(String numThreads) {
		this.numThreads = StringUtil.isEmpty(numThreads)?"0":numThreads;
	}

	public ConsumerHandel getHandel() {
		return handel;
	}

	public void setHandel(ConsumerHandel handel) {
		this.handel = handel;
	}

	public int getResourceSize() {
		return Integer.valueOf(resourceSize);
	}

	public void setResourceSize(String resourceSize) {
		this.resourceSize = StringUtil.isEmpty(resourceSize)?"0":resourceSize;
	}
	

}
