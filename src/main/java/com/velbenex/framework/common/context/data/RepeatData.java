/*
 * Adds nothing to ICIPData beyond a fixed serialVersionUID.
 */
package com.velbenex.framework.common.context.data;

/**
 * A repeated group.
 */
public class RepeatData extends ICIPData {

	private static final long serialVersionUID = 1L;

}
