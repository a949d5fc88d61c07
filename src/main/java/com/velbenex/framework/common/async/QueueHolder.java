/*
 * Abstract base whose subclasses decide what put does with the queue it receives.
 */
package com.velbenex.framework.common.async;

public abstract class QueueHolder<T> {
	
	public abstract void put(T queue);
	
}
