/*
 * Wraps the in-data for database resource handling and looks DAO beans up by class through
 * ApplicationContextUtil, with SqlExecuteDao as the default executor.
 */
package com.velbenex.framework.source.db.context;

import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.dao.SqlExecuteDao;
import com.velbenex.framework.source.BaseContext;

/**
 * 数据库资源上下文: DAO beans come from the Spring context.
 */
public class DBContext extends BaseContext {

  public DBContext(Object inData) {
    super(inData);
  }

  public static Object getBean(Class<?> clazz) {
    return ApplicationContextUtil.getBean(clazz);
  }

  /**
   * Looked up anew on each call.
   */
  public static Object getDefaulSqlExecute() {
    return getBean(SqlExecuteDao.class);
  }
}
