/*
 * Holds database input data keyed by ProcessDataType.
 */
package com.velbenex.framework.source.db.data;

import com.velbenex.framework.source.pub.ProcessDataType;

import java.util.EnumMap;
import java.util.Map;

/**
 * 数据库资源入参: one object per ProcessDataType.
 */
public class DBInDataModel {
  /**
   * An EnumMap keeps its entries in enum order and rejects a null type with NullPointerException.
   */
  private Map<ProcessDataType, Object> datas = new EnumMap<ProcessDataType, Object>(ProcessDataType.class);

  /**
   * A type that was never set gives null.
   */
  public Object getData(ProcessDataType type) {
    return datas.get(type);
  }

  public void setData(ProcessDataType type, Object data) {
    datas.put(type, data);
  }
}
