/*
 * Unchecked exception with a mutable string code and the IRootSysExceptionCodes constants; unlike
 * SysException it keeps no separate throwable field, so a cause is read through getCause.
 */
package com.velbenex.framework.common.exception;

import java.text.MessageFormat;

public class SysRuntimeException extends RuntimeException implements IRootSysExceptionCodes {

	private static final long serialVersionUID = 6100405588110491907L;

	private String exceptionCode;

	public SysRuntimeException(String exceptionCode) {
		super();
		this.exceptionCode = exceptionCode;
	}

	public SysRuntimeException(String exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public SysRuntimeException(String exceptionCode, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Delegates with an empty message; format returns blank messages as is, so the message is
	 * empty and params do not appear in it.
	 */
	public SysRuntimeException(String exceptionCode, Object[] params) {
		this(exceptionCode, "", params);
	}

	public SysRuntimeException(String exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public SysRuntimeException(String exceptionCode, String message, Object[] param) {
		super(format(message, param));
		this.exceptionCode = exceptionCode;
	}

	public SysRuntimeException(String exceptionCode, String message, Object[] param, Throwable throwable) {
		super(format(message, param), throwable);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Leaves exceptionCode null; callers needing a code must call setExceptionCode afterward.
	 */
	public SysRuntimeException(Throwable throwable) {
		super(throwable);
	}

	public void setExceptionCode(String code) {
		this.exceptionCode = code;
	}

	public String getExceptionCode() {
		return this.exceptionCode;
	}

	/**
	 * Example: "Limit {0} reached" with [100] gives "Limit 100 reached"; a null or empty params
	 * array returns the pattern unchanged, braces included.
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
