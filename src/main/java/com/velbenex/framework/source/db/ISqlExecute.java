package com.velbenex.framework.source.db;

/**
 * SQL 执行接口
 */
public interface ISqlExecute {

}
