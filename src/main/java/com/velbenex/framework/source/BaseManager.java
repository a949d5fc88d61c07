package com.velbenex.framework.source;

/**
 * 资源处理环节: operate reads the context's in-data and puts its results into the context.
 */
public interface BaseManager {
  public String getDescription();

  public void operate(BaseContext context);
}
