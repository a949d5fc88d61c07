/*
 * Declares a manager that either runs a SQL string through an ISqlExecute or invokes a DAO object
 * as described by an InvokeModel.
 */
package com.velbenex.framework.source.db.manager;

import com.velbenex.framework.source.BaseManager;
import com.velbenex.framework.source.db.ISqlExecute;
import com.velbenex.framework.source.pub.InvokeModel;

public interface DBExchangeManager extends BaseManager {
  public abstract Object executeSql(ISqlExecute sqlExec, String sql);

  public abstract Object invokeDao(Object daoImpl, InvokeModel invokeData);
}
