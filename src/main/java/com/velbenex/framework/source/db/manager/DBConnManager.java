/*
 * Declares a manager that supplies a DAO instance for a given class and a default SQL executor
 * object.
 */
package com.velbenex.framework.source.db.manager;

import com.velbenex.framework.source.BaseManager;
import com.velbenex.framework.source.exception.DBException;

public interface DBConnManager extends BaseManager {
  public abstract <T> T getDaoImpl(Class<T> daoClass) throws DBException;

  public abstract Object getDefaultSqlExecute();
}
