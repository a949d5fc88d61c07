/*
 * Declares a manager that turns query rows, given as a LinkedList of ordered name-to-value maps,
 * into FieldData, GroupData or RepeatData, or returns an object without conversion.
 */
package com.velbenex.framework.source.db.manager;

import com.velbenex.framework.common.context.data.FieldData;
import com.velbenex.framework.common.context.data.GroupData;
import com.velbenex.framework.common.context.data.RepeatData;
import com.velbenex.framework.source.BaseManager;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public interface DBResultManager extends BaseManager {
  public Object getNoConvert(Object object);

  public FieldData getFileData(LinkedList<LinkedHashMap<String, Object>> list);

  public GroupData getGroupData(LinkedList<LinkedHashMap<String, Object>> list);

  public RepeatData getRepeatData(LinkedList<LinkedHashMap<String, Object>> list);
}
