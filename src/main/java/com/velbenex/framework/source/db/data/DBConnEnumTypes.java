package com.velbenex.framework.source.db.data;

/**
 * 数据连接类型: the default SqlExecuteDao, or a DAO bean of the given class.
 */
public enum DBConnEnumTypes {
  Class_DefaultDbExec,
  Class_DBBaseDao
}
