/*
 * Unchecked file resource error that carries an error code and a message through
 * SysRuntimeException.
 */
package com.velbenex.framework.source.file.exception;

import com.velbenex.framework.common.exception.SysRuntimeException;

/**
 * 文件资源类运行时异常, with a message
 */
public class FileRuntimeException extends SysRuntimeException {
	private static final long serialVersionUID = 1L;

	public FileRuntimeException(String errorCode, String message) {
		super(errorCode, message);
	}

	/**
	 * Keeps the underlying exception as the cause.
	 */
	public FileRuntimeException(String errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}
}
