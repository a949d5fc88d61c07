/*
 * Carries how a database resource is reached: the connection type and the DAO class used with it.
 */
package com.velbenex.framework.source.db.data;

/**
 * 数据连接参数: the connection type and, for Class_DBBaseDao, the DAO interface.
 */
public class DBConnModel {

    private DBConnEnumTypes dbEnumConnType;

    /**
     * Any class is accepted; nothing here ties it to the connection type.
     */
    private Class<?> daoClass;

    public DBConnEnumTypes getDbEnumConnType() {
        return dbEnumConnType;
    }

    public void setDbEnumConnType(DBConnEnumTypes dbEnumConnType) {
        this.dbEnumConnType = dbEnumConnType;
    }

    public Class<?> getDaoClass() {
        return daoClass;
    }

    public void setDaoClass(Class<?> daoClass) {
        this.daoClass = daoClass;
    }
}
