package com.velbenex.framework.source;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源处理上下文: the in-data handed to the managers and the results they put.
 */
public class BaseContext {
  private Object inData;

  private Map<String, Object> results = new HashMap<String, Object>();

  public BaseContext(Object inData) {
    this.inData = inData;
  }

  public Object getInData() {
    return inData;
  }

  public void put(String key, Object value) {
    put(key, value, true);
  }

  /**
   * With cover false a value already under the key is kept.
   */
  public void put(String key, Object value, boolean cover) {
    if (cover || !results.containsKey(key)) {
      results.put(key, value);
    }
  }

  public Object get(String key) {
    return results.get(key);
  }
}
