/*
 * Timeout-specific SysException whose four constructors forward unchanged to the parent;
 * SYSTEM_TIMEOUT from the inherited code constants is available for the code argument.
 */
package com.velbenex.framework.common.exception;

public class TimeoutException extends SysException {

    private static final long serialVersionUID = 5355475901396614901L;

    public TimeoutException( String exceptionID) {
        super(exceptionID);
    }

    public TimeoutException(String exceptionID, String message) {
        super(exceptionID, message);
    }

    public TimeoutException(String exceptionId, Throwable cause) {
        super(exceptionId, cause);
    }

    public TimeoutException(String exceptionCode, String message, Throwable cause) {
        super(exceptionCode, message, cause);
    }

}
