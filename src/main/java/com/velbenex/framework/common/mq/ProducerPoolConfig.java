/*
 * Holds the sizing of a producer pool: the initial, maximum and maximum idle counts, the step by
 * which the pool grows and the idle reclaim period, with defaults 2, 10, 5, 2 and 60000 ms.
 */
package com.velbenex.framework.common.mq;

/**
 * 生产者池配置; the no-arg constructor gives the defaults.
 */
public class ProducerPoolConfig {
	/**初始资源数*/
	private int minPoolSize = 2;
	/**最大资源数*/
	private int maxPoolSize = 10;
	/**最大空闲资源数*/
	private int maxIdlePoolSize = 5;
	/**每次增加的资源数*/
	private int step = 2;
	/**空闲资源回收周期(毫秒)*/
	private long keepAliveTime = 60000;

	public int getMinPoolSize() {
		return minPoolSize;
	}

	/**
	 * Any int is stored as given, including zero or a negative value; keeping the minimum, idle
	 * and maximum counts in order is up to the caller.
	 */
	public void setMinPoolSize(int minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public int getMaxIdlePoolSize() {
		return maxIdlePoolSize;
	}

	public void setMaxIdlePoolSize(int maxIdlePoolSize) {
		this.maxIdlePoolSize = maxIdlePoolSize;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public long getKeepAliveTime() {
		return keepAliveTime;
	}

	public void setKeepAliveTime(long keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}
}
