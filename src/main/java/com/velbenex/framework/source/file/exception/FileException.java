/*
 * Runtime exception for file resource operations that carries an error code, a cause, or both, and
 * hands them directly to SysRuntimeException.
 */
package com.velbenex.framework.source.file.exception;

import com.velbenex.framework.common.exception.SysRuntimeException;

/**
 * 文件资源类运行时异常
 */
public class FileException extends SysRuntimeException {
	private static final long serialVersionUID = -4595585213780720759L;

	public FileException(String errorCode) {
		super(errorCode);
	}

	public FileException(Throwable cause) {
		super(cause);
	}

	public FileException(String errorCode, Throwable cause) {
		super(errorCode, cause);
	}
}
