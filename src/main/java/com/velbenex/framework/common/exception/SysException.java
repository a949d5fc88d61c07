/*
 * Unchecked base exception holding a mutable code; by implementing IRootSysExceptionCodes it
 * exposes the system code constants to itself and to subclasses such as TimeoutException and
 * ICIPConvertException.
 */
package com.velbenex.framework.common.exception;

import java.text.MessageFormat;

/**
 * Description: 异常警告
 */
public class SysException extends RuntimeException implements IRootSysExceptionCodes{

	private static final long serialVersionUID = 6100405588110491907L;
	private String exceptionCode;
	/**
	 * Mirrors the cause for getThrowable and is set only by the two constructors that receive one.
	 */
	private Throwable e;

	public SysException(String exceptionCode) {
		super();
		this.exceptionCode = exceptionCode;
	}

	public SysException(String exceptionID, String message) {
		super(message);
		this.exceptionCode = exceptionID;
	}

	public SysException(String exceptionId, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionId;
		e = cause;
	}

	public SysException(String exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
		e = cause;
	}

	/**
	 * The only parameterized constructor; it has no cause variant, so getThrowable stays null
	 * here.
	 */
	public SysException(String exceptionID, String message, Object[] param) {
		super(format(message, param));
		this.exceptionCode = exceptionID;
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
	 * Formats only when both a non-blank message and a non-empty params array are given.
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
