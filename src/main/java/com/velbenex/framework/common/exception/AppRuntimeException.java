/*
 * Unchecked exception identified by a mutable string code, built like AppException but with no
 * separate throwable field, so a cause is reachable only through getCause.
 */
package com.velbenex.framework.common.exception;

import java.text.MessageFormat;

public class AppRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 949394158386187431L;

    private String exceptionCode;

    public AppRuntimeException(String exceptionID) {
        super();
        this.exceptionCode = exceptionID;

    }

    public AppRuntimeException(String exceptionID, String message) {
        super(message);
        this.exceptionCode = exceptionID;

    }

    public AppRuntimeException(String exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    /**
     * Passes an empty message, which format returns unchanged, so the resulting message is the
     * empty string whatever params holds.
     */
    public AppRuntimeException(String exceptionCode, Object[] params){
        this(exceptionCode, "", params);
    }


    public AppRuntimeException(String exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public AppRuntimeException(String exceptionCode, String message, Object[] param) {
        super(format(message, param));
        this.exceptionCode = exceptionCode;
    }

    public AppRuntimeException(String exceptionCode, String message, Object[] param, Throwable throwable) {
        super(format(message, param), throwable);
        this.exceptionCode = exceptionCode;
    }

    /**
     * Leaves exceptionCode null; the message becomes the cause's toString, or null when the cause
     * is null.
     */
    public AppRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public void setExceptionCode(String code) {
        this.exceptionCode = code;
    }

    public String getExceptionCode() {
        return this.exceptionCode;
    }

    /**
     * Skips formatting for a null or blank message and for null or empty params; otherwise "{0} of
     * {1}" with [3, 5] becomes "3 of 5".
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
