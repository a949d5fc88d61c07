/*
 * Unchecked database resource error that carries an error code and a message through
 * SysRuntimeException.
 */
package com.velbenex.framework.source.exception;

import com.velbenex.framework.common.exception.SysRuntimeException;

/**
 * 数据库资源类运行时异常
 */
public class DBRuntimeException extends SysRuntimeException {
  private static final long serialVersionUID = 1L;

  public DBRuntimeException(String errorCode, String message) {
    super(errorCode, message);
  }

  /**
   * Use this form to keep the underlying exception as the cause.
   */
  public DBRuntimeException(String errorCode, String message, Throwable cause) {
    super(errorCode, message, cause);
  }
}
