/*
 * Unchecked exception carrying only a message, so no throws clause is needed.
 */
package com.velbenex.framework.common.context.data;

public class InvalidArgumentException extends RuntimeException {

	public InvalidArgumentException(String message){
		super(message);
	}
}
