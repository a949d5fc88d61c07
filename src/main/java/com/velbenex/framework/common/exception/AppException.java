/*
 * Unchecked exception carrying a string code that callers may read or overwrite; constructors that
 * take message parameters expand them with MessageFormat, and those that take a cause also keep it
 * in a field read by getThrowable.
 */
package com.velbenex.framework.common.exception;

import java.text.MessageFormat;

/**
 * Description: 异常警告
 * Unchecked exception that carries a string code beside the message.
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = -3448940577256191837L;

	private String exceptionCode;

    /**
     * Set only by the constructors that receive a cause; null otherwise.
     */
    private Throwable e;

    public AppException(String exceptionID) {
		super();
		this.exceptionCode = exceptionID;

	}

	public AppException(String exceptionID, String message) {
		super(message);
		this.exceptionCode = exceptionID;

	}

	public AppException(String exceptionID, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionID;
		e = cause;
	}

	public AppException(String exceptionID, String message,
                        Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionID;
		e = cause;
	}

	public AppException(String exceptionID, String message,
                        Object[] param) {
		super(format(message, param));
		this.exceptionCode = exceptionID;

	}

	public AppException(String exceptionID, String message,
                        Object[] param, Throwable cause) {
		super(format(message, param), cause);
		this.exceptionCode = exceptionID;
		e = cause;
	}

    public void setExceptionCode(String code){
        this.exceptionCode = code;
    }

    public String getExceptionCode() {
            return this.exceptionCode;
    }
    
    public Throwable getThrowable() {
            return this.e;
    }
    
	/**
	 * Returns the message untouched when it is null, blank or has no parameters; otherwise "Order
	 * {0} failed" with ["A1"] gives "Order A1 failed", and single quotes in the pattern act as
	 * MessageFormat quoting.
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
