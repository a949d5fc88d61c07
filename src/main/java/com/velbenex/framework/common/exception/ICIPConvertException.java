/*
 * Conversion-specific SysException whose constructors pass straight to the parent, so it inherits
 * the code field, getThrowable and the IRootSysExceptionCodes constants such as SYSTEM_FORMAT.
 */
package com.velbenex.framework.common.exception;

public class ICIPConvertException extends SysException {

    private static final long serialVersionUID = -9020990695576489248L;

    public ICIPConvertException( String exceptionID) {
        super(exceptionID);
    }

    public ICIPConvertException(String exceptionID, String message) {
        super(exceptionID, message);
    }

    public ICIPConvertException(String exceptionId, Throwable cause) {
        super(exceptionId, cause);
    }

    public ICIPConvertException(String exceptionCode, String message, Throwable cause) {
        super(exceptionCode, message, cause);
    }

}
