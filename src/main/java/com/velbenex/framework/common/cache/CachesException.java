/*
 * Unchecked, so cache methods may declare it without forcing callers to catch it.
 */
package com.velbenex.framework.common.cache;

/**
 * 缓存异常
 */
public class CachesException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CachesException(String message) {
		super(message);
	}

	public CachesException(Throwable cause) {
		super(cause);
	}
}
