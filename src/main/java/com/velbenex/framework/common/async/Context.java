/*
 * Abstract base that stores one value through set and hands it back from get.
 */
package com.velbenex.framework.common.async;

public abstract class Context<T> {
	
	private T context;
	
	public void set(T context){
		this.context = context;
	}
	
	public T get(){
		return context;
	}
	
}
