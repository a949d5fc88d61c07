/*
 * Runnable base that keeps a context given at construction; run just calls the subclass's execute,
 * which reads that context through get.
 */
package com.velbenex.framework.common.async;

public abstract class Task<T> implements Runnable {

	private T context;
	
	protected T get(){
		return context;
	}
	
	public Task(T context){
		this.context = context;
	}
	
	@Override
	public void run() {
		execute();
	}

	protected abstract void execute();
	
}
