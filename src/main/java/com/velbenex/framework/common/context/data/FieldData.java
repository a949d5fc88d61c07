/*
 * One ICIPContext field: the name goes to ICIPData, and the value, possibly null, is kept as
 * given.
 */
package com.velbenex.framework.common.context.data;

/**
 * A named field with its value.
 */
public class FieldData extends ICIPData {

	private static final long serialVersionUID = 1L;

	private Object value;

	public FieldData(String name, Object value) {
		super(name);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
