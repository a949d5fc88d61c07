/*
 * Resolves the connection object a database step needs: operate reads a connection model from the
 * context's input data, picks either the default SQL executor or a DAO bean looked up through
 * DBContext, and stores the choice back in the same context under "connInfo".
 */
package com.velbenex.framework.source.db.manager;

import com.velbenex.framework.source.BaseContext;
import com.velbenex.framework.source.db.context.DBContext;
import com.velbenex.framework.source.db.data.DBConnEnumTypes;
import com.velbenex.framework.source.db.data.DBConnModel;
import com.velbenex.framework.source.db.data.DBInDataModel;
import com.velbenex.framework.source.exception.DBException;
import com.velbenex.framework.source.exception.DBRuntimeException;
import com.velbenex.framework.source.pub.ProcessDataType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBConnManagerImpl implements DBConnManager {
  private static final Log logger = LogFactory.getLog(DBConnManagerImpl.class);

  public <T> T getDaoImpl(Class<T> clazz) throws DBException {
    T res = null;
    try {
      // Any failure during the bean lookup is logged and rethrown as the checked DBException, so
      // callers never get a half-resolved null from an exception.
      res = (T) DBContext.getBean(clazz);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw new DBException(e);
    }

    return res;
  }

  @Override
  public Object getDefaultSqlExecute() {
    return DBContext.getDefaulSqlExecute();
  }

  public String getDescription() {
    return "DB_Connection";
  }

  @Override
  public void operate(BaseContext dbContext) {
    DBInDataModel dbInDataModel = (DBInDataModel) dbContext.getInData();
    DBConnModel dbConnModel = (DBConnModel) dbInDataModel.getData(ProcessDataType.CONN);
    // The input data must already hold a DBConnModel under the CONN key, or the cast or the call
    // on it fails.
    DBConnEnumTypes dbConnEnumType = dbConnModel.getDbEnumConnType();
    Object connInfo = null;
    // Only these two connection types are handled; any other enum value raises a
    // DBRuntimeException with code E90003.
    switch (dbConnEnumType) {
      case Class_DefaultDbExec:
        connInfo = this.getDefaultSqlExecute();
        break;
      case Class_DBBaseDao:
        try {
          connInfo = this.getDaoImpl(dbConnModel.getDaoClass());
        } catch (Exception e) {
          logger.error(e.getMessage(), e);
          // operate declares no checked exceptions, so the DAO lookup failure is wrapped in an
          // unchecked error carrying the requested class.
          throw new DBRuntimeException("E90003", "获取DAO实例发生异常:" + dbConnModel.getDaoClass(), e);
        }
        break;
      default:
        throw new DBRuntimeException("E90003", "未知的数据连接类型:" + dbConnEnumType);
    }
    // Callers must run operate before anything reads connInfo from the context.
    dbContext.put("connInfo", connInfo, false);
  }
}
