package com.velbenex.framework.common.context;

import com.velbenex.framework.common.context.data.FieldData;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上下文: the field data of one request, by name; it travels serialized through Kafka.
 */
public class ICIPContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, FieldData> fields = new LinkedHashMap<String, FieldData>();

	/**
	 * A field of the same name is replaced.
	 */
	public void addFieldData(String name, Object value) {
		fields.put(name, new FieldData(name, value));
	}

	/**
	 * null when there is no such field.
	 */
	public Object getFieldDataValue(String name) {
		FieldData field = fields.get(name);
		return field == null ? null : field.getValue();
	}
}
