package com.velbenex.framework.common.context.data;

/**
 * A group of fields.
 */
public class GroupData extends ICIPData {

	private static final long serialVersionUID = 1L;

}
