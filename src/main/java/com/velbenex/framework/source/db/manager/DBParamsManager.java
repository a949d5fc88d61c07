/*
 * Declares a manager that yields SQL strings, from raw SQL or from a key id, and InvokeModel call
 * details.
 */
package com.velbenex.framework.source.db.manager;

import com.velbenex.framework.source.BaseManager;
import com.velbenex.framework.source.pub.InvokeModel;

public interface DBParamsManager extends BaseManager {
  public String getByPureSql(String pureSql);

  public String getByKeySql(String keyId);

  public InvokeModel getInvokeInfo(InvokeModel invokeModel);
}
