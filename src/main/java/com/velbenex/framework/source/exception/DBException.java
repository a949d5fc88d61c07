/*
 * Checked exception that only wraps a cause from database resource work.
 */
package com.velbenex.framework.source.exception;

/**
 * 数据库资源异常
 */
public class DBException extends Exception {
  private static final long serialVersionUID = 1L;

  public DBException(Throwable cause) {
    super(cause);
  }
}
