/*
 * Concrete request header with no members beyond those of AbstractRequestHeader.
 */
package com.velbenex.framework.common.data.message;

public class RequestHeader extends AbstractRequestHeader {

	private static final long serialVersionUID = 1L;

}
