/*
 * Checked exception, so callers must catch or declare it, carrying a mutable string code and an
 * optional cause kept both as the standard cause and in a field returned by getThrowable;
 * parameterized messages are expanded with MessageFormat.
 */
package com.velbenex.framework.common.exception;

import java.text.MessageFormat;

/**
 * 远程服务硬件问题引起的异常。 Title: RemoteServiceException Description: 远程服务硬件问题引起的异常。
 *
 */
public class RemoteServiceException extends Exception {

	private static final long serialVersionUID = 8719220745785860779L;

	private String exceptionCode;

	/**
	 * Non-null only after a constructor that takes a cause.
	 */
	private Throwable e;

	public RemoteServiceException(String exceptionID) {
		super();
		this.exceptionCode = exceptionID;
	}

	public RemoteServiceException(String exceptionID, String message) {
		super(message);
		this.exceptionCode = exceptionID;
	}

	public RemoteServiceException(String exceptionID, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionID;
		this.e = cause;
	}

	public RemoteServiceException(String exceptionID, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionID;
		this.e = cause;
	}

	public RemoteServiceException(String exceptionID, String message, Object[] param) {
		super(format(message, param));
		this.exceptionCode = exceptionID;
	}

	public RemoteServiceException(String exceptionID, String message, Object[] param, Throwable cause) {
		super(format(message, param), cause);
		this.exceptionCode = exceptionID;
		this.e = cause;
	}

	public void setExceptionCode(String code) {
		this.exceptionCode = code;
	}

	public String getExceptionCode() {
		return this.exceptionCode;
	}

	public Throwable getThrowable() {
		return this.e;
	}

	/**
	 * Returns null, blank or parameterless messages as given; "Host {0} down" with ["db1"] becomes
	 * "Host db1 down", while a parameter array passed with a blank message is ignored.
	 */
	static String format(String message, Object[] params) {
		if (message == null || message.trim().length() <= 0) {
			return message;
		}
		if (params == null || params.length <= 0) {
			return message;
		}
		return new MessageFormat(message).format(params);
	}

}
